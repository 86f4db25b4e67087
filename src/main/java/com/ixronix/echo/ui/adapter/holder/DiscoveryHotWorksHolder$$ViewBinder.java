/*
 * Connects a DiscoveryHotWorksHolder to its cover image, round avatar, name and camp views, and
 * clears them again. bind looks up each view by id, casts it, assigns it and returns an unbinder
 * that keeps the holder. unbind nulls the four fields once and rejects any later call.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryHotWorksHolder$$ViewBinder<T extends DiscoveryHotWorksHolder> implements ViewBinder<T>
{
  /**
   * Protected factory, so that a subclass can return an unbinder that overrides unbindViews.
   */
  protected DiscoveryHotWorksHolder$$ViewBinder.HotWorksViewHolderUnbinder<T> createUnbinder(T target)
  {
    return new DiscoveryHotWorksHolder$$ViewBinder.HotWorksViewHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    HotWorksViewHolderUnbinder unbinder = createUnbinder(target);
    target.mWorksHotImgIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.works_hot_img_iv, "field 'mWorksHotImgIv'"), R.id.works_hot_img_iv, "field 'mWorksHotImgIv'"));
    // The avatar is cast to CircleImageView, so the view with this id in the layout must be that
    // class or a subclass, or castView fails.
    target.mWorksHotAvatarIv = ((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.works_hot_avatar_iv, "field 'mWorksHotAvatarIv'"), R.id.works_hot_avatar_iv, "field 'mWorksHotAvatarIv'"));
    target.mWorksHotNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.works_hot_name_tv, "field 'mWorksHotNameTv'"), R.id.works_hot_name_tv, "field 'mWorksHotNameTv'"));
    target.mWorksHotCampTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.works_hot_camp_tv, "field 'mWorksHotCampTv'"), R.id.works_hot_camp_tv, "field 'mWorksHotCampTv'"));
    return unbinder;
  }

  protected static class HotWorksViewHolderUnbinder<T extends DiscoveryHotWorksHolder>
    implements Unbinder
  {
    private T target;

    protected HotWorksViewHolderUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // A null target shows that bindings were already cleared, so a second unbind throws.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }

    /**
     * Clears exactly the fields that bind assigned; keep the two lists in step when adding a view.
     */
    protected void unbindViews(T target)
    {
      target.mWorksHotImgIv = null;
      target.mWorksHotAvatarIv = null;
      target.mWorksHotNameTv = null;
      target.mWorksHotCampTv = null;
    }
  }
}
