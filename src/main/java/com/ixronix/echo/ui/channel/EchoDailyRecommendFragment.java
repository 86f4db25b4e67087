/*
 * Recommendation pager for the daily list, with auto-play and paging turned off. Each loaded list
 * is cached in DailyRecommendManager, the pager jumps to the first unread entry, and each page
 * shown is marked as shown there.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui.index.home.DailyRecommendManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoDailyRecommendPresenter.class)
public class EchoDailyRecommendFragment extends EchoRecommendFragment{

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        setTitle(R.string.message_today_recommend);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Marks the entry at the selected position as shown, but only when the list holds entries.
        if (CollectionUtils.isNotEmpty(mMRecommendList)){
            DailyRecommendManager.getInstance().markShown(mMRecommendList.get(position));
        }
    }

    @Override
    public void setData(int page, List<MRecommend> data) {
        super.setData(page, data);
        if (mMRecommendList!=null){
            DailyRecommendManager.getInstance().cacheRecommends(mMRecommendList);
            int index=DailyRecommendManager.getInstance().getFirstUnreadIndex();
            // setCurrentItem is called only when the index differs. onPageSelected is then called
            // directly so the starting entry is marked even when the pager did not move.
            if (index!=mViewPager.getCurrentItem()){
                mViewPager.setCurrentItem(index);
            }
            onPageSelected(index);
        }
    }

    @Override
    protected boolean enAbelAutoPlay(){
        return false;
    }

    /**
     * Left empty, so reaching the end never requests another page.
     */
    @Override
    protected void onLoadMore() {
    }
}
