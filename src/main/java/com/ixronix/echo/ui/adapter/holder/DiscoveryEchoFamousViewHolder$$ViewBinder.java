/*
 * Connects a DiscoveryEchoFamousViewHolder to its photo, name and follower views through
 * ButterKnife's Finder, and later clears them. bind looks up each required view by id in the
 * source, casts it, stores it in the holder's field and returns an unbinder that holds the holder.
 * Calling unbind on that unbinder nulls the same fields, and it can do so only once.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class DiscoveryEchoFamousViewHolder$$ViewBinder<T extends DiscoveryEchoFamousViewHolder> implements ViewBinder<T>
{
  /**
   * Protected so that a subclass can supply its own unbinder, for example one whose unbindViews
   * also clears extra fields.
   */
  protected DiscoveryEchoFamousViewHolder$$ViewBinder.FamousViewHolderUnbinder<T> createUnbinder(T target)
  {
    return new DiscoveryEchoFamousViewHolder$$ViewBinder.FamousViewHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    FamousViewHolderUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing from the source, and castView fails when the
    // view is not an ImageView; the quoted text names the field in those errors.
    target.mDiscoveryFamousCardPhotoIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_famous_card_photo_iv, "field 'mDiscoveryFamousCardPhotoIv'"), R.id.discovery_famous_card_photo_iv, "field 'mDiscoveryFamousCardPhotoIv'"));
    target.mDiscoveryFamousCardNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_famous_card_name_tv, "field 'mDiscoveryFamousCardNameTv'"), R.id.discovery_famous_card_name_tv, "field 'mDiscoveryFamousCardNameTv'"));
    target.mDiscoveryFamousCardQualityTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_famous_card_quality_tv, "field 'mDiscoveryFamousCardQualityTv'"), R.id.discovery_famous_card_quality_tv, "field 'mDiscoveryFamousCardQualityTv'"));
    return unbinder;
  }

  protected static class FamousViewHolderUnbinder<T extends DiscoveryEchoFamousViewHolder>
    implements Unbinder
  {
    private T target;

    protected FamousViewHolderUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // A null target means unbind already ran, so a second call throws instead of quietly doing
      // nothing.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }

    /**
     * Must null exactly the fields that bind sets; a field added to bind but not here would keep
     * its view after unbind.
     */
    protected void unbindViews(T target)
    {
      target.mDiscoveryFamousCardPhotoIv = null;
      target.mDiscoveryFamousCardNameTv = null;
      target.mDiscoveryFamousCardQualityTv = null;
    }
  }
}
