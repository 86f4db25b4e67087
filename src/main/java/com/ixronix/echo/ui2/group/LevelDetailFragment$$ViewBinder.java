/*
 * Binds and unbinds the eight view fields of LevelDetailFragment. bind looks up each view by its
 * id in source, casts it to the field's type and assigns it; findRequiredView fails with a message
 * naming the field if a view is absent. bind returns a BindingUnbinder that holds the target. Its
 * unbind nulls the same fields and then forgets the target.
 */
package com.ixronix.echo.ui2.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class LevelDetailFragment$$ViewBinder<T extends LevelDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    target.mTvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mTvNoWelfare = finder.castView(finder.findRequiredView(source, R.id.tv_no_welfare, "field 'mTvNoWelfare'"), R.id.tv_no_welfare, "field 'mTvNoWelfare'");
    target.mLWelfareLabel = finder.castView(finder.findRequiredView(source, R.id.l_welfare_label, "field 'mLWelfareLabel'"), R.id.l_welfare_label, "field 'mLWelfareLabel'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"), R.id.tv_content, "field 'mTvContent'");
    target.mLTitleContent = finder.castView(finder.findRequiredView(source, R.id.l_title_content, "field 'mLTitleContent'"), R.id.l_title_content, "field 'mLTitleContent'");
    target.mLImage = finder.castView(finder.findRequiredView(source, R.id.l_image, "field 'mLImage'"), R.id.l_image, "field 'mLImage'");
    target.mBtnOk = finder.castView(finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'"), R.id.btn_ok, "field 'mBtnOk'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return an unbinder that also clears extra fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends LevelDetailFragment> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once; a second call throws, because target has already been set to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must list the same fields that bind assigns, or views would still be held after unbinding.
     */
    protected void clearFields(T target) {
      target.mTvPrice = null;
      target.mTvNoWelfare = null;
      target.mLWelfareLabel = null;
      target.mTvTitle = null;
      target.mTvContent = null;
      target.mLTitleContent = null;
      target.mLImage = null;
      target.mBtnOk = null;
    }
  }
}
