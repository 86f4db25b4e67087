/*
 * Binds the inflated views of SuperStarListHolder to its annotated fields and routes clicks on
 * four of them to its onClick method. bind looks each view up by id in the source, casts it into
 * the holder's field, and for the clickable ones attaches a debouncing listener that calls
 * target.onClick. Those four clickable views are recorded in a ViewBindings object, which is
 * returned as the Unbinder. Calling unbind detaches the listeners and nulls every bound field, and
 * a second unbind on the same object throws.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.EchoTabLayout;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.echo.R;

public class SuperStarListHolder$$ViewBinder<T extends com.ixronix.echo.ui2.live.trailer.SuperStarListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The bindings object is created first so each clickable view can be recorded on it as soon as
    // it is bound.
    ViewBindings<T> viewBinding = createBindings(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.super_star_title_tv, "field 'mSuperStarTitleTv' and method 'onClick'");
    target.mSuperStarTitleTv = (TextView) finder.castView(view, R.id.super_star_title_tv, "field 'mSuperStarTitleTv'");
    viewBinding.titleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.TabLayout, "field 'mTabLayout' and method 'onClick'");
    target.mTabLayout = (EchoTabLayout) finder.castView(view, R.id.TabLayout, "field 'mTabLayout'");
    viewBinding.tabLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.star_fl, "field 'mStarFl' and method 'onClick'");
    target.mStarFl = (FlowLayout) finder.castView(view, R.id.star_fl, "field 'mStarFl'");
    viewBinding.starFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The container and arrow get no click listener, so they are not recorded here and unbind only
    // clears their fields.
    view = (View) finder.findRequiredView(source, R.id.container_ll, "field 'mContainerLl'");
    target.mContainerLl = (LinearLayout) finder.castView(view, R.id.container_ll, "field 'mContainerLl'");
    view = (View) finder.findRequiredView(source, R.id.arrow_iv, "field 'mArrowIv'");
    target.mArrowIv = (ImageView) finder.castView(view, R.id.arrow_iv, "field 'mArrowIv'");
    view = (View) finder.findRequiredView(source, R.id.super_star_title_ll, "field 'mSuperStarTitleLl' and method 'onClick'");
    target.mSuperStarTitleLl = (LinearLayout) finder.castView(view, R.id.super_star_title_ll, "field 'mSuperStarTitleLl'");
    viewBinding.titleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    return viewBinding;
  }

  /**
   * Subclasses can override this to return their own ViewBindings subclass with extra unbinding
   * steps.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<>(target);
  }

  /**
   * {@link Unbinder} that removes the click listeners and clears the views bound to <T>.
   */
  protected static class ViewBindings<T extends com.ixronix.echo.ui2.live.trailer.SuperStarListHolder> implements Unbinder {
    /**
     * Set to null after unbind, and a null value marks the bindings as already cleared.
     */
    private T target;

    /**
     * These four views are kept only so unbind can remove the listeners that bind attached to
     * them.
     */
    View titleTvView;

    View tabLayoutView;

    View starFlView;

    View titleLlView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind fails here before any view or field is touched again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Each listener is removed before its field is nulled, and the four view references are always
     * set by bind before this object is returned.
     */
    protected void unbindViews(T target) {
      titleTvView.setOnClickListener(null);
      target.mSuperStarTitleTv = null;
      tabLayoutView.setOnClickListener(null);
      target.mTabLayout = null;
      starFlView.setOnClickListener(null);
      target.mStarFl = null;
      target.mContainerLl = null;
      target.mArrowIv = null;
      titleLlView.setOnClickListener(null);
      target.mSuperStarTitleLl = null;
    }
  }
}
