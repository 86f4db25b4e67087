/*
 * Attaches the avatar, badge icon, name and follow-count views of one author card to the
 * AuthorItemHolder fields, and detaches them later. bind finds each required view by id, casts it
 * to the declared type and assigns it. It then returns an ItemHolderUnbinder tied to that holder.
 * unbind clears the four fields once and drops the target, so each binding can be released a
 * single time.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

public class EchoMusicDetailAuthorInfoHolder$AuthorItemHolder$$ViewBinder<T extends EchoMusicDetailAuthorInfoHolder.AuthorItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = this.createUnbinder(target);
        // The trailing string names the field in the error raised when the id is absent from the
        // item layout or the view has another type.
        target.mAuthorAvatarIv = (RoundAngleImageView) finder.castView((View) finder.findRequiredView(source, R.id.author_avatar_iv, "field 'mAuthorAvatarIv'"), R.id.author_avatar_iv, "field 'mAuthorAvatarIv'");
        target.mFamousPersonIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'"), R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        target.mAuthorNameTv = (TextViewPlus) finder.castView((View) finder.findRequiredView(source, R.id.author_name_tv, "field 'mAuthorNameTv'"), R.id.author_name_tv, "field 'mAuthorNameTv'");
        target.mFollowNumTv = (TextViewPlus) finder.castView((View) finder.findRequiredView(source, R.id.follow_num_tv, "field 'mFollowNumTv'"), R.id.follow_num_tv, "field 'mFollowNumTv'");
        return unbinder;
    }

    protected EchoMusicDetailAuthorInfoHolder$AuthorItemHolder$$ViewBinder.ItemHolderUnbinder<T> createUnbinder(T target) {
        return new EchoMusicDetailAuthorInfoHolder$AuthorItemHolder$$ViewBinder.ItemHolderUnbinder<>(target);
    }

    protected static class ItemHolderUnbinder<T extends EchoMusicDetailAuthorInfoHolder.AuthorItemHolder> implements Unbinder {
        private T target;

        protected ItemHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so this check turns a repeated call
            // into an IllegalStateException.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Covers the same four fields that bind sets; a field added to bind needs a matching line
         * here.
         */
        protected void clearFields(T target) {
            target.mAuthorAvatarIv = null;
            target.mFamousPersonIcon = null;
            target.mAuthorNameTv = null;
            target.mFollowNumTv = null;
        }
    }
}
