/*
 * Binds EchoMusicSignActivity's views. bind looks up each required view by id in the source
 * through the Finder, casts it into the activity's matching field, and sends clicks on the
 * clickable ones to the activity's single onClick(View) through debouncing listeners. The views
 * that carry listeners are also kept in a ViewHolder, which the overridable createHolder builds
 * and bind returns as the Unbinder. Calling unbind once detaches those listeners and nulls every
 * bound field. bind must run first, and a second unbind throws.
 */
package com.ixronix.echo.ui2.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

/**
 * T is bounded by the activity type so the field assignments below compile against its
 * package-visible fields.
 */
public class EchoMusicSignActivity$$ViewBinder<T extends EchoMusicSignActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before any lookup so each click-bound view can be recorded on it
        // as soon as it is found. The cast is unchecked because createHolder may be overridden.
        ViewHolder<T> viewHolder = (ViewHolder<T>) createHolder(target);

        // A required lookup throws when the id is absent. The description string names the field
        // and method that needed the view and only feeds that error message.
        View soundIvView = (View) finder.findRequiredView(source, R.id.sound_iv, "field 'mSoundIv' and method 'onClick'");
        target.mSoundIv = finder.castView(soundIvView, R.id.sound_iv, "field 'mSoundIv'");
        viewHolder.soundIvView = soundIvView;
        // Every listener here forwards to the same target.onClick, which tells views apart by id.
        // The debouncing base class drops rapid repeat clicks.
        soundIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPlayIv = finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'mPlayIv'"), R.id.play_iv, "field 'mPlayIv'");
        target.mTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        target.mDateTv = finder.castView((View) finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'"), R.id.date_tv, "field 'mDateTv'");
        target.mDesTv = finder.castView((View) finder.findRequiredView(source, R.id.des_tv, "field 'mDesTv'"), R.id.des_tv, "field 'mDesTv'");
        // content_ll is stored as a plain View, so no cast step is needed.
        target.mContentLl = (View) finder.findRequiredView(source, R.id.content_ll, "field 'mContentLl'");

        View soundNameView = (View) finder.findRequiredView(source, R.id.sound_name_tv, "field 'mSoundNameTv' and method 'onClick'");
        target.mSoundNameTv = finder.castView(soundNameView, R.id.sound_name_tv, "field 'mSoundNameTv'");
        viewHolder.soundNameView = soundNameView;
        soundNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextViewPlus = finder.castView((View) finder.findRequiredView(source, R.id.textViewPlus, "field 'mTextViewPlus'"), R.id.textViewPlus, "field 'mTextViewPlus'");
        target.mShareLl = finder.castView((View) finder.findRequiredView(source, R.id.share_ll, "field 'mShareLl'"), R.id.share_ll, "field 'mShareLl'");
        target.mQrLL = finder.castView((View) finder.findRequiredView(source, R.id.qr_ll, "field 'mQrLL'"), R.id.qr_ll, "field 'mQrLL'");
        target.mWordIv = finder.castView((View) finder.findRequiredView(source, R.id.word_iv, "field 'mWordIv'"), R.id.word_iv, "field 'mWordIv'");
        target.mQrIv = finder.castView((View) finder.findRequiredView(source, R.id.qr_iv, "field 'mQrIv'"), R.id.qr_iv, "field 'mQrIv'");
        target.mIvIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'"), R.id.iv_icon, "field 'mIvIcon'");
        // The five views below only serve click handling. They are not assigned to the activity,
        // and the holder is the only place they are kept for unbinding.
        View view;
        view = (View) finder.findRequiredView(source, R.id.share_sina_ll, "method 'onClick'");
        viewHolder.shareSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_moments_ll, "method 'onClick'");
        viewHolder.shareMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_wechat_ll, "method 'onClick'");
        viewHolder.shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.other_share_ll, "method 'onClick'");
        viewHolder.otherShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sound_ll, "method 'onClick'");
        viewHolder.soundLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        return viewHolder;
    }

    protected ViewHolder<T> createHolder(T target) {
        return new ViewHolder<>(target);
    }

    /**
     * Holds the bound activity and each view that received a listener. activity doubles as the
     * bound state: it stays non-null until unbind runs.
     */
    protected static class ViewHolder<T extends EchoMusicSignActivity> implements Unbinder {
        private T activity;
        View soundIvView;
        View soundNameView;
        View shareSinaView;
        View shareMomentsView;
        View shareWechatView;
        View otherShareView;
        View soundLlView;

        protected ViewHolder(T target) {
            activity = target;
        }

        @Override
        public final void unbind() {
            // A null activity means unbind already ran, so a second call throws instead of
            // touching the views again.
            if (activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(activity);
            activity = null;
        }

        /**
         * Clears the listeners on the seven clicked views so they stop calling into the activity,
         * then nulls each bound field. The holder's own view references stay set.
         */
        protected void unbindViews(T target) {
            soundIvView.setOnClickListener(null);
            target.mSoundIv = null;
            target.mPlayIv = null;
            target.mTitleTv = null;
            target.mDateTv = null;
            target.mDesTv = null;
            target.mContentLl = null;
            soundNameView.setOnClickListener(null);
            target.mSoundNameTv = null;
            target.mTextViewPlus = null;
            target.mShareLl = null;
            target.mQrLL = null;
            target.mWordIv = null;
            target.mQrIv = null;
            target.mIvIcon = null;
            shareSinaView.setOnClickListener(null);
            shareMomentsView.setOnClickListener(null);
            shareWechatView.setOnClickListener(null);
            otherShareView.setOnClickListener(null);
            soundLlView.setOnClickListener(null);
        }
    }
}
