/*
 * Wires a ChannelCellSquareHolder to the views of its row. bind looks up every annotated id in
 * source and casts it into the holder's field. For the play, pause and naming views it also
 * installs click listeners that call back into the holder. The returned SquareHolderBinding keeps
 * those three clickable views so that unbind can later detach their listeners and null every field
 * that bind set. bind must run before the holder touches any field, and unbind may run only once
 * per bind.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ChannelCellSquareHolder$$ViewBinder<T extends ChannelCellSquareHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The binding is created first so that each clickable view can be stored on it right after
    // lookup.
    SquareHolderBinding<T> unbinder = createBinding(target);
    // findRequiredView throws, naming the field, when the id is absent from source, and castView
    // throws when the view is of another type. A layout change must therefore keep both the ids
    // and the widget types.
    target.mIvChannelImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_channel_image, "field 'mIvChannelImage'"),
        R.id.iv_channel_image, "field 'mIvChannelImage'");
    // One lookup serves both the field and the listener, and the description string names both
    // uses for the error message.
    View playView = (View) finder.findRequiredView(source, R.id.play_iv, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = (ImageView) finder.castView(playView, R.id.play_iv, "field 'mIvPlay'");
    unbinder.playView = playView;
    // The debouncing listener drops a tap that follows too closely on a previous one, then
    // forwards to onClick(View), whose switch on the view id tells play from pause.
    playView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlImgPlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_img_play, "field 'mRlImgPlay'"), R.id.rl_img_play,
        "field 'mRlImgPlay'");
    target.mTvChannelTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_title, "field 'mTvChannelTitle'"),
        R.id.tv_channel_title, "field 'mTvChannelTitle'");
    target.mTvPeopleCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_people_count, "field 'mTvPeopleCount'"),
        R.id.tv_people_count, "field 'mTvPeopleCount'");
    target.mLlContentInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content_info, "field 'mLlContentInfo'"),
        R.id.ll_content_info, "field 'mLlContentInfo'");
    target.mLlContentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content_container,
        "field 'mLlContentContainer'"), R.id.ll_content_container, "field 'mLlContentContainer'");
    View pauseView = (View) finder.findRequiredView(source, R.id.pause_iv, "field 'mIvPause' and method 'onClick'");
    target.mIvPause = (ImageView) finder.castView(pauseView, R.id.pause_iv, "field 'mIvPause'");
    unbinder.pauseView = pauseView;
    pauseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPbChannelProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_channel_progress, "field 'mPbChannelProgress'"),
        R.id.pb_channel_progress, "field 'mPbChannelProgress'");
    View namingView = (View) finder.findRequiredView(source, R.id.iv_naming, "field 'mIvNaming' and method 'onClick'");
    target.mIvNaming = (ImageView) finder.castView(namingView, R.id.iv_naming, "field 'mIvNaming'");
    unbinder.namingView = namingView;
    // Unlike play and pause, the naming view calls the no-argument onClick overload, so the view
    // id never reaches the holder.
    namingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The caller must keep this object to undo the binding later.
    return unbinder;
  }

  protected SquareHolderBinding<T> createBinding(T target) {
    return new SquareHolderBinding<>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; a null target marks a
   * binding that has already been released.
   */
  protected static class SquareHolderBinding<T extends ChannelCellSquareHolder> implements Unbinder {
    private T target;

    View playView;
    View pauseView;

    View namingView;

    protected SquareHolderBinding(T target) {
        this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is reported with an explicit exception instead of failing on null fields.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearViews(target);

      // Dropping the reference lets the holder be collected and makes the next unbind throw.
      target = null;
    }

    /**
     * Listeners are removed through the views stored on the binding, because the holder's own
     * fields are nulled alongside and the anonymous listeners capture the target.
     */
    protected void clearViews(T target) {
      target.mIvChannelImage = null;

      playView.setOnClickListener(null);
      target.mIvPlay = null;

      target.mRlImgPlay = null;
      target.mTvChannelTitle = null;
      target.mTvPeopleCount = null;
      target.mLlContentInfo = null;
      target.mLlContentContainer = null;

      pauseView.setOnClickListener(null);
      target.mIvPause = null;

      target.mPbChannelProgress = null;

      namingView.setOnClickListener(null);
      target.mIvNaming = null;

    }
  }
}
