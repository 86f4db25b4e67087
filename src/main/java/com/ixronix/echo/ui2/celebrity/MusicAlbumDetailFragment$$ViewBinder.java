/*
 * Binds four views from the layout to the fields of a MusicAlbumDetailFragment and returns an
 * unbinder that clears them. The bind method looks up each view by id, casts it to the field's
 * type and stores it on the target. The returned FragmentUnbinder keeps the target until unbind
 * nulls the same four fields, and it can be used only once.
 */
package com.ixronix.echo.ui2.celebrity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.SoftKeyboardDetectView;
import com.ixronix.echo.R;

public class MusicAlbumDetailFragment$$ViewBinder<T extends MusicAlbumDetailFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field name when the id is absent, so every one of the
    // four views must exist in the layout.
    target.mEtMessage = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_message, "field 'mEtMessage'"), R.id.et_message, "field 'mEtMessage'");
    target.mBtnSend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'"), R.id.btn_send, "field 'mBtnSend'");
    target.mLBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.l_bottom, "field 'mLBottom'"), R.id.l_bottom, "field 'mLBottom'");
    target.mVDetect = (SoftKeyboardDetectView) finder.castView((View) finder.findRequiredView(source, R.id.v_detect, "field 'mVDetect'"), R.id.v_detect, "field 'mVDetect'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder whose clearFields also nulls more fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  /** Simple unbinder that has methods to clear fields. */
  protected static class FragmentUnbinder<T extends MusicAlbumDetailFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * It nulls exactly the fields that bind assigned, so the view references are not held after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.mEtMessage = null;
      target.mBtnSend = null;
      target.mLBottom = null;
      target.mVDetect = null;
    }
  }
}
