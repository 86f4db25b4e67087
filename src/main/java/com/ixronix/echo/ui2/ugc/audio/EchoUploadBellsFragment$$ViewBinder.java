/*
 * Binds the fragment's layout views to its fields and sends clicks on six share views to the
 * fragment's onClick. bind looks up each view by resource id, casts it to the field's type and,
 * for the six clickable views, also stores the raw view in a holder and attaches a
 * DebouncingOnClickListener. The returned holder is the Unbinder, and unbind is meant to run once
 * after bind: it detaches those listeners through the stored views and nulls the fields, and a
 * second call throws.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoUploadBellsFragment$$ViewBinder<T extends EchoUploadBellsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created first so that each clickable view can be recorded in it as soon as it
    // is bound; createHolder is protected so a subclass can supply its own holder type.
    ViewBinderHolder<T> holder = createHolder(target);
    // findRequiredView fails when source has no view with this id, and the description string
    // names the field in that error; castView reuses the string if the view is of the wrong type.
    target.mDetBellName = finder.castView(finder.findRequiredView(source, R.id.det_bell_name, "field 'mDetBellName'"), R.id.det_bell_name, "field 'mDetBellName'");
    target.mIvPlayBell = finder.castView(finder.findRequiredView(source, R.id.iv_play_bell, "field 'mIvPlayBell'"), R.id.iv_play_bell, "field 'mIvPlayBell'");
    target.mBtpSetBell = finder.castView(finder.findRequiredView(source, R.id.btp_set_bell, "field 'mBtpSetBell'"), R.id.btp_set_bell, "field 'mBtpSetBell'");
    target.mShareFacebookV = finder.castView(finder.findRequiredView(source, R.id.share_facebook_v, "field 'mShareFacebookV'"), R.id.share_facebook_v, "field 'mShareFacebookV'");
    target.mShareTwitterV = finder.castView(finder.findRequiredView(source, R.id.share_twitter_v, "field 'mShareTwitterV'"), R.id.share_twitter_v, "field 'mShareTwitterV'");
    target.mLlInternationalShare = finder.castView(finder.findRequiredView(source, R.id.ll_international_share, "field 'mLlInternationalShare'"), R.id.ll_international_share, "field 'mLlInternationalShare'");
    // The description names both the field and the method because this one view backs the field
    // and the click binding.
    View view1 = (View) finder.findRequiredView(source, R.id.pengyouquan, "field 'mPengyouquan' and method 'onClick'");
    target.mPengyouquan = finder.castView(view1, R.id.pengyouquan, "field 'mPengyouquan'");
    holder.pengyouquanView = view1;
    // All six listeners forward to the same target.onClick, which tells the share views apart by
    // their id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view2 = (View) finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = finder.castView(view2, R.id.wechat, "field 'mWechat'");
    holder.wechatView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view3 = (View) finder.findRequiredView(source, R.id.sina, "field 'mSina' and method 'onClick'");
    target.mSina = finder.castView(view3, R.id.sina, "field 'mSina'");
    holder.sinaView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view4 = (View) finder.findRequiredView(source, R.id.douban, "field 'mDouban' and method 'onClick'");
    target.mDouban = finder.castView(view4, R.id.douban, "field 'mDouban'");
    holder.doubanView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view5 = (View) finder.findRequiredView(source, R.id.tencent, "field 'mTencent' and method 'onClick'");
    target.mTencent = finder.castView(view5, R.id.tencent, "field 'mTencent'");
    holder.tencentView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view6 = (View) finder.findRequiredView(source, R.id.qq_z, "field 'mQqZ' and method 'onClick'");
    target.mQqZ = finder.castView(view6, R.id.qq_z, "field 'mQqZ'");
    holder.qqzView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // mLlCopyLink is bound as a field only, so it gets no listener here and no holder entry; the
    // fragment attaches its own listener to it in findViews.
    target.mLlCopyLink = finder.castView(finder.findRequiredView(source, R.id.ll_copy_link, "field 'mLlCopyLink'"), R.id.ll_copy_link, "field 'mLlCopyLink'");
    return holder;
  }

  protected ViewBinderHolder<T> createHolder(T target) {
    return new ViewBinderHolder<T>(target);
  }

  /**
   * Keeps the target plus the six clickable views, so their listeners can still be removed after
   * the fields that point to them are nulled.
   */
  protected static class ViewBinderHolder<T extends EchoUploadBellsFragment> implements Unbinder {
    private T target;

    View pengyouquanView;

    View wechatView;

    View sinaView;

    View doubanView;

    View tencentView;

    View qqzView;

    protected ViewBinderHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a completed unbind, so a repeated call fails here instead of working
      // on fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Each listener is removed through the view saved in the holder, and the matching field is
     * nulled only afterwards; this relies on bind having stored all six views.
     */
    protected void clearFields(T target) {
      target.mDetBellName = null;
      target.mIvPlayBell = null;
      target.mBtpSetBell = null;
      target.mShareFacebookV = null;
      target.mShareTwitterV = null;
      target.mLlInternationalShare = null;
      pengyouquanView.setOnClickListener(null);
      target.mPengyouquan = null;
      wechatView.setOnClickListener(null);
      target.mWechat = null;
      sinaView.setOnClickListener(null);
      target.mSina = null;
      doubanView.setOnClickListener(null);
      target.mDouban = null;
      tencentView.setOnClickListener(null);
      target.mTencent = null;
      qqzView.setOnClickListener(null);
      target.mQqZ = null;
      target.mLlCopyLink = null;
    }
  }
}
