/*
 * Wires the four view fields of UserSoundHolder from its layout and clears them again later. bind
 * looks up each view by id as required, casts it to the field's type and returns a Binding;
 * calling unbind on that Binding nulls the same fields, once only.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class UserSoundHolder$$ViewBinder<T extends UserSoundHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Binding<T> binding = createBinding(target);
      View view;
      // The description names the field, and findRequiredView includes it in the error it throws
      // when the id is missing from the layout.
      view = (View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvSound'");
      target.mIvSound = (ImageView) finder.castView(view, R.id.iv_thumb, "field 'mIvSound'");
      view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
      target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
      view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
      target.mTvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'mTvCount'");
      view = (View) finder.findRequiredView(source, R.id.tv_from, "field 'mTvFrom'");
      target.mTvFrom = (TextView) finder.castView(view, R.id.tv_from, "field 'mTvFrom'");
      return binding;
    }

    /**
     * This method is protected, so a subclass binder may override it to return a Binding subclass.
     */
    protected Binding<T> createBinding(T target) {
      return new Binding<T>(target);
    }

  protected static class Binding<T extends UserSoundHolder> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

        clearFields(target);
        this.target = null;
    }

    /**
     * Nulls exactly the four fields that bind assigns.
     */
    protected void clearFields(T target) {
          target.mIvSound = null;
          target.mTvName = null;
          target.mTvCount = null;
          target.mTvFrom = null;
    }
  }

}
