/*
 * Connects EchoTvDetailViewHolder's annotated fields and handlers to views found in a source. bind
 * looks up each required view by id, casts it into the matching field, and attaches debounced
 * click listeners and a long-click listener that forward to the target. It returns a
 * BindingsHolder that keeps the three clickable views, so that a later single unbind can detach
 * their listeners and null every field.
 */
package com.ixronix.echo.ui2.tv;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTvDetailViewHolder$$ViewBinder<T extends EchoTvDetailViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        BindingsHolder<T> bindingsHolder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_tv, "field 'mTvTitleTv'");
        target.mTvTitleTv = finder.castView(view, R.id.tv_title_tv, "field 'mTvTitleTv'");
        view = finder.findRequiredView(source, R.id.more_icon_iv, "field 'mMoreIconIv'");
        target.mMoreIconIv = finder.castView(view, R.id.more_icon_iv, "field 'mMoreIconIv'");
        view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer', method 'onClick', and method 'onLongClick'");
        target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
        // Kept so unbindViews can remove both listeners from this exact view after the field is
        // nulled.
        bindingsHolder.titleContainerView = view;
        // DebouncingOnClickListener forwards only the first of rapid repeated clicks to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The target's result is returned as-is: true consumes the long press, false lets
                // it continue.
                return target.onLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.current_count_tv, "field 'mCurrentCountTv'");
        target.mCurrentCountTv = finder.castView(view, R.id.current_count_tv, "field 'mCurrentCountTv'");
        view = finder.findRequiredView(source, R.id.gift_count_tv, "field 'mGiftCountTv'");
        target.mGiftCountTv = finder.castView(view, R.id.gift_count_tv, "field 'mGiftCountTv'");
        view = finder.findRequiredView(source, R.id.middle_container, "field 'mMiddleContainer'");
        target.mMiddleContainer = finder.castView(view, R.id.middle_container, "field 'mMiddleContainer'");
        view = finder.findRequiredView(source, R.id.tv_actor_rv, "field 'mTvActorRv'");
        target.mTvActorRv = finder.castView(view, R.id.tv_actor_rv, "field 'mTvActorRv'");
        view = finder.findRequiredView(source, R.id.content_load_pb, "field 'mContentLoadPb'");
        target.mContentLoadPb = finder.castView(view, R.id.content_load_pb, "field 'mContentLoadPb'");
        view = finder.findRequiredView(source, R.id.tv_total_play, "field 'mTvTotalPlay'");
        target.mTvTotalPlay = finder.castView(view, R.id.tv_total_play, "field 'mTvTotalPlay'");
        view = finder.findRequiredView(source, R.id.tv_total_bullet, "field 'mTvTotalBullet' and method 'onClick'");
        target.mTvTotalBullet = finder.castView(view, R.id.tv_total_bullet, "field 'mTvTotalBullet'");
        // Stored for the same reason as titleContainerView; any listener the holder later sets on
        // this view replaces this one.
        bindingsHolder.totalBulletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detail_tv, "field 'mTvDetailTv'");
        target.mTvDetailTv = finder.castView(view, R.id.tv_detail_tv, "field 'mTvDetailTv'");
        view = finder.findRequiredView(source, R.id.tv_like_count, "field 'mTvLikeCount' and method 'onClick'");
        target.mTvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'mTvLikeCount'");
        bindingsHolder.likeCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Divider lines are plain View fields, so no cast step is needed.
        target.mDividerLine = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
        target.mDividerLine1 = finder.findRequiredView(source, R.id.divider_line_1, "field 'mDividerLine1'");
        target.mDividerLine2 = finder.findRequiredView(source, R.id.divider_line_2, "field 'mDividerLine2'");
        return bindingsHolder;
    }

    /**
     * Overridable factory, letting a subclass binder return its own BindingsHolder subtype.
     */
    protected BindingsHolder<T> createUnbinder(T target) {
        return new BindingsHolder<T>(target);
    }


    /**
     * Holds the target until unbind and the views whose listeners must be removed.
     */
    protected static class BindingsHolder<T extends EchoTvDetailViewHolder> implements Unbinder {
        private T target;

        View titleContainerView;
        View totalBulletView;
        View likeCountView;


        protected BindingsHolder(T target) {
            this.target = target;
        }

        /**
         * Only one unbind is allowed: the second call finds target null and throws. The fields are
         * cleared before target is dropped, because unbindViews needs it.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Listeners are detached from the stored views, not through target fields, which are being
         * nulled in the same pass.
         */
        protected void unbindViews(T target) {
            target.mTvTitleTv = null;
            target.mMoreIconIv = null;
            titleContainerView.setOnClickListener(null);
            titleContainerView.setOnLongClickListener(null);
            target.mTitleContainer = null;
            target.mCurrentCountTv = null;
            target.mGiftCountTv = null;
            target.mMiddleContainer = null;
            target.mTvActorRv = null;
            target.mContentLoadPb = null;
            target.mTvTotalPlay = null;
            totalBulletView.setOnClickListener(null);
            target.mTvTotalBullet = null;
            target.mTvDetailTv = null;
            likeCountView.setOnClickListener(null);
            target.mTvLikeCount = null;
            target.mDividerLine = null;
            target.mDividerLine1 = null;
            target.mDividerLine2 = null;
        }
    }
}
