/*
 * Wires the notice picture view into EchoLiveShopForGiftFragment. bind looks up R.id.notice_pic in
 * the source and stores it in mNoticePic, and the unbinder it returns clears that field later. The
 * unbinder keeps the fragment from binding until unbinding, and can be used only once.
 */
package com.ixronix.echo.ui2.live.mall;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLiveShopForGiftFragment$$ViewBinder<T extends EchoLiveShopForGiftFragment>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent, and castView checks that the view is an
    // ImageView. The quoted field name labels either failure.
    target.mNoticePic = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.notice_pic, "field 'mNoticePic'"), R.id.notice_pic, "field 'mNoticePic'"));
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target)
  {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends EchoLiveShopForGiftFragment>
    implements Unbinder
  {
    private T target;

    protected FragmentUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // A second unbind finds target already null and throws, so the fields are cleared exactly
      // once per bind.
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      unbindFields(this.target);
      this.target = null;
    }

    protected void unbindFields(T target)
    {
      target.mNoticePic = null;
    }
  }
}
