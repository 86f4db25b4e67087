/*
 * Lets the user pick a channel from a paged list of hot channels or of search results, both
 * fetched through the inherited connection helper. initView puts one adapter on the main list and
 * another on the search list, titles the screen from the boolean "key" argument, and derives
 * channelType from the "tag_id" record type; edits to the search box then restart loading in hot
 * or search mode. initListener registers a single callback whose doDataConnection picks the API
 * call by mode and stores that mode in loadMode, which refresh, load-more and back handling reuse.
 * When "key" is false, tapping a main-list row finishes with that channel in the result intent.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api.channel.ApiChannel;
import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.channel.RespChannel;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.XListView;

import java.util.List;

public class EchoSubChannelFragment extends EchoListFragment implements XListView.RefreshListener {
    /**
     * Request modes passed to sendPrimary and handed back as the mode argument of each callback
     * method.
     */
    protected static final int MODE_HOT = 0;
    protected static final int MODE_SEARCH = 1;
    /**
     * Mode of the most recent request, set in doDataConnection; refresh and load-more resend with
     * it, and doCanBack reports search mode from it.
     */
    protected int loadMode;
    private ChannelAdapter mAdapter;
    private ChannelAdapter mSearchAdapter;
    private EchoCommon.RECORD_TYPE recordType;
    @Override
    public void initView() {
        super.initView();
        mSearchAdapter = new ChannelAdapter(this);
        mListViewSearch.setAdapter(mSearchAdapter);

        mAdapter = new ChannelAdapter(this);
        mListView.setAdapter(mAdapter);
        boolean mIsThumb = getArguments().getBoolean("key");
        if (mIsThumb) {
            mTopTitle.setText("大家都在玩的echo频道");
        } else {
            mTopTitle.setText("选择频道");
        }

        // The record type is compared by identity with the enum constants, so a missing "tag_id"
        // argument (null) falls into the 18 branch.
        recordType = (EchoCommon.RECORD_TYPE) getArguments().getSerializable("tag_id");

        // Any record type other than NORMAL and NORMAL_NEXT gives channel type 18, and those two
        // give 16; the number is sent as a string to both the hot-list call and the search call.
        if (recordType != EchoCommon.RECORD_TYPE.NORMAL &&
                recordType != EchoCommon.RECORD_TYPE.NORMAL_NEXT) {
            channelType = 18;
        } else {
            channelType = 16;
        }

        mSearchEt.setVisibility(View.VISIBLE);
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box sends a hot-list request with the current mDataPage, while any
                // non-empty text starts a search from a freshly reset page object; each edit sends
                // a new request.
                if (SpanUtils.isEmpty(mSearchEt.getText().toString())) {

                    mConnectionUtils.sendPrimary(MODE_HOT);
                } else {
                    mDataPage=(MDataPage) new MDataPage().reset();
                    mConnectionUtils.sendPrimary(MODE_SEARCH);
                }
            }
        });
        // The search list shows one page only, because pull to refresh and pull to load more are
        // both off.
        mListViewSearch.setPullLoadEnable(false);
        mListViewSearch.setPullRefreshEnable(false);
    }

    /**
     * Channel type set in initView and sent with every request.
     */
    private int channelType;

    @Override
    public void initListener() {
        ConnectionCallback mConnectionListener = new ConnectionCallback() {

            @Override
            public void doProcessError(int mode, String description) {

                ToastUtils.show(getApplicationContext(), description);
                onLoad(mListView);
            }

            @Override
            public void doProcessData(int mode, Object... params) {
                onLoad(mListView);

                // The response is read from params[1] and cast to RespChannel, so any other type
                // there throws ClassCastException.
                RespChannel response = (RespChannel) params[1];
                mDataPage = response.mDataPage;
                if (mDataPage != null) {
                    // A page number of 0 from the server is bumped to 1, so the next load-more
                    // asks for page 2 rather than 1.
                    if (mDataPage.page == 0) {
                        mDataPage.page++;
                    }
                    checkData(response.list);
                    //先加载完可见的item
                    if (mDataPage.hasMore() && mode == MODE_HOT) {
                        onLoadMore();
                    }
                }
            }

            @Override
            public Object doDataConnection(int mode, Object... params)
                    throws Exception {
                // Recorded before the request is made, so later refresh and load-more calls reuse
                // this mode.
                loadMode = mode;
                ApiChannel client = new ApiChannel();
                Object resp = null;
                if (mode == MODE_HOT) {
                    resp = client.getNewOrHotList(true, channelType + "",
                            ApiChannel.CHANNEL_ACT.ACT_HOT, mDataPage.page, 1);

                } else {
                    resp = client.search(mSearchEt.getText().toString(), mDataPage.page, channelType + "", 1);
                }

                return resp;
            }
        };

        mConnectionUtils.setPrimary(mConnectionListener);
        mConnectionUtils.sendPrimary(MODE_HOT);
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        boolean mIsThumb = getArguments().getBoolean("key");
                        if (!mIsThumb) {
                            Intent intent = new Intent();
                            // Header rows shift positions, so the header count is subtracted and
                            // the result is bounds-checked against the adapter data before use.
                            position -= mListView.getHeaderViewsCount();
                            if (position >= 0
                                    && position < mAdapter.getData().size()) {
                                intent.putExtra("KEY_CHANNEL", mAdapter.getData().get(position));
                                finish(intent);
                            }
                        }
                    }
                });


        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is running is ignored; otherwise the page is reset and the
        // last mode is sent again.
        if (!mConnectionUtils.getPrimaryHelper().isRunning()) {
            mDataPage.reset();
            mConnectionUtils.sendPrimary(loadMode);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more needs an idle helper and another page; it advances the page before sending,
        // e.g. page 1 becomes 2.
        if (!mConnectionUtils.getPrimaryHelper().isRunning() && mDataPage.hasMore()) {
            mDataPage.page++;
            mConnectionUtils.sendPrimary(loadMode);
        }
    }

    @Override
    public boolean doCanBack() throws BackPressException {
        // True only while the last request was a search.
        return loadMode == MODE_SEARCH;
    }

    @Override
    public void doClickBlack() {
        // Emptying the box fires afterTextChanged, which sends a hot-list request, so loadMode
        // returns to MODE_HOT once that request runs.
        mSearchEt.setText("");
    }

    /**
     * Adapter over a list of channels that shows each channel's name in a plain TextView row; the
     * click handler reads getData directly rather than getItem.
     */
    class ChannelAdapter extends BaseListAdapter implements IAdapterData<MChannel> {


        public ChannelAdapter(BaseFragment basePane) {
            super(basePane);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemView;
            // New rows are built in code with a fixed height, left and right padding of 3.5 and 1
            // padding units, vertically centered text and a 16sp size; recycled TextViews are
            // reused as they are.
            if (convertView == null) {
                itemView = new TextView(EchoSubChannelFragment.this.getActivity());
                itemView.setHeight(getResources().getDimensionPixelSize(
                        R.dimen.bar_height));
                itemView.setBackgroundResource(R.drawable.item_bg);

                itemView.setPadding((int) (DeviceInfo.PADDING_UNIT * 3.5), 0, DeviceInfo.PADDING_UNIT, 0);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setTextColor(getResources().getColor(
                        R.color.echo_textcolor_dark_gray));
                itemView.setTextSize(16f);
            } else if (convertView instanceof TextView) {
                itemView = (TextView) convertView;
            } else {
                itemView = null;
            }

            // getCount returns 0 while data is null, so rows are only requested once a list has
            // been set.
            MChannel channel = data.get(position);
            itemView.setText(channel.name);
            return itemView;
        }

        private List<MChannel> data;

        @Override
        public void setData(List<MChannel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public void appendData(List<MChannel> data) {
            // With no list yet, the given list becomes the adapter's own, so later appends add
            // into it; a null argument when a list exists changes nothing but still notifies.
            if (this.data == null) {
                this.data = data;
            } else if (data != null) {
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public List<MChannel> getData() {
            return data;
        }
    }
}
