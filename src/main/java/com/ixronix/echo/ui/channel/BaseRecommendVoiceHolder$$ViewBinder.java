/*
 * Binds the ll container and similar_logview of a BaseRecommendVoiceHolder to views in the source.
 * It returns an Unbinder that clears those two fields again.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.LogView;

public class BaseRecommendVoiceHolder$$ViewBinder<T extends BaseRecommendVoiceHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings unbinder = createBindings(target);
    android.view.View view;
    // findRequiredView fails if the source has no view with this id, so the layout must contain
    // both ids.
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.similar_logview, "field 'similar_logview'");
    target.similar_logview = finder.castView(view, R.id.similar_logview, "field 'similar_logview'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings(target);
  }

  protected static class Bindings<T extends BaseRecommendVoiceHolder> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one drops the target reference.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Only fields are cleared here, since bind attaches no listeners to these views.
     */
    protected void clearFields(T target) {
      target.ll = null;
      target.similar_logview = null;
    }
  }
}
