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
  public Unbinder bind(final Finder paramFinder, T paramT, Object paramObject)
  {
    UnbinderImpl<T> localUnbinder = createUnbinder(paramT);
    // Looks up the preview ImageView by id and casts it, then stores it on the fragment.
    paramT.mVidepPreviewIv = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.iv_video_preview, "field 'mVidepPreviewIv'"), R.id.iv_video_preview, "field 'mVidepPreviewIv'"));
    return localUnbinder;
  }
  
  protected UnbinderImpl<T> createUnbinder(T paramT)
  {
    return new UnbinderImpl(paramT);
  }
  
  protected static class UnbinderImpl<T extends VideoCoverFragment>
    implements Unbinder
  {
    private T target;
    
    protected UnbinderImpl(T paramT)
    {
      this.target = paramT;
    }
    
    /**
     * Only one unbind is allowed. A second call throws because target has already been set to
     * null.
     */
    @Override
    public final void unbind()
    {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }
    
    protected void unbindViews(T paramT)
    {
      // Dropping the reference lets the view be collected once the fragment's views are gone.
      paramT.mVidepPreviewIv = null;
    }
  }
}
