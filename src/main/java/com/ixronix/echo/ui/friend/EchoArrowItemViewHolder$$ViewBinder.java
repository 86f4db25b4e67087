/*
 * Wires an EchoArrowItemViewHolder to its row: each required view is found by id in the source,
 * cast and stored in the matching holder field, and taps on the right-side text call the holder's
 * inviteWeChatFriend. bind returns a ViewUnbinder that keeps the holder and the clickable view,
 * and unbinding nulls every field and detaches the click listener.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoArrowItemViewHolder$$ViewBinder<T extends EchoArrowItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // layout, so every id bound here must exist in the row layout.
    target.mItemIcon = finder.castView((View) finder.findRequiredView(source, R.id.item_icon, "field 'mItemIcon'"), R.id.item_icon, "field 'mItemIcon'");
    target.mItemTitle = finder.castView((View) finder.findRequiredView(source, R.id.item_title, "field 'mItemTitle'"), R.id.item_title, "field 'mItemTitle'");
    target.mItemDesc = finder.castView((View) finder.findRequiredView(source, R.id.item_desc, "field 'mItemDesc'"), R.id.item_desc, "field 'mItemDesc'");
    target.mNewCount = finder.castView((View) finder.findRequiredView(source, R.id.new_count, "field 'mNewCount'"), R.id.new_count, "field 'mNewCount'");
    View view;
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'inviteWeChatFriend'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // Kept so clearFields can remove the click listener later.
    unbinder.clickableView = view;
    // The debouncing listener drops taps that arrive right after one is handled, so a quick double
    // tap starts a single invite or bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inviteWeChatFriend();
      }
    });
    target.mItemArrowIcon = finder.castView((View) finder.findRequiredView(source, R.id.item_arrow_icon, "field 'mItemArrowIcon'"), R.id.item_arrow_icon, "field 'mItemArrowIcon'");
    target.mItemContainer = finder.castView((View) finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'"), R.id.item_container, "field 'mItemContainer'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends EchoArrowItemViewHolder> implements Unbinder {
    private T target;

    View clickableView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: the target is set to null afterwards, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mItemIcon = null;
      target.mItemTitle = null;
      target.mItemDesc = null;
      target.mNewCount = null;
      clickableView.setOnClickListener(null);
      target.mRightText = null;
      target.mItemArrowIcon = null;
      target.mItemContainer = null;
    }
  }
}
