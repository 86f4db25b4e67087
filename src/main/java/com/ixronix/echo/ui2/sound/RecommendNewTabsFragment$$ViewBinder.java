/*
 * Connects the fragment's layout views to its fields and routes six clickable views to the
 * fragment's onViewClicked, then returns a holder that can undo all of it. bind looks up each id
 * in the source through the Finder and casts it to the field's type. For the clickable views it
 * also keeps the view in the BindingHolder, so unbind can detach their listeners after the
 * fragment's fields are gone. Each holder unbinds once; a second call throws.
 */
package com.ixronix.echo.ui2.sound;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

/**
 * Both bind and the holder depend on the exact field names and types declared in
 * RecommendNewTabsFragment, so renaming or retyping a bound field there means changing it here
 * too.
 */
public class RecommendNewTabsFragment$$ViewBinder<T extends RecommendNewTabsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be recorded in it as soon as it is
    // found; a subclass can override createHolder to supply its own holder.
    RecommendNewTabsFragment$$ViewBinder.BindingHolder<T> bindingHolder = createHolder(target);
    View view;
    // The description string only names the field in the finder's error when the id is missing
    // from the inflated layout; the cast then checks the view against FrameLayout.
    target.mFlFragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_fragment_container, "field 'mFlFragmentContainer'"), R.id.fl_fragment_container, "field 'mFlFragmentContainer'");
    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.iv_hobbies_setting, "field 'mIvHobbiesSetting' and method 'onViewClicked'");
    target.mIvHobbiesSetting = (ImageView) finder.castView(view, R.id.iv_hobbies_setting, "field 'mIvHobbiesSetting'");
    // The view is kept here as well as in the target field because unbindFields nulls the field
    // but still needs the view to drop its listener.
    bindingHolder.hobbiesSettingView = view;
    // The debouncing listener filters out rapid repeated clicks and hands the remaining ones to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            // Each of the six clickable views forwards to the same onViewClicked, which tells them
            // apart by view id.
            target.onViewClicked(view);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.iv_card_list, "field 'mIvCardList' and method 'onViewClicked'");
    target.mIvCardList = (ImageView) finder.castView(view, R.id.iv_card_list, "field 'mIvCardList'");
    bindingHolder.cardListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.iv_card_grid, "field 'mIvCardGrid' and method 'onViewClicked'");
    target.mIvCardGrid = (ImageView) finder.castView(view, R.id.iv_card_grid, "field 'mIvCardGrid'");
    bindingHolder.cardGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
    // Views that only need a field and no click handling are looked up and cast in a single
    // expression, with nothing stored in the holder.
    target.mRlStyleControl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_style_control_all, "field 'mRlStyleControl'"), R.id.rl_style_control_all, "field 'mRlStyleControl'");
    target.mRlPlayContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_play_container, "field 'mRlPlayContainer'"), R.id.rl_play_container, "field 'mRlPlayContainer'");
    view = (View) finder.findRequiredView(source, R.id.tv_click_retry, "field 'mTvClickRetry' and method 'onViewClicked'");
    target.mTvClickRetry = (TextView) finder.castView(view, R.id.tv_click_retry, "field 'mTvClickRetry'");
    bindingHolder.clickRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
    target.mLNotLogin = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.l_not_login, "field 'mLNotLogin'"), R.id.l_not_login, "field 'mLNotLogin'");
    target.mTvNotLoginLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_not_login, "field 'mTvNotLoginLabel'"), R.id.tv_not_login, "field 'mTvNotLoginLabel'");
    view = (View) finder.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest' and method 'onViewClicked'");
    target.mTvLatest = (TextViewPlus) finder.castView(view, R.id.tv_latest, "field 'mTvLatest'");
    bindingHolder.latestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
    target.mLlHotNewContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_hot_new_container, "field 'mLlHotNewContainer'"), R.id.ll_hot_new_container, "field 'mLlHotNewContainer'");
    target.mLlActionContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_action_container, "field 'mLlActionContainer'"), R.id.ll_action_container, "field 'mLlActionContainer'");
    view = (View) finder.findRequiredView(source, R.id.tv_hottest, "field 'mTvHottest' and method 'onViewClicked'");
    target.mTvHottest = (TextViewPlus) finder.castView(view, R.id.tv_hottest, "field 'mTvHottest'");
    bindingHolder.hottestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClicked(view);
          }
        });
    // The holder is the Unbinder the fragment keeps and calls from onDestroyView.
    return bindingHolder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Owns the target reference and the six clickable views until unbind; a null target marks a
   * holder that has already been unbound.
   */
  protected static class BindingHolder<T extends RecommendNewTabsFragment> implements Unbinder {
    private T target;
    View hobbiesSettingView;
    View cardListView;
    View cardGridView;
    View clickRetryView;
    View latestView;
    View hottestView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same holder throws instead of dereferencing the cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Clearing target after unbindFields is what makes the check above catch a repeated call.
      this.target = null;
    }

    /**
     * Each listener is removed through the holder's copy of the view before the matching target
     * field is nulled. The non-clickable fields are only nulled.
     */
    protected void unbindFields(T target) {
      target.mFlFragmentContainer = null;
      target.mTabLayout = null;
      hobbiesSettingView.setOnClickListener(null);
      target.mIvHobbiesSetting = null;
      cardListView.setOnClickListener(null);
      target.mIvCardList = null;
      cardGridView.setOnClickListener(null);
      target.mIvCardGrid = null;
      target.mRlStyleControl = null;
      target.mRlPlayContainer = null;
      clickRetryView.setOnClickListener(null);
      target.mTvClickRetry = null;
      target.mLNotLogin = null;
      target.mTvNotLoginLabel = null;
      latestView.setOnClickListener(null);
      target.mTvLatest = null;
      target.mLlHotNewContainer = null;
      target.mLlActionContainer = null;
      hottestView.setOnClickListener(null);
      target.mTvHottest = null;
    }
  }
}
