/*
 * Daily recommendation screen whose data comes from DailyRecommendPresenter:
 * SoundsHolder.SoundsData items render with SoundsHolder, and MVoiceDetails items render with
 * HomeSoundHolder. The first load starts from buildAdapterHolder once the adapter mappings and
 * decoration are set. On a play-status or bell red-point event, it refreshes every SoundsHolder
 * the adapter currently holds.
 */
package com.ixronix.echo.ui.index.home;

import android.content.Context;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@Route({"http://www.music-site.example/daily_recommend", "https://www.music-site.example/daily_recommend",
        "musicapp://www.music-site.example/daily_recommend"})
@RequiresPresenter(DailyRecommendPresenter.class)
public class DailyRecommendFragment extends BaseListFragment<DailyRecommendPresenter, List> {


    @Override
    public void buildAdapterHolder() {
        mAdapter.build(SoundsHolder.SoundsData.class, SoundsHolder.class);
        mAdapter.build(MVoiceDetails.class, HomeSoundHolder.class);
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        mRecyclerView.setBackgroundResource(R.drawable.white);
        // Loading starts only after the data classes are mapped to holders, so the first items
        // have holders to render them.
        onRefresh();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setTitle(R.string.daily_recommend_music);
    }

    // Navigates through Router to the first route declared on this class.
    public static void open(Context ctx) {
        Router.build("http://www.music-site.example/daily_recommend").go(ctx);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MEchoEventBusEntity obj) {
        // Other event types are ignored.
        switch (obj.getEventBusType()){
            case REFRESH_BELL_RED_POINT:
            case TYPE_PLAY_STATUS: {
                // 稍后刷新各 SoundsHolder 的显示状态
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        APPConfig.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (SuperViewHolder holder : mAdapter.getHolders()) {
                                    if (holder instanceof SoundsHolder) {
                                        holder.refresh();
                                    }
                                }
                            }
                        },100);
                    }
                });

            }
        }

    }

    @Override
    protected int getToolbarFlags() {
        // The back and disk toolbar flags are combined bitwise.
        return FLAG_BACK | FLAG_DISK;
    }
}
