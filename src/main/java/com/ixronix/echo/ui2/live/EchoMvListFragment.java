/*
 * Lists music videos for a selected tag, two per row, under a header that holds the tag bar. The
 * fragment is its own request callback: attachData asks liveApi for the current tag's page, and
 * deliverResponse passes the result to handleVideoResponse. That method pairs the videos into rows
 * through showVideos and, on the first page of tag "0", rebuilds the tag bar. Each MTag keeps its
 * own data page and cached rows, so switching back to a tag can show its rows without a request.
 * videoRequest doubles as a busy flag: refresh, load-more and attachData start a request only
 * while it is null.
 */
package com.ixronix.echo.ui2.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MTag;
import com.ixronix.echo.data.model2.live.MVideoList;
import com.ixronix.echo.data.model2.live.RespVideoList;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.FlowLayout;

import java.util.ArrayList;

public class EchoMvListFragment extends EchoListFragment<EchoMvAdapter> implements EchoBaeApiCallback {
    private ApiLive liveApi;
    /**
     * Tag whose videos are shown. Its id must parse as an int, and initView sets it to "0" before
     * the first load.
     */
    private MTag currentTag = new MTag();
    private MVideoList videoList;
    private FlowLayout tagLayout;
    private BaseRequest videoRequest;

    @Override
    public void deliverResponse(BaseResponse baseRespone2) {
        handleVideoResponse((RespVideoList) baseRespone2);
    }

    @Override
    public void initView() {
        super.initView();

        // Adds the tag header before the adapter is set, making it the first list header.
        setupTagHeader();

        mListView.setBackgroundResource(R.drawable.echo_bg);
        mContentView.setBackgroundResource(R.drawable.echo_bg);

        currentTag.id = "0";

        mTopTitle.setText(R.string.mv_title);
        mAdapter = new EchoMvAdapter(this);
        // Only the last row rounds its bottom; the header's top-rounded background starts the
        // card.
        mAdapter.setRoundBackground(true);
        mListView.setAdapter(mAdapter);
        liveApi = new ApiLive(mVolleyTag);
        mListView.setDivider(null);
    }

    private void setupTagHeader() {
        tagLayout = new FlowLayout(getApplicationContext());
        tagLayout.setViewWidth(DeviceInfo.SCREEN_WIDTH - DeviceInfo.PADDING * 2);


        FrameLayout layout = new FrameLayout(getApplicationContext());
        View view = new View(getApplicationContext());
        view.setBackgroundResource(R.drawable.white_round_top_bg);
        // The right padding adds a tenth of PADDING to the left amount, for example 30 on the left
        // and 33 on the right for a PADDING of 30.
        layout.setPadding(DeviceInfo.PADDING, DeviceInfo.PADDING, DeviceInfo.PADDING + (DeviceInfo.PADDING / 10), 0);
        layout.addView(view);
        layout.addView(tagLayout);
        view.getLayoutParams().width = -1;
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        mListView.addHeaderView(layout);
    }

    @Override
    public void attachData() {
        super.attachData();
        if (videoRequest == null) {
            addProgressBar();
            // The page number comes from the tag's own data page, so each tag pages independently.
            videoRequest = liveApi.getVideoFromTag(this, Integer.parseInt(currentTag.id), currentTag.getDataPage().page);
        }
    }

    private void showTags(final ArrayList<MTag> tags) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DeviceInfo.PADDING;
        params.rightMargin = (int) 0;
        params.topMargin = DeviceInfo.MARGIN;
        params.bottomMargin = DeviceInfo.MARGIN;
        // Rebuilds the tag bar from scratch; null tags are skipped.
        tagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            MTag tag = tags.get(i);
            if (tag != null) {
                TextView view = (TextView) View.inflate(getActivity(), R.layout.tab_textview, null);
                // The MTag is stored under a keyed tag for the click handler, while the plain tag
                // set below holds only its id. The two slots do not overwrite each other.
                view.setTag(R.string.app_crash, tag);
                view.setText(tag.getName());
                view.setTextSize(14);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped view is marked selected before the id check, even when it is
                        // already the current tag.
                        tagLayout.setSelectView(v);
                        MTag tag = (MTag) v.getTag(R.string.app_crash);
                        // Tapping the current tag does nothing. Another tag with cached rows is
                        // shown directly; one without rows clears the pending request and goes
                        // through attachData.
                        if (!tag.getId().equals(currentTag.getId())) {
                            currentTag = tag;
                            if (currentTag.getData() == null || currentTag.getData().isEmpty()) {
                                if (videoRequest != null) {
                                    videoRequest.clear();
                                    videoRequest = null;
                                }
                                attachData();
                            } else {
                                mAdapter.setData(currentTag.getData());
                            }
                        }
                    }
                });
                // When the new list contains the current tag id, that MTag object becomes current,
                // takes over the rows cached so far, and its view starts selected. For example,
                // the initial placeholder with id "0" is replaced by the server's tag "0".
                if (currentTag.getId().equals(tag.getId())) {
                    tag.setDatas(currentTag.getData());
                    currentTag = tag;
                    view.setSelected(true);
                }
                view.setTag(tags.get(i).getId());
                tagLayout.addView(view, params);
            }
        }

    }


    public void showVideos(ArrayList<MLive> live) {
        if (live != null && !live.isEmpty()) {
            mDataPage.pageCount = 111111;
            ArrayList<ArrayList<MLive>> list = new ArrayList<ArrayList<MLive>>();
            ArrayList<MLive> news = new ArrayList<MLive>();

            int count = live.size();

            // two videos per row
            for (int i = 0; i < count; i += 2) {

                // For example, five videos give the rows [v0, v1], [v2, v3] and [v4].
                news.add(live.get(i));

                if (i + 1 < count) {
                    news.add(live.get(i + 1));
                }

                list.add(news);
                news = new ArrayList<MLive>();
            }

            // Passes the rows to setData with the tag's data page, then caches the adapter rows on
            // the tag so that a later tap on it can show them again.
            setData(currentTag.getDataPage(), mAdapter, mListView, list);
            currentTag.setDatas(mAdapter.getData());
        } else {
            // A null or empty page marks the list as having no more data and leaves the rows
            // unchanged.
            mListView.setHasMoreData(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (videoRequest == null) {
            // Resets only the current tag's page; other tags keep their cached rows and pages.
            currentTag.getDataPage().reset();
            attachData();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances only when no request is pending, so overlapping load-more calls do not
        // skip a page.
        if (videoRequest == null) {
            currentTag.getDataPage().page++;
            attachData();
        }
    }

    public void handleVideoResponse(RespVideoList respVideoList) {
        videoList = respVideoList.getResult();
        showVideos(videoList.getMusic_videos());
        // Tags are rebuilt only on the first page of tag "0", so paging, or loading another tag,
        // leaves the bar as it is.
        if (currentTag.getDataPage().page <= 1 && Integer.parseInt(currentTag.id) == 0) {
            showTags(videoList.getTags());
        }
        onLoad(mListView);
        // Releasing the request last lets the next refresh, load-more or tag tap start a new one.
        videoRequest.clear();
        videoRequest = null;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        onLoad(mListView);
        // Nulls the request so that a later refresh or load-more can retry.
        videoRequest = null;
    }
}
