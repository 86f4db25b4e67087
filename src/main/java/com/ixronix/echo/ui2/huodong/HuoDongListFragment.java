/*
 * Shows a paged list of event items fetched through ApiEvent.list, ten per page. initView sets up
 * the list and adapter and starts the first load, onRefresh resets paging and reloads, and
 * onLoadMore moves to the next page. listRequest is shared by loadList, onLoadMore and the
 * response callbacks as the marker of a pending request, so at most one list request is issued at
 * a time. loadingMore tells the error path whether to roll the page counter back. Each row is a
 * HuoDongItemHolder that binds one MHuoDong and opens its detail page or a share action on click.
 */
package com.ixronix.echo.ui2.huodong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiEvent;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.huodong.MHuoDong;
import com.ixronix.echo.data.model2.huodong.RespHuoDongList;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.TextStyle;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.XListView;

/**
 * 活动详情列表
 */
public class HuoDongListFragment extends EchoListFragment<HuoDongListFragment.HDAdapter> {

    /**
     * Creates the ApiEvent on first use, tagged with mVolleyTag, and reuses it afterwards.
     */
    private ApiEvent getApiEvent(){
        if (apiEvent == null) {
            apiEvent = new ApiEvent(mVolleyTag);
        }
        return apiEvent;
    }

    private ApiEvent apiEvent;

    /**
     * Sent as the page size with every list request, next to mDataPage.page.
     */
    private static final int pageSize = 10;

    /**
     * Non-null while a list request is pending; loadList and onLoadMore do nothing while it is
     * set, and both response paths reset it to null.
     */
    private BaseRequest listRequest;
    /**
     * Set when the pending request is for a following page, so a failed load can undo the page
     * increment.
     */
    private boolean loadingMore;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_huodong_list;
    }

    @Override
    public void initView() {
        super.initView();

        mTopLayout.setVisibility(View.GONE);
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setDividerHeight(0);
        mContentView.setBackgroundResource(R.drawable.echo_bg);

        mAdapter = new HDAdapter(this);
        mListView.setAdapter(mAdapter);
        // The progress bar is hidden again by either response path of the request that loadList
        // starts here.
        addProgressBar();
        loadList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Paging goes back to its start and loadingMore is cleared so a failed refresh does not
        // decrement the page; if a request is still pending, loadList issues nothing new.
        mDataPage.reset();
        loadingMore = false;
        loadList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances only when no request is pending, so repeated load-more signals during
        // one request cannot skip pages.
        if (listRequest==null) {
            mDataPage.page++;
            loadingMore = true;
            loadList();
        }
    }

    private void loadList() {
        if (listRequest == null) {
            // Keeping the returned request in listRequest blocks further loads until a response
            // arrives; the current page and pageSize are the request arguments.
            listRequest = getApiEvent().list(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    onListLoaded((RespHuoDongList)response);
                }

                public void onListLoaded(RespHuoDongList result) {
                    // Request state is cleared before the isDestroy check, so a later load can
                    // still start even if the views are no longer updated.
                    if (listRequest!=null) {
                        listRequest.clear();
                    }
                    listRequest = null;
                    loadingMore = false;
                    // After the fragment is destroyed the result is dropped without touching the
                    // list or progress bar.
                    if (!isDestroy) {
                        hideProgressBar();
                        setData(mDataPage, mAdapter, mListView, result.getResult());
                        // Posts a TYPE_REFRES_EVENT_LIST event after each successful load that
                        // reached the list.
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_REFRES_EVENT_LIST);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    listRequest = null;
                    // Example: page 2 was shown, load-more set page 3, the request fails, so page
                    // returns to 2 and the next load-more asks for page 3 again; a failed refresh
                    // leaves the page unchanged.
                    if (loadingMore) {
                        mDataPage.page--;
                        loadingMore = false;
                    }
                    hideProgressBar();
                }
            }, mDataPage.page, pageSize, 0);
        }

    }

    /**
     * Adapter over MHuoDong items whose rows are built and bound by HuoDongItemHolder.
     */
    public static class HDAdapter extends EchoBaseAdapter<MHuoDong> {

        public HDAdapter(BaseFragment pane){
            super(pane);
        }

        public MHuoDong getHuoDong(int posItion) {
            // Returns null when no item list is set yet.
            return items == null ? null : items.get(posItion);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HuoDongItemHolder viewHolder;
            // A recycled row is expected to carry its HuoDongItemHolder as the view tag; a new row
            // creates a holder inflating item_activity.
            if (convertView == null) {
                viewHolder = new HuoDongItemHolder(pane);
            } else {
                viewHolder = (HuoDongItemHolder)convertView.getTag();
            }
            viewHolder.setModel(getHuoDong(position));
            // getView2 gives back the holder's root view, so the returned row is the one that was
            // bound.
            return viewHolder.getView2();
        }

        @Override
        public Object getItem(int position) {
            return getHuoDong(position);
        }

    }

    /**
     * Binds one MHuoDong to the item_activity row and handles taps on the row and on its share
     * icon.
     */
    private static class HuoDongItemHolder extends ViewHolder<MHuoDong> {

        ImageView picView;

        ImageView shareView;

        TextView kindView;
        TextView titleView;
        TextView joinNumView;
        TextView desView;

        public HuoDongItemHolder(BaseFragment pane) {
            super(View.inflate(DeviceInfo.context, R.layout.item_activity, null));
            setFragment(pane);

            picView = (ImageView)findView(R.id.pic);
            shareView = (ImageView)findView(R.id.share);
            kindView = (TextView)findView(R.id.kind);
            titleView = (TextView)findView(R.id.title);
            joinNumView = (TextView)findView(R.id.join_num);
            desView = (TextView)findView(R.id.des);

            // Both listeners are this holder, so onClick tells the row and the share icon apart by
            // view identity.
            itemView.setOnClickListener(this);
            shareView.setOnClickListener(this);
        }

        @Override
        public void setModel(MHuoDong data) {
            super.setModel(data);

            if (data != null) {
                // Nothing is bound for a null model, so a recycled row keeps its earlier content.
                loadImage2(data.preview_pic, picView, R.color.line);

                // An item that is not expired shows activity_now in green 0xff00ae05; an expired
                // one shows activity_old in grey 0xff999999.
                boolean flag = !data.isExpire();
                kindView.setText(flag ? getString2(R.string.activity_now) : getString2(R.string.activity_old));
                kindView.setTextColor(flag ? 0xff00ae05 : 0xff999999);

                titleView.setText(data.title);
                // Example: user_count 12 passes "12 " and the join_num string to
                // SpanUtils.colorText with colour #00AE05 and HIGHLIGHT style.
                joinNumView.setText(SpanUtils.colorText(data.user_count + " ",
                        getString2(R.string.join_num),
                        "#00AE05", TextStyle.HIGHLIGHT));
                desView.setText(data.preview_text);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until a model has been bound.
            MHuoDong data = getModel();
            if (data != null) {
                if (v == itemView) {
                    // A row tap opens the detail screen for this item's id.
                    HuoDongDetailActivity.open(fragment, data.getId());
                } else if (v == shareView){
                    ((EchoBaseFragment)fragment).
                    shareTitle("喜欢这个app「@SampleSounds」，可以做有声表情，还有很多好玩的声音、好听的歌~",
                            "现在就开始用「@SampleSounds」录下精彩、制作有声表情、分享音乐 "+data.share_url,
                            data.preview_pic, data.share_url, null);
                }
            }
        }

    }
}
