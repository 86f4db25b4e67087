/*
 * Shows the discovery tab as one list of typed rows. A full load fetches albums, events and topics
 * together and replaces the adapter's items, while load-more fetches further topic pages and
 * appends them. Both requests share one slot, so starting either cancels the one still pending.
 * Topics are grouped under month labels, and the last label is kept across pages, so an appended
 * page continues the current group instead of repeating its header. Every response or error first
 * checks isDestroy, then hides the progress bar and passes the list to onLoad.
 */
package com.ixronix.echo.ui.main;

import android.text.format.DateFormat;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.discovery.DiscoveryResult;
import com.ixronix.echo.data.model2.discovery.RespDiscovery;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.topic.RespTopics;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.DiscoveryAdapter;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class EchoDiscoveryFragment extends EchoListFragment<DiscoveryAdapter> {

    /**
     * Created on first use with the fragment's Volley tag.
     */
    private TopicApi     mApi;
    /**
     * The one pending request, replaced by each load.
     */
    private BaseRequest  mRequest;
    /**
     * Month label of the last topic row emitted; null forces a new header.
     */
    private String       mLastDateLabel;
    /**
     * Next topic page for load-more. It is reset to 2 after each full load and moves forward only
     * when a page arrives.
     */
    private int          mPage = 2;

    @Override
    protected void setSearchLayout() {
        super.setSearchLayout();
        mSearchHeader.setPadding(mSearchHeader.getPaddingLeft(), mSearchHeader.getPaddingTop(),
                mSearchHeader.getPaddingRight(), 0);
    }

    @Override
    public void initView() {
        super.initView();
        mAdapter = new DiscoveryAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void attachData() {
        super.attachData();
    }

    @Override
    protected void onLazyLoad() {
        addProgressBar();
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadTopic(mPage);
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        onLoad(mListView);
    }

    private TopicApi getApi() {
        if (mApi == null) mApi = new TopicApi(mVolleyTag);
        return mApi;
    }

    private void loadData() {
        // Cancelling first keeps a slower earlier response from being delivered over the newer
        // one.
        if (mRequest != null) mRequest.cancel();

        mRequest = getApi().getHotDiscovery(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleDiscovery((RespDiscovery) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (isDestroy()) {
                    return;
                }

                hideProgressBar();
            }

            public void handleDiscovery(RespDiscovery result) {
                if (isDestroy()) {
                    return;
                }

                hideProgressBar();

                if (result != null && result.getResult() != null) {
                    setData(result.getResult());

                    // Once fresh discovery data arrives, the cached event-tip count is cleared and
                    // the updated object is posted on EventBus to MNewNum subscribers.
                    MNewNum newNum = NewNumManager.getInstance().getCachedNewNum();
                    if (newNum != null && newNum.getNew_event_tip() > 0) {
                        newNum.setNew_event_tip(0);
                        EventBus.getDefault().post(newNum);
                    }
                }
            }
        });
    }

    private void loadTopic(final int page) {
        if (mRequest != null) mRequest.cancel();
        mRequest = getApi().getTopicList(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleTopics((RespTopics) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) {
                    return;
                }

                hideProgressBar();
            }

            public void handleTopics(RespTopics result) {
                if (isDestroy()) {
                    return;
                }

                hideProgressBar();

                if (result != null) {
                    ArrayList<MTopic> list = (ArrayList<MTopic>) result.getResult();
                    if (list != null) {
                        ArrayList<DiscoveryAdapter.DiscoveryItem> data = parseData(list);
                        ((DiscoveryAdapter) mAdapter).appendItems(data);
                        // Moves forward only on a non-null list, so a failed page or a missing
                        // list is asked for again on the next load-more.
                        mPage = page + 1;
                    }
                }
            }
        }, page, LIMIT);
    }

    /**
     * Builds the rows in order: one type-7 row per album, then a type-0 event header with type-2
     * event rows, then a type-3 topic header with dated topic rows. Whether topics exist also
     * decides whether load-more is enabled.
     */
    private void setData(DiscoveryResult result) {
        ArrayList<DiscoveryAdapter.DiscoveryItem> data = new ArrayList<>();
        // Reset so the first topic of a full load always gets a date header.
        mLastDateLabel = null;

        // Album

        ArrayList<MAlbum> albums = result.getAlbum();
        if (!SettingsUtils.isCollectionEmpty(albums)) {
            for (MAlbum album : albums) {
                DiscoveryAdapter.DiscoveryItem di = new DiscoveryAdapter.DiscoveryItem(7);
                di.album = album;
                data.add(di);
            }
        }

        // Event
        ArrayList<MEvent> events = result.getEvent();
        ArrayList<MTopic> topics = result.getTopic();
        if (!SettingsUtils.isCollectionEmpty(events)) {
            data.addAll(parseEvent(events));
        }

        // Topic
        if (!SettingsUtils.isCollectionEmpty(topics)) {
            data.add(new DiscoveryAdapter.DiscoveryItem(3));
            // The value is one more than the list size right after the topic header is added. For
            // example, 2 albums plus an event header and 3 events make 6 rows, the header makes 7,
            // so 8 is set.
            mAdapter.setSelectedPosition(data.size() + 1);
            data.addAll(parseData(topics));
            mListView.setHasMoreData(true);
        } else {
            mListView.setHasMoreData(false);
        }

        ((DiscoveryAdapter) mAdapter).replaceItems(data);
        mPage = 2;
    }

    /**
     * Pairs MVs into type-6 rows of two under a type-5 header and numbers each from 1 by position.
     * An odd count removes the last element from the caller's own list. For example, 5 MVs lose
     * the fifth and give rows (1,2) and (3,4) after the header.
     */
    private ArrayList<DiscoveryAdapter.DiscoveryItem> parseMvs(ArrayList<MMv> mvs) {
        ArrayList<DiscoveryAdapter.DiscoveryItem> result = new ArrayList<>();
        DiscoveryAdapter.DiscoveryItem di = new DiscoveryAdapter.DiscoveryItem(5);
        result.add(di);
        int count = mvs.size();

        if (count % 2 == 1) mvs.remove(--count);

        for (int i = 0; i < count; i += 2) {
            MMv left = mvs.get(i);
            if (left != null) left.positionInList = i + 1;
            MMv right = mvs.get(i + 1);
            if (right != null) right.positionInList = i + 2;
            ArrayList<MMv> temp = new ArrayList<>();
            temp.add(left);
            temp.add(right);
            di = new DiscoveryAdapter.DiscoveryItem(6);
            di.mvs = temp;
            result.add(di);
        }
        return result;
    }

    /**
     * The type-0 header is always added, even when every event is null and no event row follows
     * it.
     */
    private ArrayList<DiscoveryAdapter.DiscoveryItem> parseEvent(ArrayList<MEvent> events) {
        ArrayList<DiscoveryAdapter.DiscoveryItem> result = new ArrayList<>();
        DiscoveryAdapter.DiscoveryItem di = new DiscoveryAdapter.DiscoveryItem(0);
        result.add(di);
        for (MEvent item : events) {
            if (item != null) {
                di = new DiscoveryAdapter.DiscoveryItem(2);
                di.event = item;
                result.add(di);
            }
        }
        return result;
    }

    /**
     * Emits a type-1 label row whenever a topic's month label differs from the last one, then a
     * type-4 topic row. Null topics are skipped and leave the label unchanged. For example, topics
     * from March, March and April give label, topic, topic, label, topic.
     */
    private ArrayList<DiscoveryAdapter.DiscoveryItem> parseData(ArrayList<MTopic> list) {
        ArrayList<DiscoveryAdapter.DiscoveryItem> result = new ArrayList<>();
        for (MTopic item : list) {
            if (item != null) {
                String dateLabel = formatDate(item.getCreated_at());
                if (!dateLabel.equals(mLastDateLabel)) {
                    DiscoveryAdapter.DiscoveryItem di = new DiscoveryAdapter.DiscoveryItem(1);
                    mLastDateLabel = dateLabel;
                    di.title = mLastDateLabel;
                    result.add(di);
                }
                DiscoveryAdapter.DiscoveryItem ditem = new DiscoveryAdapter.DiscoveryItem(4);
                ditem.topic = item;
                result.add(ditem);
            }
        }
        return result;
    }

    /**
     * Reads the string as Unix seconds, and null or an unparsable value falls back to now. The
     * output keeps only year and month, so all topics from one month share a label.
     */
    public static String formatDate(String date) {
        long time;
        try {
            if (date == null) {
                time = System.currentTimeMillis();
            } else {
                long seconds = Long.parseLong(date);
                time = seconds * 1000;
            }
        } catch (Exception e) {
            time = System.currentTimeMillis();
        }
        return String.valueOf(DateFormat.format("- yyyy-MM. -", time));
    }

    @Override
    public void saveCache() {
        super.saveCache();
    }

    @Override
    public boolean useSimpleLayout() {
        return true;
    }

    @Override
    public boolean isShowSearch() {
        return true;
    }

    @Override
    public String getSearchHintTab() {
        return "find";
    }
}
