/*
 * Binds the holder's view fields from its inflated layout and sends clicks on five of those views
 * to the holder's onClick. bind looks up each view by id in source, casts it into the matching
 * target field, and keeps each clickable view in a ViewBindings object. That object is returned as
 * the Unbinder, so unbind can later remove those listeners and null the target's fields. unbind
 * works once per bind; a second call throws.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailAuthorHolder$$ViewBinder<T extends EchoMusicDetailAuthorHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The bindings object is created first so each clickable view can be stored in it as soon
        // as it is found.
        ViewBindings<T> bindings = createBindings(target);
        // ButterKnife's findRequiredView throws when the id is absent from source, and the quoted
        // description goes into that error message. castView then casts the found view to the
        // field's type.
        target.mMusicDetailName = finder.castView(finder.findRequiredView(source, R.id.music_detail_name, "field 'mMusicDetailName'"),
                R.id.music_detail_name, "field 'mMusicDetailName'");
        target.mDiverTitleIv = finder.castView(finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"),
                R.id.diver_title_iv, "field 'mDiverTitleIv'");
        // The raw view is kept in bindings, not only in the target field, so releaseViews can
        // still reach it to detach the listener after the target field is nulled.
        bindings.avatarClickView = finder.findRequiredView(source, R.id.author_avatar_iv, "field 'mAuthorAvatarIv' and method 'onClick'");
        target.mAuthorAvatarIv = finder.castView(bindings.avatarClickView, R.id.author_avatar_iv, "field 'mAuthorAvatarIv'");
        // DebouncingOnClickListener is ButterKnife's click wrapper that ignores a rapid repeat
        // tap. It forwards the accepted click to doClick.
        bindings.avatarClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All five listeners call the same target.onClick, and the holder tells them apart
                // by view id.
                target.onClick(view);
            }
        });
        bindings.famousIconClickView = finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon' and method 'onClick'");
        target.mFamousPersonIcon = finder.castView(bindings.famousIconClickView, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        bindings.famousIconClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        bindings.authorNameClickView = finder.findRequiredView(source, R.id.author_name_tv, "field 'mAuthorNameTv' and method 'onClick'");
        target.mAuthorNameTv = finder.castView(bindings.authorNameClickView, R.id.author_name_tv, "field 'mAuthorNameTv'");
        bindings.authorNameClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        bindings.followNumClickView = finder.findRequiredView(source, R.id.follow_num_tv, "field 'mFollowNumTv' and method 'onClick'");
        target.mFollowNumTv = finder.castView(bindings.followNumClickView, R.id.follow_num_tv, "field 'mFollowNumTv'");
        bindings.followNumClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        bindings.followClickView = finder.findRequiredView(source, R.id.follow_tv, "field 'mFollowTv' and method 'onClick'");
        target.mFollowTv = finder.castView(bindings.followClickView, R.id.follow_tv, "field 'mFollowTv'");
        bindings.followClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views bound without a click handler need no entry in ViewBindings, because releaseViews
        // only has to null their fields.
        target.mMusicDetailAuthorRl = finder.castView(finder.findRequiredView(source, R.id.music_detail_author_rl, "field 'mMusicDetailAuthorRl'"),
                R.id.music_detail_author_rl, "field 'mMusicDetailAuthorRl'");
        target.mGameLayout = finder.castView(finder.findRequiredView(source, R.id.game_layout, "field 'mGameLayout'"), R.id.game_layout, "field 'mGameLayout'");
        return bindings;
    }

    /**
     * The ViewBindings is made here rather than inline, so a subclass binder can return its own
     * ViewBindings subclass.
     */
    protected ViewBindings<T> createBindings(T target) {
        return new ViewBindings<>(target);
    }

    protected static class ViewBindings<T extends EchoMusicDetailAuthorHolder> implements Unbinder {
        /**
         * Set to null by unbind, which marks these bindings as already released.
         */
        private T target;

        View avatarClickView;
        View famousIconClickView;
        View authorNameClickView;
        View followNumClickView;
        View followClickView;

        protected ViewBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind a second time on the same bindings fails here, before any view is
            // touched.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        /**
         * Each listener is detached before its field is nulled. The stored click views themselves
         * stay referenced until this bindings object is dropped.
         */
        protected void releaseViews(T target) {
            target.mMusicDetailName = null;
            target.mDiverTitleIv = null;
            avatarClickView.setOnClickListener(null);
            target.mAuthorAvatarIv = null;
            famousIconClickView.setOnClickListener(null);
            target.mFamousPersonIcon = null;
            authorNameClickView.setOnClickListener(null);
            target.mAuthorNameTv = null;
            followNumClickView.setOnClickListener(null);
            target.mFollowNumTv = null;
            followClickView.setOnClickListener(null);
            target.mFollowTv = null;
            target.mMusicDetailAuthorRl = null;
            target.mGameLayout = null;
        }
    }
}
