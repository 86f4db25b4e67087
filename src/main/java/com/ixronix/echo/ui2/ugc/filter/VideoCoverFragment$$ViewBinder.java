/*
 * Binds the fragment's video preview image view by id and returns an unbinder that sets that field
 * back to null. Each unbinder can be used once: a second unbind call throws because the stored
 * target has already been cleared.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class VideoCoverFragment$$ViewBinder<T extends VideoCoverFragment>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(final Finder finder, T target, Object source)
  {
    UnbinderImpl<T> unbinder = createUnbinder(target);
    // findRequiredView throws, naming the field, when the layout has no view with this id, and
    // castView checks that the view is an ImageView before the field is assigned.
    target.mVidepPreviewIv = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.iv_video_preview, "field 'mVidepPreviewIv'"), R.id.iv_video_preview, "field 'mVidepPreviewIv'"));
    return unbinder;
  }
  
  protected UnbinderImpl<T> createUnbinder(T target)
  {
    return new UnbinderImpl(target);
  }
  
  protected static class UnbinderImpl<T extends VideoCoverFragment>
    implements Unbinder
  {
    private T target;
    
    protected UnbinderImpl(T target)
    {
      this.target = target;
    }
    
    @Override
    public final void unbind()
    {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }
    
    protected void unbindViews(T target)
    {
      target.mVidepPreviewIv = null;
    }
  }
}
