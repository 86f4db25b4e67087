/*
 * Binds the views of an EchoBindPhoneFragment by resource id and wires their clicks, returning an
 * Unbinder that undoes both. bind looks up each required view through the Finder and casts it into
 * the target's field. For the three clickable views it also keeps the view in the unbinder and
 * attaches a listener that forwards to target.onClick. The unbinder holds the target until unbind
 * clears the fields and listeners; calling unbind a second time throws.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBindPhoneFragment$$ViewBinder<T extends EchoBindPhoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // One shared holder: each assignment inside the casts leaves the view just found here, so the
    // following lines can store it and attach its listener.
    View view;
    target.mPhoneTv = finder.castView(view = finder.findRequiredView(source, R.id.phone_tv, "field 'mPhoneTv'"), R.id.phone_tv, "field 'mPhoneTv'");
    target.mPhoneLl = finder.castView(view = finder.findRequiredView(source, R.id.phone_ll, "field 'mPhoneLl'"), R.id.phone_ll, "field 'mPhoneLl'");
    target.mActionLl = finder.castView(view = finder.findRequiredView(source, R.id.action_ll, "field 'mActionLl'"), R.id.action_ll, "field 'mActionLl'");
    target.mPhoneDescTv = finder.castView(view = finder.findRequiredView(source, R.id.phone_desc_tv, "field 'mPhoneDescTv'"), R.id.phone_desc_tv, "field 'mPhoneDescTv'");
    target.mBindTv = finder.castView(view = finder.findRequiredView(source, R.id.bind_tv, "field 'mBindTv' and method 'onClick'"), R.id.bind_tv, "field 'mBindTv'");
    // The view is kept in the unbinder because the target field is nulled on unbind, yet the
    // listener still has to be removed from this same view.
    unbinder.bindView = view;
    // Butter Knife's debouncing listener filters rapid repeat taps before doClick runs, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChangePhoneTv = finder.castView(view = finder.findRequiredView(source, R.id.change_phone_tv, "field 'mChangePhoneTv' and method 'onClick'"), R.id.change_phone_tv, "field 'mChangePhoneTv'");
    unbinder.changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUnbindTv = finder.castView(view = finder.findRequiredView(source, R.id.unbind_tv, "field 'mUnbindTv' and method 'onClick'"), R.id.unbind_tv, "field 'mUnbindTv'");
    unbinder.unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder type.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends EchoBindPhoneFragment> implements Unbinder {
    /**
     * Set to null on unbind, which also marks the bindings as already cleared.
     */
    private T target;

    View bindView;

    View changePhoneView;

    View unbindView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails loudly instead of dereferencing a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mPhoneTv = null;
      target.mPhoneLl = null;
      target.mActionLl = null;
      target.mPhoneDescTv = null;
      // The listener is removed from the view itself, so the view no longer keeps the anonymous
      // class and its captured fragment.
      bindView.setOnClickListener(null);
      target.mBindTv = null;
      changePhoneView.setOnClickListener(null);
      target.mChangePhoneTv = null;
      unbindView.setOnClickListener(null);
      target.mUnbindTv = null;
    }
  }
}
