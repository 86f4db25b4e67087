/*
 * Binds the nine views of the background-sound row holder and wires five of them to the holder's
 * onClick through debouncing listeners. bind looks up each view in the source with
 * findRequiredView, casts it to the field's type and assigns it. For each clickable view it also
 * keeps the raw View in the unbinder so the listener can be removed later. The unbinder clears all
 * nine fields and detaches the five listeners, and a second unbind throws.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBackGroundSoundHolder$$ViewBinder<T extends EchoBackGroundSoundHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so each clickable view can be stored in it as soon as it is
    // found.
    HolderBindingUnbinder<T> unbinder = createUnbinder(target);
    target.mSoundLabel = finder.castView(finder.findRequiredView(source, R.id.sound_label, "field 'mSoundLabel'"), R.id.sound_label, "field 'mSoundLabel'");
    // view is reused for every clickable lookup, and each description string names both the field
    // and onClick so a missing id reports both uses.
    View view;
    view = finder.findRequiredView(source, R.id.sound_cover, "field 'mSoundCover' and method 'onClick'");
    target.mSoundCover = finder.castView(view, R.id.sound_cover, "field 'mSoundCover'");
    unbinder.soundCoverView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, then forwards the clicked view to the
    // holder's onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pack_up_tv, "field 'mPackUpTv' and method 'onClick'");
    target.mPackUpTv = finder.castView(view, R.id.pack_up_tv, "field 'mPackUpTv'");
    unbinder.packUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSoundInfoContainer = finder.castView(finder.findRequiredView(source, R.id.sound_info_container, "field 'mSoundInfoContainer'"), R.id.sound_info_container, "field 'mSoundInfoContainer'");
    view = finder.findRequiredView(source, R.id.sound_name, "field 'mSoundName' and method 'onClick'");
    target.mSoundName = finder.castView(view, R.id.sound_name, "field 'mSoundName'");
    unbinder.soundNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.channel_cover, "field 'mChannelCover' and method 'onClick'");
    target.mChannelCover = finder.castView(view, R.id.channel_cover, "field 'mChannelCover'");
    unbinder.channelCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName' and method 'onClick'");
    target.mChannelName = finder.castView(view, R.id.channel_name, "field 'mChannelName'");
    unbinder.channelNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mListenedCountTv = finder.castView(finder.findRequiredView(source, R.id.listened_count_tv, "field 'mListenedCountTv'"), R.id.listened_count_tv, "field 'mListenedCountTv'");
    target.mLikedCountTv = finder.castView(finder.findRequiredView(source, R.id.liked_count_tv, "field 'mLikedCountTv'"), R.id.liked_count_tv, "field 'mLikedCountTv'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply an unbinder that clears extra fields.
   */
  protected HolderBindingUnbinder<T> createUnbinder(T target) {
    return new HolderBindingUnbinder<>(target);
  }

  protected static class HolderBindingUnbinder<T extends EchoBackGroundSoundHolder> implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a repeated unbind is detected.
     */
    private T target;

    /**
     * Raw views are kept only so unbindFields can remove their click listeners while the holder's
     * own fields are nulled.
     */
    View soundCoverView;

    View packUpView;

    View soundNameView;

    View channelCoverView;

    View channelNameView;

    protected HolderBindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled. The stored views are non-null whenever
     * bind finished, because every required lookup had to succeed.
     */
    protected void unbindFields(T target) {
      target.mSoundLabel = null;
      soundCoverView.setOnClickListener(null);
      target.mSoundCover = null;
      packUpView.setOnClickListener(null);
      target.mPackUpTv = null;
      target.mSoundInfoContainer = null;
      soundNameView.setOnClickListener(null);
      target.mSoundName = null;
      channelCoverView.setOnClickListener(null);
      target.mChannelCover = null;
      channelNameView.setOnClickListener(null);
      target.mChannelName = null;
      target.mListenedCountTv = null;
      target.mLikedCountTv = null;
    }
  }
}
