/*
 * Connects a DiscoveryEchoTvViewHolder to its cover, time, info and viewer-count views, and clears
 * them again. bind finds each view by id in the source, casts it to its field's type, assigns it
 * and returns an unbinder for that holder. unbind nulls those four fields and throws if it is
 * called again.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class DiscoveryEchoTvViewHolder$$ViewBinder<T extends DiscoveryEchoTvViewHolder> implements ViewBinder<T>
{
  /**
   * Overridable factory, so that a subclass can return an unbinder that clears more fields.
   */
  protected DiscoveryEchoTvViewHolder$$ViewBinder.TvViewHolderUnbinder<T> createUnbinder(T target)
  {
    return new DiscoveryEchoTvViewHolder$$ViewBinder.TvViewHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    TvViewHolderUnbinder unbinder = createUnbinder(target);
    // Each lookup fails at bind time if the id is absent from the source or the view has the wrong
    // type; the quoted text names the field in the error.
    target.mDiscoveryEchoTvCoverIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_echo_tv_cover_iv, "field 'mDiscoveryEchoTvCoverIv'"), R.id.discovery_echo_tv_cover_iv, "field 'mDiscoveryEchoTvCoverIv'"));
    target.mDiscoveryEchoTvTimeTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_echo_tv_time_tv, "field 'mDiscoveryEchoTvTimeTv'"), R.id.discovery_echo_tv_time_tv, "field 'mDiscoveryEchoTvTimeTv'"));
    target.mDiscoveryEchoTvInfoTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_echo_tv_info_tv, "field 'mDiscoveryEchoTvInfoTv'"), R.id.discovery_echo_tv_info_tv, "field 'mDiscoveryEchoTvInfoTv'"));
    target.mDiscoveryEchoTvPeopleTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.discovery_echo_tv_people_tv, "field 'mDiscoveryEchoTvPeopleTv'"), R.id.discovery_echo_tv_people_tv, "field 'mDiscoveryEchoTvPeopleTv'"));
    return unbinder;
  }

  protected static class TvViewHolderUnbinder<T extends DiscoveryEchoTvViewHolder>
    implements Unbinder
  {
    private T target;

    protected TvViewHolderUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // The target is nulled after the first unbind, which makes any repeat call throw.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }

    /**
     * Has to mirror bind field for field; any field left out here keeps its view after unbind.
     */
    protected void unbindViews(T target)
    {
      target.mDiscoveryEchoTvCoverIv = null;
      target.mDiscoveryEchoTvTimeTv = null;
      target.mDiscoveryEchoTvInfoTv = null;
      target.mDiscoveryEchoTvPeopleTv = null;
    }
  }
}
