/*
 * Binds the five views of an origin-author row into the target holder's fields by resource id,
 * then returns an Unbinder that clears them again. bind looks up each view in source through the
 * Finder, and with ButterKnife that lookup fails when a required id is missing or the view has the
 * wrong type. Each view found is assigned to its matching field. The Unbinder keeps the target
 * until unbind is called, and it can be called only once.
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

public class EchoMusicDetailOriginAuthorHolder$$ViewBinder<T extends EchoMusicDetailOriginAuthorHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it reaches the caller only if all five
    // lookups succeed.
    AuthorHolderUnbinder<T> holderUnbinder = createUnbinder(target);
    target.mAuthorAvatarIv = (RoundAngleImageView) finder.castView((View) finder.findRequiredView(source, R.id.author_avatar_iv, "field 'mAuthorAvatarIv'"), R.id.author_avatar_iv, "field 'mAuthorAvatarIv'");
    target.mFamousPersonIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'"), R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    target.mAuthorNameTv = (TextViewPlus) finder.castView((View) finder.findRequiredView(source, R.id.author_name_tv, "field 'mAuthorNameTv'"), R.id.author_name_tv, "field 'mAuthorNameTv'");
    target.mFollowNumTv = (TextViewPlus) finder.castView((View) finder.findRequiredView(source, R.id.follow_num_tv, "field 'mFollowNumTv'"), R.id.follow_num_tv, "field 'mFollowNumTv'");
    target.mAuthorTypeTv = (TextViewPlus) finder.castView((View) finder.findRequiredView(source, R.id.author_type_tv, "field 'mAuthorTypeTv'"), R.id.author_type_tv, "field 'mAuthorTypeTv'");
    return holderUnbinder;
  }

  /** Creates the unbinder for the target. */
  protected AuthorHolderUnbinder<T> createUnbinder(T target) {
    return new AuthorHolderUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind; dropping the reference afterwards is what makes a second
   * unbind detectable.
   */
  protected static class AuthorHolderUnbinder<T extends EchoMusicDetailOriginAuthorHolder> implements Unbinder {
    private T target;

    protected AuthorHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds the target already null and throws IllegalStateException instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears exactly the five fields bind assigned; a field added to bind must also be nulled
     * here.
     */
    protected void unbindViews(T target) {
      target.mAuthorAvatarIv = null;
      target.mFamousPersonIcon = null;
      target.mAuthorNameTv = null;
      target.mFollowNumTv = null;
      target.mAuthorTypeTv = null;
    }
  }
}
