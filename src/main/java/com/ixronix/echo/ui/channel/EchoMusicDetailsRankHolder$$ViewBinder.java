/*
 * Binds the seven views of the song rank-list layout to the holder's fields and returns an
 * Unbinder that nulls them again. bind creates the binding object first, then looks up each id,
 * casts the view to the field's type and assigns it, and returns the binding once every field is
 * set. A binding can be unbound only once: after clearing the fields it drops its target, so a
 * second call throws.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;

import com.ixronix.echo.R;

public class EchoMusicDetailsRankHolder$$ViewBinder<T extends EchoMusicDetailsRankHolder>
	implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    EchoMusicDetailsRankHolder$$ViewBinder.RankHolderBinding<T> rankHolderBinding = createBinding(target);
    // Every lookup uses findRequiredView, so a layout without one of these ids fails here with a
    // message naming the field instead of leaving that field null.
    target.mTopContainerMineValueRl = finder.castView(finder.findRequiredView(source, R.id.top_container_mine_value_rl, "field 'mTopContainerMineValueRl'"), R.id.top_container_mine_value_rl, "field 'mTopContainerMineValueRl'");
    target.mCurrentCompletionTv = finder.castView(finder.findRequiredView(source, R.id.current_completion_tv, "field 'mCurrentCompletionTv'"), R.id.current_completion_tv, "field 'mCurrentCompletionTv'");
    target.mCurrentRankSelfTv = finder.castView(finder.findRequiredView(source, R.id.current_rank_self_tv, "field 'mCurrentRankSelfTv'"), R.id.current_rank_self_tv, "field 'mCurrentRankSelfTv'");
    target.mCurrentPeopleTv = finder.castView(finder.findRequiredView(source, R.id.current_people_tv, "field 'mCurrentPeopleTv'"), R.id.current_people_tv, "field 'mCurrentPeopleTv'");
    target.mCompletionTv = finder.castView(finder.findRequiredView(source, R.id.completion_tv, "field 'mCompletionTv'"), R.id.completion_tv, "field 'mCompletionTv'");
    target.mBeatItemJoinTv = finder.castView(finder.findRequiredView(source, R.id.beat_item_join_tv, "field 'mBeatItemJoinTv'"), R.id.beat_item_join_tv, "field 'mBeatItemJoinTv'");
    target.mPlayersRv = finder.castView(finder.findRequiredView(source, R.id.players_rv, "field 'mPlayersRv'"), R.id.players_rv, "field 'mPlayersRv'");
    return rankHolderBinding;
  }

  /**
   * A subclass can override this factory to return its own binding type, for example one whose
   * clearFields also clears extra fields.
   */
  protected EchoMusicDetailsRankHolder$$ViewBinder.RankHolderBinding<T> createBinding(final T target) {
    return new EchoMusicDetailsRankHolder$$ViewBinder.RankHolderBinding<T>(target);
  }

  protected static class RankHolderBinding<T extends EchoMusicDetailsRankHolder> implements Unbinder {
    private T target;

    protected RankHolderBinding(final T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, and throwing makes a repeated unbind visible
      // instead of letting it pass silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This must null the same seven fields that bind assigns, so a newly bound view needs a line
     * in both places.
     */
    protected void clearFields(final T target) {
      target.mTopContainerMineValueRl = null;
      target.mCurrentCompletionTv = null;
      target.mCurrentRankSelfTv = null;
      target.mCurrentPeopleTv = null;
      target.mCompletionTv = null;
      target.mBeatItemJoinTv = null;
      target.mPlayersRv = null;
    }
  }
}
