/*
 * Wires a DiscoveryRankLRecViewHolder to its layout. Each required view is found, cast to its
 * field type and stored on the target. The top-one container and the rows container get debouncing
 * click listeners that forward to target.onClick. Those two views are kept on the RankUnbinder, so
 * unbind can detach the listeners when it nulls the fields.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryRankLRecViewHolder$$ViewBinder<T extends DiscoveryRankLRecViewHolder>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    // The unbinder is made first so the clickable views can be stored on it as they are found.
    RankUnbinder<T> unbinder = createUnbinder(target);
    target.mDiscoveryRankThemeEmptyLl = ((LinearLayout)finder.castView(finder.findRequiredView(source, R.id.discovery_rank_theme_empty_ll, "field 'mDiscoveryRankThemeEmptyLl'"), R.id.discovery_rank_theme_empty_ll, "field 'mDiscoveryRankThemeEmptyLl'"));
    target.mDiscoveryRankImgOne = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.discovery_rank_img_one, "field 'mDiscoveryRankImgOne'"), R.id.discovery_rank_img_one, "field 'mDiscoveryRankImgOne'"));
    target.mDiscoveryRankTop1Arrow = finder.findRequiredView(source, R.id.discovery_rank_top1_arrow, "field 'mDiscoveryRankTop1Arrow'");
    target.mDiscoveryRankRightRightRankTv = ((TextView)finder.castView(finder.findRequiredView(source, R.id.discovery_rank_right_right_rank_tv, "field 'mDiscoveryRankRightRightRankTv'"), R.id.discovery_rank_right_right_rank_tv, "field 'mDiscoveryRankRightRightRankTv'"));
    target.mDiscoveryRankRightRightInfoTv = ((TextView)finder.castView(finder.findRequiredView(source, R.id.discovery_rank_right_right_info_tv, "field 'mDiscoveryRankRightRightInfoTv'"), R.id.discovery_rank_right_right_info_tv, "field 'mDiscoveryRankRightRightInfoTv'"));
    target.mDiscoveryRankStyleAuthorAvatar = ((CircleImageView)finder.castView(finder.findRequiredView(source, R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'"), R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'"));
    target.mRankDetailsTopAuthor = ((TextView)finder.castView(finder.findRequiredView(source, R.id.rank_details_top_author, "field 'mRankDetailsTopAuthor'"), R.id.rank_details_top_author, "field 'mRankDetailsTopAuthor'"));
    target.mDiscoveryRankLoveCountTv = ((TextView)finder.castView(finder.findRequiredView(source, R.id.discovery_rank_love_count_tv, "field 'mDiscoveryRankLoveCountTv'"), R.id.discovery_rank_love_count_tv, "field 'mDiscoveryRankLoveCountTv'"));
    // This view is both a field and a click target, which is why its label names both the field
    // and the onClick method.
    View view = finder.findRequiredView(source, R.id.discovery_rank_empty_ll, "field 'mDiscoveryRankEmptyLl' and method 'onClick'");
    target.mDiscoveryRankEmptyLl = ((LinearLayout)finder.castView(view, R.id.discovery_rank_empty_ll, "field 'mDiscoveryRankEmptyLl'"));
    unbinder.emptyLlView = view;
    // DebouncingOnClickListener lets a burst of rapid taps reach doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.mTitleLine = finder.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    // The top-one container has no field. It is kept only on the unbinder, so its listener can be
    // removed later.
    view = finder.findRequiredView(source, R.id.discovery_rank_top1_ll, "method 'onClick'");
    unbinder.top1LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    return unbinder;
  }
  
  /**
   * This is a protected hook, so a subclass binder can return an unbinder that clears more fields.
   */
  protected RankUnbinder<T> createUnbinder(T target)
  {
    return new RankUnbinder(target);
  }
  
  /**
   * Holds the target until unbind. The two clickable views are package-visible so that bind can
   * fill them in.
   */
  protected static class RankUnbinder<T extends DiscoveryRankLRecViewHolder>
    implements Unbinder
  {
    private T target;
    View emptyLlView;
    View top1LlView;
    
    protected RankUnbinder(T target)
    {
      this.target = target;
    }
    
    @Override
    public final void unbind()
    {
      // A second unbind finds the target already null and throws, rather than clearing anything
      // twice.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Fields are released before the target is dropped, because releaseFields needs the target
      // reference.
      releaseFields(target);
      target = null;
    }
    
    protected void releaseFields(T target)
    {
      target.mDiscoveryRankThemeEmptyLl = null;
      target.mDiscoveryRankImgOne = null;
      target.mDiscoveryRankTop1Arrow = null;
      target.mDiscoveryRankRightRightRankTv = null;
      target.mDiscoveryRankRightRightInfoTv = null;
      target.mDiscoveryRankStyleAuthorAvatar = null;
      target.mRankDetailsTopAuthor = null;
      target.mDiscoveryRankLoveCountTv = null;
      // Removing the listener drops the anonymous listener's reference to the target held by the
      // view.
      emptyLlView.setOnClickListener(null);
      target.mDiscoveryRankEmptyLl = null;
      target.mTitleLine = null;
      top1LlView.setOnClickListener(null);
    }
  }
}
