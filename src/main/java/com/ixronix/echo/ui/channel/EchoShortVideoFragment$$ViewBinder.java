/*
 * Wires the fragment's views to its fields and its four clickable views to its onClick, then
 * returns an Unbinder that undoes both. bind looks up each view by id through ButterKnife's Finder
 * and casts it to the field's declared type. It records the clickable views in the binding it
 * returns. That binding drops its target after the first unbind, so bind is paired with exactly
 * one unbind.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

/**
 * T is bounded by EchoShortVideoFragment so the binder can write that fragment's package-visible
 * view fields directly.
 */
public class EchoShortVideoFragment$$ViewBinder<T extends EchoShortVideoFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The binding is created before any lookup so each clickable view can be stored in it as
        // soon as it is found; createUnbinder is the hook a subclass can override to return its
        // own binding.
        ShortVideoFragmentBinding<T> unbinder = createUnbinder(target);

        // findRequiredView fails with the given description when the id is absent from source, and
        // castView then converts the view to the field's type, here EchoVideoSurfaceView.
        target.mVideoSurface = finder.castView((View) finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'"), R.id.video_surface, "field 'mVideoSurface'");
        target.mCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.cover_iv, "field 'mCoverIv'"), R.id.cover_iv, "field 'mCoverIv'");
        // mShortVideoInfo is declared as a plain View, so the found view is assigned without
        // castView.
        target.mShortVideoInfo = (View) finder.findRequiredView(source, R.id.short_video_info, "field 'mShortVideoInfo'");

        // Clickable views go through a local so the same instance is assigned to the field, kept
        // in the binding for listener removal, and given the listener.
        View view1 = (View) finder.findRequiredView(source, R.id.comment_et_show_tv,
                "field 'mCommentEtShowTv' and method 'onClick'");
        target.mCommentEtShowTv = finder.castView(view1, R.id.comment_et_show_tv, "field 'mCommentEtShowTv'");
        unbinder.commentEtShowTvView = view1;
        // DebouncingOnClickListener calls doClick, which hands each click to the single
        // target.onClick, where the view id selects the action.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view2 = (View) finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv' and method 'onClick'");
        target.mCommentTv = finder.castView(view2, R.id.comment_tv, "field 'mCommentTv'");
        unbinder.commentTvView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.sound_gift, "field 'mSoundGift' and method 'onClick'");
        target.mSoundGift = finder.castView(view3, R.id.sound_gift, "field 'mSoundGift'");
        unbinder.soundGiftView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mGiftAnimContainer = finder.castView((View) finder.findRequiredView(source, R.id.gift_anim_container, "field 'mGiftAnimContainer'"), R.id.gift_anim_container, "field 'mGiftAnimContainer'");

        View view4 = (View) finder.findRequiredView(source, R.id.action_rl, "field 'mActionRl' and method 'onClick'");
        target.mActionRl = finder.castView(view4, R.id.action_rl, "field 'mActionRl'");
        unbinder.actionRlView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mBottomSoundInfo = finder.castView((View) finder.findRequiredView(source, R.id.bottom_info, "field 'mBottomSoundInfo'"), R.id.bottom_info, "field 'mBottomSoundInfo'");
        target.mDanmuLayout = finder.castView((View) finder.findRequiredView(source, R.id.danmu_layout, "field 'mDanmuLayout'"), R.id.danmu_layout, "field 'mDanmuLayout'");
        target.mPlayCountTv = finder.castView((View) finder.findRequiredView(source, R.id.play_count_tv, "field 'mPlayCountTv'"), R.id.play_count_tv, "field 'mPlayCountTv'");
        target.mFlLoadingViewContainer = finder.castView((View) finder.findRequiredView(source, R.id.fl_loading_view_container, "field 'mFlLoadingViewContainer'"), R.id.fl_loading_view_container, "field 'mFlLoadingViewContainer'");
        return unbinder;
    }

    protected ShortVideoFragmentBinding<T> createUnbinder(T target) {
        return new ShortVideoFragmentBinding<T>(target);
    }

    /**
     * Holds the target and the four clickable views so unbind can detach their listeners without
     * reading the target's fields.
     */
    protected static class ShortVideoFragmentBinding<T extends EchoShortVideoFragment> implements Unbinder {
        private T target;
        View commentEtShowTvView;
        View commentTvView;
        View soundGiftView;
        View actionRlView;

        protected ShortVideoFragmentBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each binding can be unbound
            // only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Listeners are removed through the views stored in this binding, so nulling the matching
         * target fields in the same pass does not affect that removal.
         */
        protected void clearFields(T target) {
            target.mVideoSurface = null;
            target.mCoverIv = null;
            target.mShortVideoInfo = null;
            commentEtShowTvView.setOnClickListener(null);
            target.mCommentEtShowTv = null;
            commentTvView.setOnClickListener(null);
            target.mCommentTv = null;
            soundGiftView.setOnClickListener(null);
            target.mSoundGift = null;
            target.mGiftAnimContainer = null;
            actionRlView.setOnClickListener(null);
            target.mActionRl = null;
            target.mBottomSoundInfo = null;
            target.mDanmuLayout = null;
            target.mPlayCountTv = null;
            target.mFlLoadingViewContainer = null;
        }
    }
}
