/*
 * Loads a paged list of music videos and albums and turns each page into header, album and
 * two-video rows for DiscoveryMvAdapter. onRefresh and onLoadMore both go through loadData, which
 * lets only one request run at a time through mLoadVideoReq. A successful response goes to setData
 * and advances mPage. Page 1 replaces the rows kept in mData, later pages are appended to them,
 * and the whole list is handed to the adapter each time.
 */
package com.ixronix.echo.ui2.mv;

import android.graphics.Color;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MVideoList;
import com.ixronix.echo.data.model2.live.RespVideoList;
import com.ixronix.echo.ui.EchoListFragment;

import java.util.ArrayList;

/**
 * MV
 */
public class EchoMvListFragment extends EchoListFragment<DiscoveryMvAdapter> {
    private LiveApi2       mApiLive;
    private BaseRequest    mLoadVideoReq;

    /**
     * The next page to fetch; it starts at 1 and becomes page + 1 after each successful response.
     */
    private int            mPage = 1;

    private ArrayList<DiscoveryMvAdapter.DiscoveryItem> mData;

    @Override
    public void initView() {
        super.initView();
        mContentView.setBackgroundColor(Color.WHITE);
        setTitle(R.string.echo_mv);
        mAdapter = new DiscoveryMvAdapter(this);
        mListView.setAdapter(mAdapter);
        mApiLive = new LiveApi2(this.mVolleyTag);
        mListView.setDivider(null);
    }

    @Override
    public void attachData() {
        onRefresh();
    }

    private void loadData(final int page) {
        // A request in flight blocks a new one; both callbacks clear mLoadVideoReq.
        if (null != mLoadVideoReq) return;

        // Only a first-page load shows the progress bar.
        if (1 == page) addProgressBar();

        mLoadVideoReq = mApiLive.getMusicVideoList(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespVideoList) response);
            }

            public void handleResponse(RespVideoList response) {
                // A null response or result leaves the list and mPage unchanged but still ends the
                // loading state.
                if (null != response && null != response.getResult()) {
                    setData(response.getResult(), page);
                    mPage = page + 1;
                }

                onLoad(mListView);
                mLoadVideoReq.release();
                mLoadVideoReq = null;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoad(mListView);
                // mPage is not advanced, so the next load-more asks for the same page again.
                mLoadVideoReq = null;
            }

        }, 0, page);
    }

    private void setData(MVideoList mVideoList, int pageNum) {
        ArrayList<MAlbum> mAlbums = mVideoList.getAlbum();
        ArrayList<MMv> mMvs = mVideoList.getMusic_videos();

        ArrayList<DiscoveryMvAdapter.DiscoveryItem> datas = new ArrayList<>();
        // Albums and their header appear only on page 1; albums in later pages are ignored. Item
        // type 0 is used for headers, 2 for albums and 1 for video rows.
        if (CollectionUtils.isNotEmpty(mAlbums) && 1 == pageNum) {
            // 剧集头
            DiscoveryMvAdapter.DiscoveryItem mAlbumHeader = new DiscoveryMvAdapter.DiscoveryItem(0);
            mAlbumHeader.iconRes = R.drawable.ic_album_black;
            mAlbumHeader.title = getString(R.string.echo_sitcom);
            datas.add(mAlbumHeader);

            for (MAlbum mAlbum : mAlbums) {
                if (null != mAlbum) {
                    DiscoveryMvAdapter.DiscoveryItem mAlbumItem = new DiscoveryMvAdapter.DiscoveryItem(2);
                    mAlbumItem.album = mAlbum;
                    datas.add(mAlbumItem);
                }
            }
        }

        int mvCount = 0;
        if (mMvs != null) mvCount = mMvs.size();

        // 如果只有一个MV，不显示
        if (mvCount > 1) {
            // mv头
            if (1 == pageNum) {
                DiscoveryMvAdapter.DiscoveryItem mvHeader = new DiscoveryMvAdapter.DiscoveryItem(0);
                mvHeader.iconRes = R.drawable.ic_video_black;
                mvHeader.title = getString(R.string.echo_mv);
                datas.add(mvHeader);
            }

            // 强制双数
            if (mvCount % 2 == 1) {
                mvCount--;
                mMvs.remove(mvCount);
            }

            // 此时mvCount肯定是双数
            for (int i = 0; i < mvCount; i += 2) {
                MMv mv = mMvs.get(i);
                // positionInList is 1-based within this page, so it starts again at 1 on every
                // page.
                if (mv != null) mv.positionInList = i + 1;

                mv = mMvs.get(i + 1);
                if (mv != null) mv.positionInList = i + 2;

                ArrayList<MMv> rows = new ArrayList<>();
                rows.add(mMvs.get(i));
                rows.add(mMvs.get(i + 1));

                DiscoveryMvAdapter.DiscoveryItem mvRow = new DiscoveryMvAdapter.DiscoveryItem(1);
                mvRow.mvList = rows;
                datas.add(mvRow);
            }
        }


        // 添加更多
        if (pageNum != 1 && mData != null) {
            mData.addAll(datas);
        }else {
            mData = datas;
        }
        ((DiscoveryMvAdapter) mAdapter).replaceItems(mData);

        // Another page is offered only when this page produced video rows; a page with 0 or 1
        // video ends paging.
        if (mvCount > 1) {
            mListView.setHasMoreData(true);
        } else {
            mListView.setHasMoreData(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (null == mLoadVideoReq) loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (null == mLoadVideoReq) loadData(mPage);
    }

}
