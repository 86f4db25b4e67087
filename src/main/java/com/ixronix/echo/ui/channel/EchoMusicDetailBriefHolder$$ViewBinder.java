/*
 * Connects the brief-section views of the music detail layout to EchoMusicDetailBriefHolder: the
 * divider title, description text, extra info container and lyrics text. bind fetches each
 * required view by id, casts it and writes it to the target field, then returns a HolderUnbinder
 * for that target. The unbinder nulls those four fields on its first unbind and rejects any later
 * call.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailBriefHolder$$ViewBinder<T extends EchoMusicDetailBriefHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = this.createUnbinder(target);
        target.mDiverTitleIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
        target.mMusicDetailBriefDesTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.music_detail_brief_des_tv, "field 'mMusicDetailBriefDesTv'"), R.id.music_detail_brief_des_tv, "field 'mMusicDetailBriefDesTv'");
        // The holder's clear() calls removeAllViews on this FrameLayout, so the field must be
        // bound before clear runs.
        target.mFlMusicExtraInfoContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_music_extra_info_container, "field 'mFlMusicExtraInfoContainer'"), R.id.fl_music_extra_info_container, "field 'mFlMusicExtraInfoContainer'");
        target.mTvMusicLrc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_music_lrc, "field 'mTvMusicLrc'"), R.id.tv_music_lrc, "field 'mTvMusicLrc'");
        return unbinder;
    }

    protected EchoMusicDetailBriefHolder$$ViewBinder.HolderUnbinder<T> createUnbinder(T target) {
        return new EchoMusicDetailBriefHolder$$ViewBinder.HolderUnbinder<>(target);
    }

    protected static class HolderUnbinder<T extends EchoMusicDetailBriefHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Once cleared, target stays null, which is how a second unbind is detected and
            // rejected.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mDiverTitleIv = null;
            target.mMusicDetailBriefDesTv = null;
            target.mFlMusicExtraInfoContainer = null;
            target.mTvMusicLrc = null;
        }
    }
}
