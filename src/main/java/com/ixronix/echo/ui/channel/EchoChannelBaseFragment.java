/*
 * Shows a paged list of channels for one channelTag, filling a LikeChannelAdapter either from JSON
 * cached per page in a shared-preferences file or from ExploreApi, wrapping each MChannel in an
 * MLikeChannel. Pull-to-refresh empties the cached pages seen so far and resets paging, so the
 * next load goes to the network; load-more increments the page and loads it. Cache keys join tag,
 * page number, the order "hot" and the app language, and total channel counts are cached and
 * posted on EventBus as ChannelNumModel. Subclasses choose the tag and the adapter type.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ExploreApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.ChannelNumModel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LikeChannelAdapter;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EchoChannelBaseFragment extends EchoListFragment<LikeChannelAdapter> {

    protected ExploreApi mApiExplore;

    /**
     * key-value
     * sharepreference name
     */
    public static final String SHAREPREFERENCES_NAME_CHANNEL = "com.ixronix" + ".echo.channel";


    /**
     * Non-null only while a network load is in flight; both response paths clear it, load-more is
     * ignored while it is set, and loadChannels cancels it before starting another.
     */
    protected BaseRequest<RespMusicChannel> mVoiceChannelRequest;

    /**
     * Part of every cache key and of the request, so it must be set before loading.
     */
    protected String channelTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Replaces the content view created by super with the channel layout.
        mContentView = (ViewGroup) inflate(R.layout.echo_base_channel_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        init();
    }

    public void init() {
        // The adapter type comes from getChannelAdapterType so subclasses can change how rows
        // render without overriding init.
        mListView.setBackgroundResource(R.color.white);
        mListView.setDivider(null);
        mAdapter = new LikeChannelAdapter(this);
        mAdapter.setType(getChannelAdapterType());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // mDataPage can still be null before the first load.
                if (null == mDataPage) {
                    mDataPage = new MDataPage();
                }
                // Empties every cached page up to the current one, e.g. page 3 clears pages 1, 2
                // and 3, so loadChannels misses the cache and fetches fresh data; cached total
                // counts are left as they are.
                for (int i = 0; i < mDataPage.page; i++) {
                    SettingsUtils.setStringInFile(getActivity(), SHAREPREFERENCES_NAME_CHANNEL,
                            getSharePreferenceKey(channelTag, i + 1,
                                    "hot"), "", true);
                }
                // Paging is reset only after the keys are built, because the loop needs the old
                // page count.
                mDataPage.reset();
                loadChannels();
            }

            @Override
            public void onLoadMore() {
                // 请求数据加载
                if (null == mVoiceChannelRequest) {
                    if (null == mDataPage) {
                        mDataPage = new MDataPage();
                    }
                    mDataPage.page++;
                    loadChannels();
                }
            }
        });

    }

    /**
     * Same cache path as loadChannels, but it shows the progress bar first and posts no channel
     * count.
     */
    @Deprecated
    public void loadChannelsFromCache() {
        addProgressBar();
        String cache = SettingsUtils.getStringInFile(getActivity(), SHAREPREFERENCES_NAME_CHANNEL,
                getSharePreferenceKey(channelTag, mDataPage.page, "hot"));
        // An empty string is what onRefresh writes to clear a page, so it counts as a cache miss.
        if (!"".equals(cache)) {
            onLoad(mListView);
            List<MChannel> list = JsonUtils.toJSONLisBean(cache,
                    new TypeToken<List<MChannel>>() {
                    });
            // MAX_VALUE keeps paging from treating any loaded page as the last one.
            mDataPage.pageCount = Integer.MAX_VALUE;
            ArrayList<MLikeChannel> likeList = new ArrayList<>();
            for (MChannel channel : list) {
                MLikeChannel mLikeChannel = new MLikeChannel();
                mLikeChannel.setChannel(channel);
                likeList.add(mLikeChannel);
            }
            setData(mDataPage, mAdapter, mListView, likeList);
        } else {
            loadChannels();
        }
    }

    /**
     * channel 数据源
     */
    public void loadChannels() {
        // A cache hit fills the list and posts the cached total count without a request; mDataPage
        // must already exist here.
        String cache = SettingsUtils.getStringInFile(getActivity(), SHAREPREFERENCES_NAME_CHANNEL,
                getSharePreferenceKey(channelTag, mDataPage.page, "hot"));
        if (!"".equals(cache)) {
            onLoad(mListView);
            hideProgressBar();
            List<MChannel> list = JsonUtils.toJSONLisBean(cache,
                    new TypeToken<List<MChannel>>() {
                    });
            mDataPage.pageCount = Integer.MAX_VALUE;
            ArrayList<MLikeChannel> likeList = new ArrayList<>();
            for (MChannel channel : list) {
                MLikeChannel mLikeChannel = new MLikeChannel();
                mLikeChannel.setChannel(channel);
                likeList.add(mLikeChannel);
            }
            setData(mDataPage, mAdapter, mListView, likeList);
            String channelNum = SettingsUtils.getStringInFile(getActivity(), SHAREPREFERENCES_NAME_CHANNEL,
                    getChannelNumSharePreferenceKey(channelTag, mDataPage.page,"hot"));
            EventBus.getDefault().post(new ChannelNumModel(channelNum));

        } else {
            if (null == mApiExplore) {
                mApiExplore = new ExploreApi(mVolleyTag);
            }
            // Cancelling the previous request keeps an older page from arriving after the newer
            // one.
            if (null != mVoiceChannelRequest) {
                mVoiceChannelRequest.cancel();
            }

            mVoiceChannelRequest = mApiExplore.getChannelsFiltered(new ResponseListener() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            handleChannelResponse((RespMusicChannel) response);
                        }

                        public void handleChannelResponse(RespMusicChannel channel) {
                            // The raw response is posted on EventBus before any checks, even when
                            // its result is null.
                            EventBus.getDefault().post(channel);
                            mVoiceChannelRequest = null;
                            onLoad(mListView);
                            hideProgressBar();
                            if (null != channel && null != channel.getResult()) {
                                if (channel.getResult().getTotal_count() != null) {
                                    // The total count is stored under its own key, so a later
                                    // cache hit can post it again.
                                    SettingsUtils.setStringInFile(getActivity(), SHAREPREFERENCES_NAME_CHANNEL, getChannelNumSharePreferenceKey(channelTag, mDataPage.page, "hot"),
                                            channel.getResult().getTotal_count(), true);
                                    EventBus.getDefault().post(new ChannelNumModel(channel.getResult().getTotal_count()));
                                }
                                ArrayList<MChannel> items = channel.getResult().getData();
                                if (null != items && !items.isEmpty()) {
                                    mDataPage.pageCount = Integer.MAX_VALUE;

                                    ArrayList<MLikeChannel> likeList = new ArrayList<MLikeChannel>();
                                    for (MChannel channel2 : items) {
                                        MLikeChannel mLikeChannel = new MLikeChannel();
                                        mLikeChannel.setChannel(channel2);
                                        likeList.add(mLikeChannel);
                                    }
                                    setData(mDataPage, mAdapter, mListView, likeList);

                                    // Only non-empty pages are cached, so an empty page is
                                    // requested again next time.
                                    SettingsUtils.setStringInFile(
                                            getActivity(),
                                            SHAREPREFERENCES_NAME_CHANNEL,
                                            getSharePreferenceKey(channelTag, mDataPage.page, "hot"),
                                            JsonUtils

                                                    .jsonFromObject(items),
                                            true);
                                } else {
                                    // No more pages: load-more is turned off, and on page 1 the
                                    // adapter is emptied so a refresh does not leave old channels
                                    // showing.
                                    mDataPage.pageCount = 0;
                                    mListView.setHasMoreData(false);
                                    if (mDataPage.page == 1) {
                                        mAdapter.replaceItems(null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onLoad(mListView);
                            hideProgressBar();
                            mVoiceChannelRequest = null;
                            // Steps back the page added by onLoadMore so a retry requests the same
                            // page, never going below 0.
                            if (mDataPage.page > 0) {
                                mDataPage.page--;
                            }
                        }
                    }, channelTag,
                    mDataPage.page, "hot", 10, 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    /**
     * @param channel 频道标签
     * @param i       页码
     * @param order   排序
     */
    public String getSharePreferenceKey(String channel, int i, String order) {
        // Pieces are joined without separators: tag "rock", page 2 and app language "en" give
        // "channelrock2hoten".
        return "channel" + channel + String.valueOf(i) + order
                + LanguageManager.getAppLan();
    }

    /**
     * 每个频道的条数
     */
    public String getChannelNumSharePreferenceKey(String channel, int i, String order) {
        // Adds "total_count" before the language so counts share the file without overwriting the
        // page JSON of the same tag and page.
        return "channel" + channel + String.valueOf(i) + order
                + "total_count" + LanguageManager.getAppLan();
    }

    /**
     * Default row type; subclasses override this to change how LikeChannelAdapter renders.
     */
    public int getChannelAdapterType() {
        return 0;
    }

}
