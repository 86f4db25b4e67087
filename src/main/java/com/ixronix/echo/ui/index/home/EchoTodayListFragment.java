/*
 * Lists today's recommendations, with EchoTodayListPresenter as the data source and a centred
 * title image in the toolbar. MRecommend rows are matched to holders by a key that joins obj_type
 * with the class name. Sound items use EchoTodaySoundHolder, types 6 and 4 use the topic layout,
 * types 12 and 11 use the default card, and label rows use TodayLabelHolder. The list loads itself
 * once its parameters are initialised.
 */
package com.ixronix.echo.ui.index.home;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.voice.MRecommend;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoTodayListPresenter.class)
public class EchoTodayListFragment extends BaseListFragment<EchoTodayListPresenter, List> {

    @Override
    public void setData(int action, List data) {
        super.setData(action, data);
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        // The title image is centred with RelativeLayout rules, so the toolbar must accept
        // RelativeLayout.LayoutParams.
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.icon_title_today);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mToolbar.addView(imageView,layoutParams);
        // Starts the first load as soon as the list setup finishes.
        onRefresh();
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new BaseRVAdapter(getIContext()) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
            }
        };
    }

    @Override
    public void buildAdapterHolder() {
        //单曲
        mAdapter.build("1" + MRecommend.class.getName(), new EchoTodaySoundHolder());
        //图片
        mAdapter.build("6" + MRecommend.class.getName(), new EchoTodayBaseHolder() {
            @Override
            protected int contentLayoutRes() {
                return R.layout.item_today_topic;
            }
        });

        //歌单
        mAdapter.build("12" + MRecommend.class.getName(),new EchoTodayBaseHolder());
        //电台
        mAdapter.build("11" + MRecommend.class.getName(),new EchoTodayBaseHolder());
        //主题
        mAdapter.build("4" + MRecommend.class.getName(),new EchoTodayBaseHolder(){
            @Override
            protected int contentLayoutRes() {
                return R.layout.item_today_topic;
            }
        });
        mAdapter.build(TodayLabelHolder.TodayLabelData.class, new TodayLabelHolder());
    }

    @Override
    protected int getToolbarFlags() {
        // Shows the back control together with the FLAG_DISK toolbar option.
        return FLAG_BACK | FLAG_DISK;
    }
}
