/*
 * Binds the tag holder's flow layout and title label by id and returns an Unbinder that nulls both
 * fields on its single permitted unbind. A second unbind throws IllegalStateException because the
 * holder reference is cleared after the first.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailTagsHolder$$ViewBinder<T extends EchoMusicDetailTagsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TagsHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView reports a missing id using the given field description, and castView
    // converts the View to the field's declared type.
    target.mFlowLayout = finder.castView((View) finder.findRequiredView(source, R.id.flowLayout, "field 'mFlowLayout'"), R.id.flowLayout, "field 'mFlowLayout'");
    target.mDiverTitleIv = finder.castView((View) finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    return unbinder;
  }

  protected TagsHolderUnbinder<T> createUnbinder(T target) {
    return new TagsHolderUnbinder<>(target);
  }

  protected static class TagsHolderUnbinder<T extends EchoMusicDetailTagsHolder> implements Unbinder {
    private T holder;

    protected TagsHolderUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      if (this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      T target = this.holder;
      releaseFields(target);
      this.holder = null;
    }

    protected void releaseFields(T target) {
      target.mFlowLayout = null;
      target.mDiverTitleIv = null;
    }
  }
}
