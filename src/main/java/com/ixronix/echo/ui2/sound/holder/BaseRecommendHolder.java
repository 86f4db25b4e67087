/*
 * Base view holder for recommendation list items that adds two kinds of reporting. Each time a
 * non-null item is bound, its adapter position and the current grid flag are recorded with
 * RecommendStatsReporter. mark() sends a click report through PlayMarkApi, and subclasses call it
 * from their click handlers after the click is handled. Both reports read static state:
 * RecommendFragment.mIsGird, plus the channel tab and scene selection held by ChannelTabManager.
 */
package com.ixronix.echo.ui2.sound.holder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui2.sound.ChannelTabManager;
import com.ixronix.echo.ui2.sound.RecommendFragment;
import com.ixronix.echo.utils.RecommendStatsReporter;

public class BaseRecommendHolder extends BaseRVAdapter.BaseViewHolder<MRecommend> {
    public BaseRecommendHolder() {
        super();
    }

    public BaseRecommendHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(parent, layoutRes);
    }

    public BaseRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(MRecommend data) {
        // super.setData runs first, so the item is stored before it is reported; null items are
        // bound but never reported.
        super.setData(data);
        if (data!=null)
        RecommendStatsReporter.addEntry(data, getAdapterPosition(), RecommendFragment.mIsGird);
    }

    public void mark() {
        if (data == null) {
            return;
        }
        // recommendId stays 0 when the item carries no sound, for example an ad item.
        int recommendId = 0;
        if (data.getSound() != null) {
            recommendId = data.getSound().getRecommend_type();
        }
        int isGird = 0;
        if (RecommendFragment.mIsGird) {   // 目前展示的方式 声大:0, 声小:1
            isGird = 1;
        }
        // fromPage is "home" only when the holder's context is an EchoHomeFragment; in every other
        // case it is "recommend".
        String fromPage = "recommend";
        if (mContext instanceof EchoHomeFragment){
            fromPage="home";
        }
        // The object type is sent as its decimal string, so type 3 is sent as "3".
        PlayMarkApi.markCommendClick(data.getObj_type() + "", data.getObj_id(), getAdapterPosition(), fromPage, recommendId, ChannelTabManager.getSelectedItemId(), ChannelTabManager.getSelectedSceneId(), isGird);
    }

    @Override
    public void clear() {
        super.clear();
    }

}
