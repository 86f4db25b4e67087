/*
 * Renders one channel section, "my", "hot" or "new", as a titled row with a horizontal list of
 * channel squares and a "more" link. Binding sets the title and the link, and the overridden hooks
 * store the section type and fill the list adapter. When more channels exist, a ChannelMore marker
 * is appended as the last cell. Holders built from a parent register with the default EventBus and
 * unregister in clear.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelListInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelMineHotNewHolder extends EchoBaseChannelHolder<MChannelListInfo> {
    /**
     * The number of cells a section shows before the "more" link is needed; a total above it, or
     * no total at all, counts as more.
     */
    public static final int DEFAULT_COUNT = 9;

    @BindView(R.id.title_tvp)
    TextView mTitleTvp;

    @BindView(R.id.tv_get_more)
    TextView mTvGetMore;

    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView mRVList;

    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * Set only in preprocess, and read by setChannel to label the marker.
     */
    private String mCurrentType;

    public ChannelMineHotNewHolder() {
        super();
    }

    /**
     * Registration happens only in this constructor, so a holder made without arguments is not
     * subscribed; clear unregisters.
     */
    public ChannelMineHotNewHolder(final ViewGroup parent) {
        super(parent, R.layout.layout_channel_horizontal_music_types);
        EventBus.getDefault().register(this);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(final ViewGroup parent) {
        return new ChannelMineHotNewHolder(parent);
    }

    @Override
    public void setData(MChannelListInfo mChannelListInfo) {
        super.setData(mChannelListInfo);
        initTextAndListener();
    }

    @Override
    protected void preprocess() {
        mCurrentType = data.getType();
    }

    @Override
    protected void initText() {

    }

    private void initTextAndListener() {
        if (!TextUtils.isEmpty(data.getName())) {
            mTitleTvp.setText(data.getName());
        } else {
            mTitleTvp.setText("");
        }
        if (!TextUtils.isEmpty(data.getIco_url())) {
            ImageLoadUtils.loadCompoundDrawable(data.getIco_url(), mTitleTvp, 0);
        } else {
            mTitleTvp.setCompoundDrawables(null, null, null, null);
        }
        mTvGetMore.setText(R.string.wallet_withdraw_viewmore);
        // An unknown type leaves the action id null, which is still passed to ApiRequests.byType
        // before the list activity opens for this section.
        mTvGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = data.getType();
                String actionId = null;
                switch (type) {
                    case "my":
                        actionId = "4002";
                        break;
                    case "hot":
                        actionId = "4004";
                        break;
                    case "new":
                        actionId = "4003";
                        break;
                }
                ApiRequests.byType(actionId);
                EchoChannelDetailListActivity.open(mContext, data);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter and layout manager are built once per holder and reused on later binds;
        // square cells and the marker cell each get their own holder.
        if (null == mAdapter) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MChannel.class, new ChannelCellSquareHolder());
            mAdapter.build(ChannelMore.class, new ChannelCellMoreHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRVList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRVList.setLayoutManager(mLayoutManager);
            mRVList.setAdapter(mAdapter);
        }
        final String totalCount = data.getTotal_count();
        // total_count must be empty or numeric, or parseInt throws; for example, "12" gives 12 >
        // 9, so the link is shown, while "9" hides it.
        boolean needMore = TextUtils.isEmpty(totalCount) || Integer.parseInt(totalCount) > DEFAULT_COUNT;
        List<MChannel> list = ((MChannelListInfo) data).getList();
        // A null or empty list clears the adapter's previous data and sets the link's visibility
        // from the total.
        if (!CollectionUtils.isEmpty((Collection) list)) {
            // When more is needed, setChannel appends the marker to the data's own list before the
            // list is handed to the adapter.
            if (needMore) {
                setChannel(list);
                mTvGetMore.setVisibility(View.VISIBLE);
            } else {
                mTvGetMore.setVisibility(View.GONE);
            }
            mAdapter.setData(list);

        } else {
            mTvGetMore.setVisibility(needMore ? View.VISIBLE : View.GONE);
            mAdapter.setData(new ArrayList<MChannel>());
        }
        scrollToLastPos();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRVList;
    }

    /**
     * Appends a ChannelMore marker labelled with mCurrentType only if the list has at most nine
     * items and does not already end in a marker; nine channels grow to ten, and rebinding the
     * same list adds nothing more. A type other than the three leaves the marker unlabelled.
     */
    public void setChannel(List<MChannel> mChannelList) {
        if (mChannelList.size() < DEFAULT_COUNT + 1 && (mChannelList.isEmpty()
                || !(mChannelList.get(mChannelList.size() - 1) instanceof ChannelMore))) {
            ChannelMore channelMore = new ChannelMore();
            switch (mCurrentType) {
                case "new":
                    channelMore.setCheckoutMoreType("new");
                    break;
                case "my":
                    channelMore.setCheckoutMoreType("my");
                    break;
                case "hot":
                    channelMore.setCheckoutMoreType("hot");
                    break;
            }
            mChannelList.add(channelMore);
        }
    }

    /**
     * Empty subclass used only as the marker cell's type, so the adapter can tell it apart from
     * real channels.
     */
    public static class ChannelMore extends MChannel {

    }

    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }
}
