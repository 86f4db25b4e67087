/*
 * Binds the album header's view fields to views found in a layout source, and clears those fields
 * again. bind creates the unbinder first, then looks up each id through the Finder, casts the
 * result to the field's declared type and stores it on the target. The returned unbinder keeps the
 * target so that one later unbind call can null the same fields that bind assigned. unbindViews
 * and bind name the same forty fields in the same order, so a field added to one list needs the
 * matching line in the other.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.ui.widget.ShadowLayout;
import com.ixronix.echo.R;

@SuppressWarnings({"unchecked", "deprecation"})
public class AlbumDetailHeader$$ViewBinder<T extends AlbumDetailHeader> implements ViewBinder<T> {
  // Holds the bound target until unbind. The target reference also serves as the "already cleared"
  // marker, because unbind sets it to null once the fields are released.
  protected static class InnerUnbinder<T extends AlbumDetailHeader> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws IllegalStateException instead of
      // silently doing nothing, so a double release shows up at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared while target is still held, so unbindViews, including any subclass
      // override, receives the live object.
      unbindViews(target);

      // Dropping the reference lets the holder be collected and arms the check above for any later
      // call.
      this.target = null;
    }

    /**
     * Releases each view field that bind assigned. A field missing from this list would keep its
     * view reachable through the holder after unbind.
     */
    protected void unbindViews(T target) {
      target.mIvBg = null;
      target.mIvCover = null;
      target.mSlCover = null;
      target.mTvScore = null;
      target.mTvScoreCount = null;
      target.mRbScore = null;
      target.mLRatingScore = null;
      target.mTvWant = null;
      target.mTvListen = null;
      target.mTvTitle = null;
      target.mVShare = null;
      target.mLCoverTop = null;
      target.mLbReason = null;
      target.mRbListen = null;
      target.mTvReason = null;
      target.mLReason = null;
      target.mLAuthor = null;
      target.mLForm = null;
      target.mLbBuy = null;
      target.mTvPrice = null;
      target.mTvDownloadAll = null;
      target.mTvPlay = null;
      target.mLActions = null;
      target.mLBuyAlbum = null;
      target.mLbSound = null;
      target.mTvDownloadAll1 = null;
      target.mTvPlay1 = null;
      target.mLLbSound = null;
      target.mLSound = null;
      target.mLineSound = null;
      target.mVAddTag = null;
      target.mLTags = null;
      target.mTvIntro = null;
      target.mVExpand = null;
      target.mVCollapse = null;
      target.mLbComment = null;
      target.mVMoreComments = null;
      target.mLComment = null;
      target.mVEmptyComment = null;
      target.mVAddComment = null;
    }
  }

  // Factory hook that bind calls before any lookup, so a subclass of this binder can return an
  // InnerUnbinder subclass that overrides unbindViews to clear more fields.
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  // source is the root that the Finder searches. The quoted description passed with each id names
  // the field in butterknife's error when a required view is missing or cannot be cast. The
  // unbinder is returned only after all forty lookups succeed, so a missing view ends bind with an
  // exception and the caller gets no unbinder.
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder captures nothing but target, so creating it before the lookups does not depend
    // on any of them.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // castView turns the found View into the field's type, here ImageView. A layout that declares
    // another widget class for this id fails during bind rather than at first use.
    target.mIvBg = finder.castView(finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'"), R.id.iv_bg, "field 'mIvBg'");
    target.mIvCover = finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'"), R.id.iv_cover, "field 'mIvCover'");
    target.mSlCover = finder.castView(finder.findRequiredView(source, R.id.sl_cover, "field 'mSlCover'"), R.id.sl_cover, "field 'mSlCover'");
    target.mTvScore = finder.castView(finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'"), R.id.tv_score, "field 'mTvScore'");
    target.mTvScoreCount = finder.castView(finder.findRequiredView(source, R.id.tv_score_count, "field 'mTvScoreCount'"), R.id.tv_score_count, "field 'mTvScoreCount'");
    target.mRbScore = finder.castView(finder.findRequiredView(source, R.id.rb_score, "field 'mRbScore'"), R.id.rb_score, "field 'mRbScore'");
    target.mLRatingScore = finder.castView(finder.findRequiredView(source, R.id.l_rating_score, "field 'mLRatingScore'"), R.id.l_rating_score, "field 'mLRatingScore'");
    target.mTvWant = finder.castView(finder.findRequiredView(source, R.id.tv_want, "field 'mTvWant'"), R.id.tv_want, "field 'mTvWant'");
    target.mTvListen = finder.castView(finder.findRequiredView(source, R.id.tv_listen, "field 'mTvListen'"), R.id.tv_listen, "field 'mTvListen'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mVShare = finder.castView(finder.findRequiredView(source, R.id.v_share, "field 'mVShare'"), R.id.v_share, "field 'mVShare'");
    target.mLCoverTop = finder.castView(finder.findRequiredView(source, R.id.l_cover_top, "field 'mLCoverTop'"), R.id.l_cover_top, "field 'mLCoverTop'");
    target.mLbReason = finder.castView(finder.findRequiredView(source, R.id.lb_reason, "field 'mLbReason'"), R.id.lb_reason, "field 'mLbReason'");
    target.mRbListen = finder.castView(finder.findRequiredView(source, R.id.rb_listen, "field 'mRbListen'"), R.id.rb_listen, "field 'mRbListen'");
    target.mTvReason = finder.castView(finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason'"), R.id.tv_reason, "field 'mTvReason'");
    target.mLReason = finder.castView(finder.findRequiredView(source, R.id.l_reason, "field 'mLReason'"), R.id.l_reason, "field 'mLReason'");
    target.mLAuthor = finder.castView(finder.findRequiredView(source, R.id.l_author, "field 'mLAuthor'"), R.id.l_author, "field 'mLAuthor'");
    target.mLForm = finder.castView(finder.findRequiredView(source, R.id.l_form, "field 'mLForm'"), R.id.l_form, "field 'mLForm'");
    target.mLbBuy = finder.castView(finder.findRequiredView(source, R.id.lb_buy, "field 'mLbBuy'"), R.id.lb_buy, "field 'mLbBuy'");
    target.mTvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mTvDownloadAll = finder.castView(finder.findRequiredView(source, R.id.tv_download_all, "field 'mTvDownloadAll'"), R.id.tv_download_all, "field 'mTvDownloadAll'");
    target.mTvPlay = finder.castView(finder.findRequiredView(source, R.id.tv_play, "field 'mTvPlay'"), R.id.tv_play, "field 'mTvPlay'");
    target.mLActions = finder.castView(finder.findRequiredView(source, R.id.l_actions, "field 'mLActions'"), R.id.l_actions, "field 'mLActions'");
    target.mLBuyAlbum = finder.castView(finder.findRequiredView(source, R.id.l_buy_album, "field 'mLBuyAlbum'"), R.id.l_buy_album, "field 'mLBuyAlbum'");
    target.mLbSound = finder.castView(finder.findRequiredView(source, R.id.lb_sound, "field 'mLbSound'"), R.id.lb_sound, "field 'mLbSound'");
    target.mTvDownloadAll1 = finder.castView(finder.findRequiredView(source, R.id.tv_download_all1, "field 'mTvDownloadAll1'"), R.id.tv_download_all1, "field 'mTvDownloadAll1'");
    target.mTvPlay1 = finder.castView(finder.findRequiredView(source, R.id.tv_play1, "field 'mTvPlay1'"), R.id.tv_play1, "field 'mTvPlay1'");
    target.mLLbSound = finder.castView(finder.findRequiredView(source, R.id.l_lb_sound, "field 'mLLbSound'"), R.id.l_lb_sound, "field 'mLLbSound'");
    target.mLSound = finder.castView(finder.findRequiredView(source, R.id.l_sound, "field 'mLSound'"), R.id.l_sound, "field 'mLSound'");
    // mLineSound is declared as a plain View, so the found view is stored directly and needs no
    // castView step.
    target.mLineSound = finder.findRequiredView(source, R.id.line_sound, "field 'mLineSound'");
    target.mVAddTag = finder.castView(finder.findRequiredView(source, R.id.v_add_tag, "field 'mVAddTag'"), R.id.v_add_tag, "field 'mVAddTag'");
    target.mLTags = finder.castView(finder.findRequiredView(source, R.id.l_tags, "field 'mLTags'"), R.id.l_tags, "field 'mLTags'");
    target.mTvIntro = finder.castView(finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'"), R.id.tv_intro, "field 'mTvIntro'");
    target.mVExpand = finder.castView(finder.findRequiredView(source, R.id.v_expand, "field 'mVExpand'"), R.id.v_expand, "field 'mVExpand'");
    target.mVCollapse = finder.castView(finder.findRequiredView(source, R.id.v_collapse, "field 'mVCollapse'"), R.id.v_collapse, "field 'mVCollapse'");
    target.mLbComment = finder.castView(finder.findRequiredView(source, R.id.lb_comment, "field 'mLbComment'"), R.id.lb_comment, "field 'mLbComment'");
    target.mVMoreComments = finder.castView(finder.findRequiredView(source, R.id.v_more_comments, "field 'mVMoreComments'"), R.id.v_more_comments, "field 'mVMoreComments'");
    target.mLComment = finder.castView(finder.findRequiredView(source, R.id.l_comment, "field 'mLComment'"), R.id.l_comment, "field 'mLComment'");
    target.mVEmptyComment = finder.castView(finder.findRequiredView(source, R.id.v_empty_comment, "field 'mVEmptyComment'"), R.id.v_empty_comment, "field 'mVEmptyComment'");
    target.mVAddComment = finder.castView(finder.findRequiredView(source, R.id.v_add_comment, "field 'mVAddComment'"), R.id.v_add_comment, "field 'mVAddComment'");
    return unbinder; }
}
