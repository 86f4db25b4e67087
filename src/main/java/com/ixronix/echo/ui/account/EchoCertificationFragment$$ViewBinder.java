/*
 * Binds the certification fragment's views by id and can undo that binding. bind finds each
 * required view in source, casts it and stores it in the matching field of target. It also hooks
 * the three photo slots to target.onClick through debouncing listeners. The returned BindingHolder
 * keeps those three views so unbind can remove their listeners and null every field, and it can be
 * unbound only once.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoCertificationFragment$$ViewBinder<T extends EchoCertificationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is found.
    BindingHolder<T> holder = createBinding(target);
    View view;
    // findRequiredView throws when the id is not in source, and castView throws when the view has
    // the wrong type. In both cases the quoted text names the field in the error message.
    target.mNameTv = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'"), R.id.name_tv, "field 'mNameTv'");
    target.mCreditTv = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.credit_tv, "field 'mCreditTv'"), R.id.credit_tv, "field 'mCreditTv'");
    // This view is stored in a field and also given a click listener, so its description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.choose_hand_file_iv, "field 'mChooseHandFileIv' and method 'onClick'");
    target.mChooseHandFileIv = (ImageView) finder.castView(view, R.id.choose_hand_file_iv, "field 'mChooseHandFileIv'");
    holder.handFileView = view;
    // butterknife's DebouncingOnClickListener suppresses repeat clicks in quick succession, then
    // forwards the click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mModifyHandFileIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.modify_hand_file_iv, "field 'mModifyHandFileIv'"), R.id.modify_hand_file_iv, "field 'mModifyHandFileIv'");
    view = (View) finder.findRequiredView(source, R.id.choose_frontend_file_iv, "field 'mChooseFrontendFileIv' and method 'onClick'");
    target.mChooseFrontendFileIv = (ImageView) finder.castView(view, R.id.choose_frontend_file_iv, "field 'mChooseFrontendFileIv'");
    holder.frontendFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mModifyFrontendFileIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.modify_frontend_file_iv, "field 'mModifyFrontendFileIv'"), R.id.modify_frontend_file_iv, "field 'mModifyFrontendFileIv'");
    view = (View) finder.findRequiredView(source, R.id.choose_back_file_iv, "field 'mChooseBackFileIv' and method 'onClick'");
    target.mChooseBackFileIv = (ImageView) finder.castView(view, R.id.choose_back_file_iv, "field 'mChooseBackFileIv'");
    holder.backFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mModifyBackFileIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.modify_back_file_iv, "field 'mModifyBackFileIv'"), R.id.modify_back_file_iv, "field 'mModifyBackFileIv'");
    return holder;
  }

  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose listeners must be cleared.
   */
  protected static class BindingHolder<T extends EchoCertificationFragment> implements Unbinder {
    private T target;

    View handFileView;

    View frontendFileView;

    View backFileView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first one set target to null.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Clears the listeners as well as the fields, so the views no longer call into the fragment
     * after unbinding.
     */
    protected void clearFields(T target) {
      target.mNameTv = null;
      target.mCreditTv = null;
      handFileView.setOnClickListener(null);
      target.mChooseHandFileIv = null;
      target.mModifyHandFileIv = null;
      frontendFileView.setOnClickListener(null);
      target.mChooseFrontendFileIv = null;
      target.mModifyFrontendFileIv = null;
      backFileView.setOnClickListener(null);
      target.mChooseBackFileIv = null;
      target.mModifyBackFileIv = null;
    }
  }
}
