/*
 * Wires the three views of one gift goods row into EchoLiveShopForGiftViewHolder. bind looks up
 * the picture, title and price views in the source and stores them in mPicIv, mTitleTv and
 * mPriceTv. The unbinder it returns nulls those same three fields, holds the view holder from
 * binding until unbinding, and works only once.
 */
package com.ixronix.echo.ui2.live.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLiveShopForGiftViewHolder$$ViewBinder<T extends EchoLiveShopForGiftViewHolder>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails if the id is absent from the row layout, or if the view is not of the cast
    // type. The quoted field name labels that failure.
    target.mPicIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.pic_iv, "field 'mPicIv'"), R.id.pic_iv, "field 'mPicIv'"));
    target.mTitleTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'"));
    target.mPriceTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'"), R.id.price_tv, "field 'mPriceTv'"));
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target)
  {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends EchoLiveShopForGiftViewHolder>
    implements Unbinder
  {
    private T target;

    protected ViewHolderUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // A second unbind finds target already null and throws, so the three fields are cleared
      // exactly once per bind.
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      unbindFields(this.target);
      this.target = null;
    }

    protected void unbindFields(T target)
    {
      target.mPicIv = null;
      target.mTitleTv = null;
      target.mPriceTv = null;
    }
  }
}
