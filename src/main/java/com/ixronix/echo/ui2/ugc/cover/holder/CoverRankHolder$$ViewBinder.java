/*
 * Binds the seven views that CoverRankHolder uses to its fields and returns an unbinder that later
 * clears them. bind looks up each id in the source with findRequiredView, so a missing view fails
 * with the quoted field name in the message, and casts each result to the field's type.
 * createUnbinder is a protected hook, so a subclass can supply its own unbinder. The unbinder
 * keeps the target until unbind nulls the fields and then drops the target.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CoverRankHolder$$ViewBinder<T extends CoverRankHolder> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		CoverRankUnbinder<T> unbinder = createUnbinder(target);
		target.mTvRecommendTopXxx = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_top_xxx, "field 'mTvRecommendTopXxx'"), R.id.tv_recommend_top_xxx, "field 'mTvRecommendTopXxx'");
		target.mIvRecommendAvatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_recommend_avatar, "field 'mIvRecommendAvatar'"), R.id.iv_recommend_avatar, "field 'mIvRecommendAvatar'");
		target.mTvRecommendUserName = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_user_name, "field 'mTvRecommendUserName'"), R.id.tv_recommend_user_name, "field 'mTvRecommendUserName'");
		target.mTvRecommendPlayedCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_played_count, "field 'mTvRecommendPlayedCount'"), R.id.tv_recommend_played_count, "field 'mTvRecommendPlayedCount'");
		target.mTvRecommendGiftCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_gift_count, "field 'mTvRecommendGiftCount'"), R.id.tv_recommend_gift_count, "field 'mTvRecommendGiftCount'");
		target.mTvRecommendCommentCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_comment_count, "field 'mTvRecommendCommentCount'"), R.id.tv_recommend_comment_count, "field 'mTvRecommendCommentCount'");
		target.mTvRecommendSongLikeCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_song_like_count, "field 'mTvRecommendSongLikeCount'"), R.id.tv_recommend_song_like_count, "field 'mTvRecommendSongLikeCount'");
		return unbinder;
	}

	protected CoverRankUnbinder<T> createUnbinder(T target) {
		return new CoverRankUnbinder<>(target);
	}

	protected static class CoverRankUnbinder<T extends CoverRankHolder> implements Unbinder {
		private T target;

		protected CoverRankUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind throws, because the target was dropped on the first call.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		/**
		 * Must null exactly the seven fields that bind sets. Adding a binding means adding its
		 * reset here too.
		 */
		protected void clearFields(T target) {
			target.mTvRecommendTopXxx = null;
			target.mIvRecommendAvatar = null;
			target.mTvRecommendUserName = null;
			target.mTvRecommendPlayedCount = null;
			target.mTvRecommendGiftCount = null;
			target.mTvRecommendCommentCount = null;
			target.mTvRecommendSongLikeCount = null;
		}
	}
}
