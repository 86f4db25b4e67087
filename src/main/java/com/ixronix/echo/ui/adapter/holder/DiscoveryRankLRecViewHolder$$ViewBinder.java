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

/**
 * Implements ViewBinder directly rather than extending a parent binder.
 */
public class DiscoveryRankLRecViewHolder$$ViewBinder<T extends DiscoveryRankLRecViewHolder>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder paramFinder, final T paramT, Object paramObject)
  {
    // Created first so the clickable views can be stored on it for release in unbind.
    RankUnbinder<T> localRankUnbinder = createUnbinder(paramT);
    paramT.mDiscoveryRankThemeEmptyLl = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_theme_empty_ll, "field 'mDiscoveryRankThemeEmptyLl'"), R.id.discovery_rank_theme_empty_ll, "field 'mDiscoveryRankThemeEmptyLl'"));
    paramT.mDiscoveryRankImgOne = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_img_one, "field 'mDiscoveryRankImgOne'"), R.id.discovery_rank_img_one, "field 'mDiscoveryRankImgOne'"));
    paramT.mDiscoveryRankTop1Arrow = (View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_top1_arrow, "field 'mDiscoveryRankTop1Arrow'");
    paramT.mDiscoveryRankRightRightRankTv = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_right_right_rank_tv, "field 'mDiscoveryRankRightRightRankTv'"), R.id.discovery_rank_right_right_rank_tv, "field 'mDiscoveryRankRightRightRankTv'"));
    paramT.mDiscoveryRankRightRightInfoTv = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_right_right_info_tv, "field 'mDiscoveryRankRightRightInfoTv'"), R.id.discovery_rank_right_right_info_tv, "field 'mDiscoveryRankRightRightInfoTv'"));
    paramT.mDiscoveryRankStyleAuthorAvatar = ((CircleImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'"), R.id.discovery_rank_style_author_avatar, "field 'mDiscoveryRankStyleAuthorAvatar'"));
    paramT.mRankDetailsTopAuthor = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.rank_details_top_author, "field 'mRankDetailsTopAuthor'"), R.id.rank_details_top_author, "field 'mRankDetailsTopAuthor'"));
    paramT.mDiscoveryRankLoveCountTv = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_love_count_tv, "field 'mDiscoveryRankLoveCountTv'"), R.id.discovery_rank_love_count_tv, "field 'mDiscoveryRankLoveCountTv'"));
    // One lookup serves both the field and the click binding; the description names both for the
    // error message.
    View localView = (View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_empty_ll, "field 'mDiscoveryRankEmptyLl' and method 'onClick'");
    paramT.mDiscoveryRankEmptyLl = ((LinearLayout)paramFinder.castView(localView, R.id.discovery_rank_empty_ll, "field 'mDiscoveryRankEmptyLl'"));
    localRankUnbinder.emptyLlView = localView;
    // Butterknife's debouncing listener drops further clicks until the main thread re-enables
    // clicking.
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    paramT.mTitleLine = (View)paramFinder.findRequiredView(paramObject, R.id.title_line, "field 'mTitleLine'");
    // top1_ll has no field; the reference is kept only so unbind can remove its listener.
    localView = (View)paramFinder.findRequiredView(paramObject, R.id.discovery_rank_top1_ll, "method 'onClick'");
    localRankUnbinder.top1LlView = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    return localRankUnbinder;
  }
  
  protected RankUnbinder<T> createUnbinder(T paramT)
  {
    return new RankUnbinder(paramT);
  }
  
  protected static class RankUnbinder<T extends DiscoveryRankLRecViewHolder>
    implements Unbinder
  {
    private T target;
    View emptyLlView;
    View top1LlView;
    
    protected RankUnbinder(T paramT)
    {
      target = paramT;
    }
    
    @Override
    public final void unbind()
    {
      // A second unbind throws; the null target marks bindings already cleared.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      releaseFields(target);
      target = null;
    }
    
    /**
     * Listeners are removed because they capture the holder, and the views would otherwise keep it
     * referenced. emptyLlView and top1LlView are set only by bind, so this runs only after a bind.
     */
    protected void releaseFields(T paramT)
    {
      paramT.mDiscoveryRankThemeEmptyLl = null;
      paramT.mDiscoveryRankImgOne = null;
      paramT.mDiscoveryRankTop1Arrow = null;
      paramT.mDiscoveryRankRightRightRankTv = null;
      paramT.mDiscoveryRankRightRightInfoTv = null;
      paramT.mDiscoveryRankStyleAuthorAvatar = null;
      paramT.mRankDetailsTopAuthor = null;
      paramT.mDiscoveryRankLoveCountTv = null;
      emptyLlView.setOnClickListener(null);
      paramT.mDiscoveryRankEmptyLl = null;
      paramT.mTitleLine = null;
      top1LlView.setOnClickListener(null);
    }
  }
}
