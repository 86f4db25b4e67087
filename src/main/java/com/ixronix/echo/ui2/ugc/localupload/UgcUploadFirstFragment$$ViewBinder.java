/*
 * Wires an UgcUploadFirstFragment to its layout. bind finds six required views by id and stores
 * five of them, top, top_title, top_line, local_rl and top_left_tv, in target fields. It attaches
 * debounced listeners that forward clicks on local_rl, top_left_tv and pc_iv to target.onClick.
 * pc_iv has no field, so only the unbinder keeps it. The unbinder later clears the three listeners
 * and nulls the stored fields, and it can do so only once.
 */
package com.ixronix.echo.ui2.ugc.localupload;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class UgcUploadFirstFragment$$ViewBinder<T extends UgcUploadFirstFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FirstFragmentUnbinder<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.local_rl, "field 'mLocalRl' and method 'onClick'");
    target.mLocalRl = finder.castView(view, R.id.local_rl, "field 'mLocalRl'");
    unbinder.localRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
    target.mTopTitle = finder.castView(view, R.id.top_title, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.top_left_tv, "field 'mTopLeftTv' and method 'onClick'");
    target.mTopLeftTv = finder.castView(view, R.id.top_left_tv, "field 'mTopLeftTv'");
    unbinder.topLeftTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.top, "field 'mTop'");
    view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    // top_line is stored as a plain View, so it needs no cast.
    target.mTopLine = view;
    // pc_iv is looked up only for its click handler. The lookup is still required, so a layout
    // without pc_iv fails bind.
    view = finder.findRequiredView(source, R.id.pc_iv, "method 'onClick'");
    unbinder.pcIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected FirstFragmentUnbinder<T> createBinding(T target) {
    return new FirstFragmentUnbinder<T>(target);
  }

  protected static class FirstFragmentUnbinder<T extends UgcUploadFirstFragment>
      implements Unbinder {
    private T target;

    View localRlView;
    View topLeftTvView;
    /**
     * This is the only reference the binder keeps to the pc_iv view; unbindFields uses it to
     * remove that view's listener.
     */
    View pcIvView;

    protected FirstFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind again after it has succeeded throws, since target is set to null right
      // after the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      localRlView.setOnClickListener(null);
      target.mLocalRl = null;
      target.mTopTitle = null;
      topLeftTvView.setOnClickListener(null);
      target.mTopLeftTv = null;
      target.mTop = null;
      target.mTopLine = null;
      // For pc_iv only the listener is cleared, since the fragment has no field to null for it.
      pcIvView.setOnClickListener(null);
    }
  }
}
