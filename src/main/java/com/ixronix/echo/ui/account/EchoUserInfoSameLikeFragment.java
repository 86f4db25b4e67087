/*
 * Loads voice items for the user id in the arguments, ten per page, into an XListView topped by a
 * play-all header. The title shows the total count from each response. mSameLikeRequest acts as
 * the in-flight marker: onLoadMore advances the page only when it is null, and both response paths
 * clear it. Tapping a row or the play-all icon opens a play list in PlayMode.sameLikeSounds.
 * Tapping a row's like icon sends likeSound, and on success the item is removed from the adapter.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespSameLike;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class EchoUserInfoSameLikeFragment extends EchoListFragment<EchoUserInfoSameLikeFragment.SameLikeAdapter> implements View.OnClickListener {

    /**
     * Non-null while a page request is pending.
     */
    private BaseRequest<RespSameLike> mSameLikeRequest;
    private UserApi2 mApiUser;
    private ArrayList<MVoiceDetails> mData;
    private RelativeLayout mPlayallHead;
    private ImageView      mIvPlayall;

    private int mUserId;
    private SoundApi mApiVoice;
    /**
     * One listener is shared by every row; it finds the item through the view tag that getView
     * sets on the like icon.
     */
    private View.OnClickListener mLikeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            likeVoice((MVoiceDetails) v.getTag());
        }
    };


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_same_like, null);
        // The header is inflated here so that initView can find its play-all icon and add it to
        // the list.
        mPlayallHead = (RelativeLayout) inflater.inflate(R.layout.same_like_header, null);
        // Read at creation because both the page requests and getDataKey use it.
        mUserId = getArguments().getInt(EchoUserInfoSameLikeActivity.EXTRA_USER_ID);
    }

    @Override
    public void initView() {
        super.initView();

        mListView = (XListView) findViewById(R.id.listview);


        // Only load-more paging is used; pull-to-refresh is off.
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(0);
        mIvPlayall = (ImageView) mPlayallHead.findViewById(R.id.iv_playall);
        // The header is added before setAdapter; some older Android releases reject addHeaderView
        // once an adapter is set.
        mListView.addHeaderView(mPlayallHead);
        mAdapter = new SameLikeAdapter(this);
        mListView.setAdapter(mAdapter);
        mIvPlayall.setOnClickListener(this);

        getSamelike();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: while page 2 is still loading, further scrolls to the end do not bump the page
        // or start another request.
        if (mSameLikeRequest == null) {
            mDataPage.page += 1;
            getSamelike();
        }
    }

    private void getSamelike() {
        if (mApiUser == null) {
            mApiUser = new UserApi2(mVolleyTag);
        }

        addProgressBar();
        mSameLikeRequest = mApiUser.getSameLikePage(new ResponseListener<RespSameLike>() {
            @Override
            public void deliverResponse(RespSameLike response) {
                handleSameLikeResponse(response);
            }

            public void handleSameLikeResponse(RespSameLike response) {
                // Late results are ignored; otherwise loading state is reset and the page goes to
                // setData together with mDataPage.
                if (isDestroy) {
                    return;
                }
                mSameLikeRequest = null;
                onLoad(mListView);
                hideProgressBar();
                setTitle(getString(R.string.common_like_xxx_shou, response.getResult().getCount()));
                setData(mDataPage, mAdapter, mListView, response.getResult().getData());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) {
                    return;
                }
                mSameLikeRequest = null;
                onLoad(mListView);
                hideProgressBar();
                // On failure setData receives null, so the shared paging logic treats this as a
                // page with no items.
                setData(mDataPage, mAdapter, mListView, null);
            }
        }, mUserId, mDataPage.page, 10);
    }

    /**
     * Reuses VoiceDetailsHolder instances through the convertView tag.
     */
    public class SameLikeAdapter extends BaseListAdapter<MVoiceDetails> {

        public SameLikeAdapter(BaseFragment context) {
            super(context);
        }

        @Override
        public TypeToken<ArrayList<MVoiceDetails>> getTypeToken() {
            return new TypeToken<ArrayList<MVoiceDetails>>() {
            };
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            VoiceDetailsHolder theVoiceHolder;

            if (convertView == null) {
                theVoiceHolder = new VoiceDetailsHolder(fragment);
                convertView = theVoiceHolder.itemView;
                convertView.setTag(theVoiceHolder);
            } else {
                theVoiceHolder = (VoiceDetailsHolder) convertView.getTag();
            }

            theVoiceHolder.bind(dataList.get(position));
            // The like icon carries its item, so mLikeClickListener knows which voice to like.
            theVoiceHolder.likeTopIv.setTag(dataList.get(position));
            theVoiceHolder.likeTopIv.setOnClickListener(mLikeClickListener);
            theVoiceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the whole current list, starting at the tapped item.
                    MusicManager.openPlayList(dataList, fragment, dataList.get(position), PlayMode.sameLikeSounds);
                }
            });

            return convertView;
        }
    }

    /**
     * The latest like request, cleared when it completes.
     */
    private BaseRequest likeVoiceRequest = null;

    public void likeVoice(final MVoiceDetails voiceDetails) {


        if (mApiVoice == null) {
            mApiVoice = new SoundApi(getVolleyTag());
        }
        // Any earlier like request is released before a new one starts.
        if (null != likeVoiceRequest) {
            likeVoiceRequest.release();
        }
        likeVoiceRequest = mApiVoice.likeSound(new ResponseListener<BaseResponse<BaseResponse>>() {

            @Override
            public void deliverResponse(BaseResponse<BaseResponse> response) {
                if (isDestroy()) {
                    return;
                }
                likeVoiceRequest = null;
                // A successful like removes the voice from the list and redraws it.
                mAdapter.getItems().remove(voiceDetails);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the reference is only cleared, and the item stays.
                likeVoiceRequest = null;
            }
        }, voiceDetails.getId(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_playall) {
            List<MVoiceDetails> data = mAdapter.getItems();
            // Play-all does nothing on an empty list; otherwise it starts from the first item.
            if (!CollectionUtils.isEmpty(data)) {
                PlayMode playMode = PlayMode.sameLikeSounds;
                MusicManager.openPlayList(data, this, data.get(0), playMode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getDataKey() {
        // Each user gets a separate key; for user 42 the key is the base key plus "_42".
        return super.getDataKey() + "_" + mUserId;
    }
}
