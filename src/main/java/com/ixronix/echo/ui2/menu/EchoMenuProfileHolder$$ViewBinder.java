/*
 * Binds the views of an EchoMenuProfileHolder to its fields by id. It uses a Butter Knife Finder
 * to look up each required view and cast it to the field's type. Four of those views (head,
 * barcode thumbnail, personal page text, right arrow) are wired to the holder's onClick through
 * debouncing listeners. bind returns a HolderUnbinder that keeps those four views, so unbind can
 * later detach their listeners and null every bound field. unbind works once per bind; a second
 * call throws.
 */
package com.ixronix.echo.ui2.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

/**
 * The bound on T lets one binder serve the holder and its subclasses. Every field written here is
 * package-visible on the holder, which this class reaches from the same package.
 */
public class EchoMenuProfileHolder$$ViewBinder<T extends EchoMenuProfileHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the four clickable views can be stored on it as
    // they are found.
    HolderUnbinder<T> unbinder =  createUnbinder(target);

    // findRequiredView throws if source has no view with this id instead of returning null, so
    // every field set here is non-null once bind returns.
    target.mDividerBig = (View) finder.findRequiredView(source, R.id.divider_big, "field 'mDividerBig'");
    target.mBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bg, "field 'mBg'"), R.id.bg, "field 'mBg'");
    // The description names both the field and the click method, so an error for a missing view
    // says which binding needed it.
    unbinder.headView = (View) finder.findRequiredView(source, R.id.head, "field 'mHead' and method 'onClick'");
    target.mHead = (RoundAngleImageView) finder.castView(unbinder.headView, R.id.head, "field 'mHead'");

    // A DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // dispatching, so a fast double tap reaches onClick once.
    unbinder.headView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVipClassIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'"), R.id.vip_class_icon, "field 'mVipClassIcon'");
    target.mIvUserFlux = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_flux, "field 'mIvUserFlux'"), R.id.iv_user_flux, "field 'mIvUserFlux'");
    target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mViewCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'"), R.id.view_count, "field 'mViewCount'");
    target.mFamousPersonIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'"), R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    target.mFamousPersonType1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_type_1, "field 'mFamousPersonType1'"), R.id.famous_person_type_1, "field 'mFamousPersonType1'");
    target.mFamousPersonType2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_type_2, "field 'mFamousPersonType2'"), R.id.famous_person_type_2, "field 'mFamousPersonType2'");
    target.mFamousPersonTitleRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_title_rl, "field 'mFamousPersonTitleRl'"), R.id.famous_person_title_rl, "field 'mFamousPersonTitleRl'");
    target.mLlFragmentEchoMenuUserInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_fragment_echo_menu_user_info, "field 'mLlFragmentEchoMenuUserInfo'"), R.id.ll_fragment_echo_menu_user_info, "field 'mLlFragmentEchoMenuUserInfo'");
    // Same pattern as the head view: the raw view is kept on the unbinder for listener removal,
    // and the cast copy goes into the holder's field.
    unbinder.barcodeThumbView = (View) finder.findRequiredView(source, R.id.iv_fragment_echo_menu_barcode_thumb, "field 'mIvFragmentEchoMenuBarcodeThumb' and method 'onClick'");
    target.mIvFragmentEchoMenuBarcodeThumb = (ImageView) finder.castView(unbinder.barcodeThumbView, R.id.iv_fragment_echo_menu_barcode_thumb, "field 'mIvFragmentEchoMenuBarcodeThumb'");

    unbinder.barcodeThumbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFragmentEchoMenuBarcodeTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fragment_echo_menu_barcode_tips, "field 'mTvFragmentEchoMenuBarcodeTips'"), R.id.tv_fragment_echo_menu_barcode_tips, "field 'mTvFragmentEchoMenuBarcodeTips'");
    target.mPersonalProfile = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_profile, "field 'mPersonalProfile'"), R.id.personal_profile, "field 'mPersonalProfile'");
    target.mFamousApplyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.famous_apply_tv, "field 'mFamousApplyTv'"), R.id.famous_apply_tv, "field 'mFamousApplyTv'");
    unbinder.personalPageView = (View) finder.findRequiredView(source, R.id.personal_page_tv, "field 'mPersonalPageTv' and method 'onClick'");
    target.mPersonalPageTv = (TextView) finder.castView(unbinder.personalPageView, R.id.personal_page_tv, "field 'mPersonalPageTv'");

    unbinder.personalPageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    unbinder.rightArrowView = (View) finder.findRequiredView(source, R.id.right_arrow, "field 'mRightArrow' and method 'onClick'");
    target.mRightArrow = (ImageView) finder.castView(unbinder.rightArrowView, R.id.right_arrow, "field 'mRightArrow'");

    unbinder.rightArrowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPersonalPageContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_page_container, "field 'mPersonalPageContainer'"), R.id.personal_page_container, "field 'mPersonalPageContainer'");
    target.mEchoId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.echo_id, "field 'mEchoId'"), R.id.echo_id, "field 'mEchoId'");

    // The returned unbinder is the only handle that can release these bindings and listeners. Keep
    // it and call unbind when the holder's views are no longer used.
    return unbinder;
  }

  /**
   * This is an overridable factory. A subclass binder can return a HolderUnbinder subclass whose
   * clearViews also clears its extra fields.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  /**
   * Holds the target and the views that received click listeners, so unbinding never has to look
   * views up again.
   */
  protected static class HolderUnbinder<T extends EchoMenuProfileHolder> implements Unbinder {
    /**
     * unbind sets this to null, and null marks the bindings as already cleared.
     */
    private T target;

    View headView;

    View barcodeThumbView;

    View personalPageView;

    View rightArrowView;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here rather than touching a holder whose fields were already
      // nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // clearViews runs before target is nulled because it reaches the fields through the target.
      clearViews(target);
      target = null;
    }

    /**
     * Removes the four click listeners so those views stop referencing the holder through onClick,
     * then nulls each bound field. Any holder code that reads a view after this sees null.
     */
    protected void clearViews(T target) {
      target.mDividerBig = null;

      target.mBg = null;

      headView.setOnClickListener(null);
      target.mHead = null;

      target.mVipClassIcon = null;

      target.mIvUserFlux = null;

      target.mName = null;

      target.mViewCount = null;

      target.mFamousPersonIcon = null;

      target.mFamousPersonType1 = null;

      target.mFamousPersonType2 = null;

      target.mFamousPersonTitleRl = null;

      target.mLlFragmentEchoMenuUserInfo = null;

      barcodeThumbView.setOnClickListener(null);
      target.mIvFragmentEchoMenuBarcodeThumb = null;

      target.mTvFragmentEchoMenuBarcodeTips = null;

      target.mPersonalProfile = null;

      target.mFamousApplyTv = null;

      personalPageView.setOnClickListener(null);
      target.mPersonalPageTv = null;

      rightArrowView.setOnClickListener(null);
      target.mRightArrow = null;

      target.mPersonalPageContainer = null;

      target.mEchoId = null;
    }
  }
}
