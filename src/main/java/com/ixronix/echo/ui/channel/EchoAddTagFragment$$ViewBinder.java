/*
 * Binds the add-tag fragment's tag editor view on top of the bindings made by the base tag
 * fragment binder, and clears that field again on unbind.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixronix.echo.R;

public class EchoAddTagFragment$$ViewBinder<T extends EchoAddTagFragment> extends EchoBaseTagFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    EchoAddTagFragment$$ViewBinder.FragmentBindingUnbinder<T> unbinder = (EchoAddTagFragment$$ViewBinder.FragmentBindingUnbinder<T>) super.bind(finder, target, source);
    // findRequiredView fails when tagEditView is missing from the layout, and the description
    // string names the field in that error.
    target.mTagEditView = finder.castView(finder.findRequiredView(source, R.id.tagEditView, "field 'mTagEditView'"), R.id.tagEditView, "field 'mTagEditView'");
    return unbinder;
  }

  @Override protected FragmentBindingUnbinder<T> createUnbinder(T target) {
    return new FragmentBindingUnbinder<>(target);
  }

  protected static class FragmentBindingUnbinder<T extends EchoAddTagFragment> extends EchoBaseTagFragment$$ViewBinder.ViewUnbinder<T> {
    protected FragmentBindingUnbinder(T target) {
      super(target);
    }

    @Override protected void clearFields(T target) {
      // Base fields are cleared first, then this subclass's own field.
      super.clearFields(target);
      target.mTagEditView = null;
    }
  }
}
