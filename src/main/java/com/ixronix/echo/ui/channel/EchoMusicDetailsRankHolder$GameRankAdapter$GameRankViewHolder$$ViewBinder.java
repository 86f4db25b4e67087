/*
 * Binds the five views of one leaderboard row to its view holder and connects the row's container
 * to the holder's onClick through a debouncing listener. The container view is not stored on the
 * target, so the binding object keeps it. clearFields needs it again to remove the listener.
 * Unbinding nulls the fields, detaches the listener and then drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;

import com.ixronix.echo.R;

public class EchoMusicDetailsRankHolder$GameRankAdapter$GameRankViewHolder$$ViewBinder<T extends EchoMusicDetailsRankHolder.GameRankAdapter.GameRankViewHolder>
	implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    EchoMusicDetailsRankHolder$GameRankAdapter$GameRankViewHolder$$ViewBinder.GameRankViewHolderBinding<T> gameRankViewHolderBinding = createBinding(target);
    target.mPlayerScoresTv = finder.castView(finder.findRequiredView(source, R.id.player_scores_tv, "field 'mPlayerScoresTv'"), R.id.player_scores_tv, "field 'mPlayerScoresTv'");
    target.mPlayerRankTv = finder.castView(finder.findRequiredView(source, R.id.player_rank_tv, "field 'mPlayerRankTv'"), R.id.player_rank_tv, "field 'mPlayerRankTv'");
    target.mRankCiv = finder.castView(finder.findRequiredView(source, R.id.rank_civ, "field 'mRankCiv'"), R.id.rank_civ, "field 'mRankCiv'");
    target.mRankCrownIv = finder.castView(finder.findRequiredView(source, R.id.rank_crown_iv, "field 'mRankCrownIv'"), R.id.rank_crown_iv, "field 'mRankCrownIv'");
    target.mNum1 = finder.castView(finder.findRequiredView(source, R.id.num1, "field 'mNum1'"), R.id.num1, "field 'mNum1'");
    // The container is kept on the binding rather than the target, because clearFields must reach
    // it later to detach the click listener.
    gameRankViewHolderBinding.containerView = finder.findRequiredView(source, R.id.container, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives too soon after a previous
    // one, so a quick double tap reaches onClick only once.
    gameRankViewHolderBinding.containerView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(final View p) {
        target.onClick();
      }
    });
    return gameRankViewHolderBinding;
  }

  protected EchoMusicDetailsRankHolder$GameRankAdapter$GameRankViewHolder$$ViewBinder.GameRankViewHolderBinding<T> createBinding(final T target) {
    return new EchoMusicDetailsRankHolder$GameRankAdapter$GameRankViewHolder$$ViewBinder.GameRankViewHolderBinding<T>(target);
  }

  protected static class GameRankViewHolderBinding<T extends EchoMusicDetailsRankHolder.GameRankAdapter.GameRankViewHolder> implements Unbinder {
    private T target;

    View containerView;

    protected GameRankViewHolderBinding(final T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so this guard makes a second call throw
      // instead of clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(final T target) {
      target.mPlayerScoresTv = null;
      target.mPlayerRankTv = null;
      target.mRankCiv = null;
      target.mRankCrownIv = null;
      target.mNum1 = null;

      // Removing the listener drops the anonymous listener's reference to the target holder held
      // by the container view.
      containerView.setOnClickListener(null);
    }
  }
}
