/*
 * Binds the views of MusicAlbumShareActivity. For each field, it looks up the required view by
 * resource id in the source, casts it to the field's type and assigns it to the target. It returns
 * an unbinder that later nulls the same seventeen fields. bind must run before the activity
 * touches any of these fields, and the unbinder may be used only once.
 */
package com.ixronix.echo.ui2.celebrity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.AdjustableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding is done by generated-style code rather than reflection, so the field names here must
 * stay in step with the activity's fields, which are package-private for that reason.
 */
public class MusicAlbumShareActivity$$ViewBinder<T extends MusicAlbumShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Going through the overridable createUnbinder lets a subclass return an unbinder that clears
    // extra fields.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id; castView likewise fails with that description when the view is not of the field's
    // type. The same pair repeats below for every field.
    view = finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'");
    target.mIvTop = finder.castView(view, R.id.iv_top, "field 'mIvTop'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'mRbScore'");
    target.mRbScore = finder.castView(view, R.id.rb_score, "field 'mRbScore'");
    view = finder.findRequiredView(source, R.id.l_rating_score, "field 'mLRatingScore'");
    target.mLRatingScore = finder.castView(view, R.id.l_rating_score, "field 'mLRatingScore'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
    view = finder.findRequiredView(source, R.id.rb_my_score, "field 'mRbMyScore'");
    target.mRbMyScore = finder.castView(view, R.id.rb_my_score, "field 'mRbMyScore'");
    view = finder.findRequiredView(source, R.id.l_my_rating, "field 'mLMyRating'");
    target.mLMyRating = finder.castView(view, R.id.l_my_rating, "field 'mLMyRating'");
    view = finder.findRequiredView(source, R.id.tv_circle, "field 'mTvCircle'");
    target.mTvCircle = finder.castView(view, R.id.tv_circle, "field 'mTvCircle'");
    view = finder.findRequiredView(source, R.id.tv_qzone, "field 'mTvQzone'");
    target.mTvQzone = finder.castView(view, R.id.tv_qzone, "field 'mTvQzone'");
    view = finder.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo'");
    target.mTvWeibo = finder.castView(view, R.id.tv_weibo, "field 'mTvWeibo'");
    view = finder.findRequiredView(source, R.id.l_share, "field 'mLShare'");
    target.mLShare = finder.castView(view, R.id.l_share, "field 'mLShare'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mIvQrcode = finder.castView(view, R.id.iv_qrcode, "field 'mIvQrcode'");
    view = finder.findRequiredView(source, R.id.l_from_echo, "field 'mLFromEcho'");
    target.mLFromEcho = finder.castView(view, R.id.l_from_echo, "field 'mLFromEcho'");
    view = finder.findRequiredView(source, R.id.l_content, "field 'mLContent'");
    target.mLContent = finder.castView(view, R.id.l_content, "field 'mLContent'");
    // The returned unbinder holds the target, so calling unbind is what lets go of the activity's
    // view references.
    return unbinder;
  }

  /**
   * Hook for subclasses; the base version simply wraps the target.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Keeps the bound target until unbind is called, then drops it.
   */
  protected static class ViewUnbinder<T extends MusicAlbumShareActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, so a second unbind reaches this check and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Must list exactly the fields assigned in bind; a field added there but not here keeps its
     * view after unbinding.
     */
    protected void clearBindings(T target) {
      target.mIvTop = null;
      target.mTvTitle = null;
      target.mTvDate = null;
      target.mTvScore = null;
      target.mRbScore = null;
      target.mLRatingScore = null;
      target.mIvAvatar = null;
      target.mEtComment = null;
      target.mRbMyScore = null;
      target.mLMyRating = null;
      target.mTvCircle = null;
      target.mTvQzone = null;
      target.mTvWeibo = null;
      target.mLShare = null;
      target.mIvQrcode = null;
      target.mLFromEcho = null;
      target.mLContent = null;
    }
  }
}
