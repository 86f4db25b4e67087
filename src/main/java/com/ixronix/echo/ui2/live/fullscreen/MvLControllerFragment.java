/*
 * Drives the landscape full-screen controls for an on-demand MMv video held in mData: it fills the
 * title, bitrate label, share and comment counts and like state, and reacts to taps on those
 * views. Single taps, handler messages and the back key show or hide three control bars, a bitrate
 * picker popup and a right-side details panel, in a fixed priority order. The popup's view is
 * built once and lazily, and choosing a row writes the new position into mData before telling
 * mVideoViewFragment to switch sources. Sending a bullet comment hides the controls, posts it with
 * the current play position, and on success clears the input and broadcasts COMMENT_SUCCESS.
 * initView must run first, because every other method uses the views it looks up.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.SwipeListener;
import com.ixronix.echo.utils.LikeStateBinder;
import com.garvobex.utils.SettingsUtils;

public class MvLControllerFragment extends BaseLControllerFragment implements View.OnClickListener, PlayerEvents.CompletionListener, SwipeListener {
    private static final String TAG = "MvLControllerFragment";
    TextView mBitrateTv;
    TextView mDetailsTv;
    TextView mNextTv;
    TextView mShareTv;
    TextView mLikeTv;
    TextView mCommentTv;
    RelativeLayout mBottomEtRl;
    RelativeLayout mBottomRl;
    ImageView mPlaySmallIv;
    VideoDetailsHolder mVideoDetailsHolder;
    LinearLayout mMiddleLl;
    RelativeLayout mTopRl;
    TextView mCurrentTimeTv;
    TextView mDurationTv;
    TextView mDanmuLayoutSwitchTv;
    private LiveApi2 mApiLive;

    /**
     * Creates the API client on first use, tagged with mVolleyTag, and reuses it on later calls.
     */
    private LiveApi2 getApiLive() {
        if (mApiLive == null) {
            mApiLive = new LiveApi2(mVolleyTag);
        }
        return mApiLive;
    }

    @Override
    public void message(Message msg) {
        // What 0 hides all controls and the popup through hideAll; what 3 hides both swipe
        // overlays; any other value is ignored.
        switch (msg.what) {
            case 0:
                hideAll();
                break;
            case 3:
                mSwipeRlV.setVisibility(View.GONE);
                mSwipeRlH.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInfo() {
        // Returns early when the fragment is detached or has no data, so it is safe to call from
        // event callbacks that arrive at any time.
        if (!isAdded()) {
            return;
        }
        if (null == mData) {
            return;
        }
        MMv mv = (MMv) mData;
        mTitleTv.setText(mv.getName());

        // The stored position is copied to mCurrentBitrate, but the label is set only when that
        // index exists: a position of 2 with two sources leaves the old text in place.
        mCurrentBitrate = mv.getBitratePos();
        if (mv.getSources() != null && mv.getSources().size() > mCurrentBitrate) {
            mBitrateTv.setText(mv.getSources().get(mCurrentBitrate).getName());
        }
        mShareTv.setText(String.valueOf(mv.getShare_count()));
        mCommentTv.setText(String.valueOf(mv.getComment_count()));
        // Also runs again on REFRESH_VIDEO_LIKE_STATE, so the like icon follows changes made
        // elsewhere.
        LikeStateBinder.getInstance().bindLikeView(mLikeTv, mData, R.drawable.ic_like_white, R.drawable.ic_liked, 0, 2);
    }

    @Override
    public void initView() {
        // The base class runs first; every view below is looked up in its layout and no null
        // checks follow, so the layout must contain all these ids.
        super.initView();
        mTopRl = (RelativeLayout) findViewById(R.id.top_rl);
        mBitrateTv = (TextView) findViewById(R.id.bitrate_tv);
        mDetailsTv = (TextView) findViewById(R.id.details_tv);
        mNextTv = (TextView) findViewById(R.id.next_tv);
        mMiddleLl = (LinearLayout) findViewById(R.id.middle_ll);
        mShareTv = (TextView) findViewById(R.id.share_tv);
        mLikeTv = (TextView) findViewById(R.id.like_tv);
        mCommentTv = (TextView) findViewById(R.id.comment_tv);
        mBottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
        mPlaySmallIv = (ImageView) findViewById(R.id.iv_play_small);
        mDurationTv = (TextView) findViewById(R.id.duration);
        mCurrentTimeTv = (TextView) findViewById(R.id.current_time);
        mDanmuLayoutSwitchTv = (TextView) findViewById(R.id.danmu_layout_switch_tv);
        mBottomEtRl = (RelativeLayout) findViewById(R.id.danmaku_et_rl);

        mBitrateTv.setOnClickListener(this);
        mDetailsTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        mShareTv.setOnClickListener(this);
        mCommentTv.setOnClickListener(this);
        mDanmuLayoutSwitchTv.setOnClickListener(this);

        // The popup may not be built here when mData or its sources are still empty;
        // showPopupWindow builds it on demand later.
        initPopupWindowView();
        delayHideAll();
        // setInfo needs the views found above, so it has to come after the lookups.
        setInfo();

        // The details panel is created hidden and is only added to mContentView the first time
        // showDetails runs.
        mVideoDetailsHolder = new VideoDetailsHolder();
        mVideoDetailsHolder.setContext(this);
        mVideoDetailsHolder.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onOrientationChange(int orientation) {
        super.onOrientationChange(orientation);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views are matched by identity rather than by id; the base class gets the click first
        // through super.onClick.
        if (v == mBitrateTv) {
            changeBitrate();
            // Opening or closing the bitrate picker restarts the hide timer, so the controls do
            // not vanish while the user is choosing.
            delayHideAll();
        } else if (v == mDetailsTv) {
            showDetails();
        } else if (v == mShareTv) {
            shareMv();
        } else if (v == mCommentTv) {
            toCommentList();
        } else if (v == mDanmuLayoutSwitchTv) {
            toggleSendDanmuLayoutVisibility();
        } else if (v == mNextTv) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VIDEO_NEXT);
        }
    }

    private void shareMv() {
        // The popup and control bars are cleared before the share dialog opens.
        hidePopupWindow();
        hideLayout();
        if (mData != null) {
            ShareHelper.ShareCallback shareListener = new ShareHelper.ShareCallback() {
                @Override
                public void shareCancel() {

                }

                @Override
                public void shareSuccess(int type) {
                    // Only a successful share changes the count, and only locally: 12 shown
                    // becomes 13. Cancel and error leave it as it was.
                    mData.setShare_count(mData.getShare_count() + 1);
                    mShareTv.setText(String.valueOf(mData.getShare_count()));
                }

                @Override
                public void shareError() {

                }
            };
            ShareManager.showLiveShareDialog(getActivity(), mData, shareListener, 3, false);
        }
    }

    private void showDetails() {
        // Data is set before the panel is shown, so each opening shows the current item.
        mVideoDetailsHolder.setData((MMv) mData);
        hideLayout();
        // The panel is added only once, 300 dp wide, full height and aligned right; later calls
        // just make it visible and replay the slide-in animation.
        if (mContentView.indexOfChild(mVideoDetailsHolder.getView()) >= 0) {
            mVideoDetailsHolder.getView().setVisibility(View.VISIBLE);
            mVideoDetailsHolder.getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.c_next_h_show));
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.dp2Px(300), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mContentView.addView(mVideoDetailsHolder.getView(), layoutParams);
            mVideoDetailsHolder.getView().setVisibility(View.VISIBLE);
            mVideoDetailsHolder.getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.c_next_h_show));
        }
    }

    /**
     * @return 返回是否成功隐藏
     */
    private boolean hideDetails() {
        // Always returns true, so onBackPressed reports the back key as consumed whenever the
        // panel was visible.
        mVideoDetailsHolder.getView().setVisibility(View.GONE);
        mVideoDetailsHolder.getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.c_pre_h_hide));
        return true;
    }

    private boolean showingDetails() {
        return mVideoDetailsHolder.getView().getVisibility() == View.VISIBLE;
    }

    private void toCommentList() {
        EchoCommentActivity.open(this, mData);
    }

    private void hideAll() {
        // While the keyboard is up nothing is hidden, so an automatic hide cannot close the
        // comment input while the user types.
        if (isSoftKeyboardShow) {
            return;
        }
        mTopRl.setVisibility(View.GONE);
        mMiddleLl.setVisibility(View.GONE);
        mBottomRl.setVisibility(View.GONE);
        mBottomEtRl.setVisibility(View.GONE);
        hidePopupWindow();
    }

    /**
     * Unlike hideAll, this ignores the keyboard flag, leaves the comment input row as it is, and
     * closes the keyboard itself.
     */
    private void hideLayout() {
        mTopRl.setVisibility(View.GONE);
        mMiddleLl.setVisibility(View.GONE);
        mBottomRl.setVisibility(View.GONE);
        ViewUtils.hideSoftKeyboard(mDanmuEt);
    }

    private void showLayout() {
        mTopRl.setVisibility(View.VISIBLE);
        mMiddleLl.setVisibility(View.VISIBLE);
        mBottomRl.setVisibility(View.VISIBLE);
        // Showing the bars always hides the comment input row, because it takes the place of the
        // bottom bar.
        mBottomEtRl.setVisibility(View.GONE);
        ViewUtils.hideSoftKeyboard(mDanmuEt);
    }

    private void toggleSendDanmuLayoutVisibility() {
        hidePopupWindow();
        // The comment input row replaces the bottom bar, and focus is requested before the
        // keyboard is shown so the keyboard opens for mDanmuEt.
        mBottomEtRl.setVisibility(View.VISIBLE);
        mBottomRl.setVisibility(View.GONE);
        mDanmuEt.requestFocus();
        ViewUtils.showSoftKeyboard(mDanmuEt);
    }

    private void hideSendDanmakuLayout() {
        mBottomEtRl.setVisibility(View.GONE);
    }

    private void changeBitrate() {
        // Works as a toggle: a tap while the popup is showing closes it instead of opening it
        // again.
        if (isPopShowing()) {
            mPopupWindow.dismiss();
        } else {
            showPopupWindow();
        }
    }

    @Override
    public void sendBullet() {
        final String message = mDanmuEt.getText().toString();
        // The bullet is stamped with the player's current position and sent without an icon.
        sendBullet(message, null, mVideoViewFragment.getEchoVideoView().getCurrentPosition());
    }

    protected void sendBullet(final String message, String icon, int playtime) {
        ViewUtils.hideSoftKeyboard(mDanmuEt);
        hideLayout();
        // The pending request is kept in mSendReq and set back to null in both callbacks, so it is
        // non-null only while a send is in flight.
        mSendReq = new LiveApi(mVolleyTag).addBullet(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // The response is cast straight to RespComment; any other response type would
                // throw here.
                onCommentSuccess((RespComment) response);
            }

            public void onCommentSuccess(RespComment respComment) {
                mSendReq = null;
                // On success the text is cleared and the input row hidden; on error the text
                // stays, so the user can send it again.
                mDanmuEt.setText("");
                hideLayout();
                hideSendDanmakuLayout();
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.COMMENT_SUCCESS, mData);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mSendReq = null;
                hideLayout();
            }
        }, mData.getId(), message, playtime, 0, 2, icon);
    }

    static class BitrateViewHolder {
        TextView bitrateText;
    }

    private View popupWindowView;
    private ListView mBitrateList;
    private BitrateAdapter mSpinnerAdapter;
    private int mCurrentBitrate = 0;

    public void initPopupWindowView() {
        // Returns without building anything when there is nothing to list; showPopupWindow checks
        // the same condition before calling this.
        if (mData == null || SettingsUtils.isCollectionEmpty(mData.getSources())) {
            return;
        }
        popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.change_bitrate_popwindow, null);
        mBitrateList = (ListView) popupWindowView.findViewById(R.id.bitrate_list);
        mBitrateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup always closes on a tap, but picking the row that is already active
                // changes nothing else.
                mPopupWindow.dismiss();
                if (mData.getBitratePos() != position) {
                    // The new position is stored in mData before the player switches, so the
                    // adapter's highlight and setInfo both read the new choice.
                    mData.setBitratePos(position);
                    mBitrateTv.setText(mData.getSources().get(position).getName());
                    mVideoViewFragment.changeBitrate(position);
                }
            }
        });

        mSpinnerAdapter = new BitrateAdapter();
        mBitrateList.setAdapter(mSpinnerAdapter);

    }

    private PopupWindow mPopupWindow;

    private void showPopupWindow() {
        if (mData == null || SettingsUtils.isCollectionEmpty(mData.getSources())) {
            return;
        }

        if (popupWindowView == null) {
            initPopupWindowView();
        }

        // measure(0, 0) uses unspecified specs, so the width is the content's natural width.
        popupWindowView.measure(0, 0);
        int popupWidth = popupWindowView.getMeasuredWidth();
        int popupHeight = popupWindowView.getMeasuredHeight();
        Logs.d(mVolleyTag, "popupWidth=" + popupWidth);
        Logs.d(mVolleyTag, "popupHeight=" + popupHeight);
        if (mPopupWindow == null) {
            // Built only on the first show, with a height of 30 dp per source: three sources give
            // 90 dp. Later calls reuse that size.
            mPopupWindow = new PopupWindow(popupWindowView, popupWidth, ViewUtils.dp2Px(30) * mData.getSources().size());
        }

        int[] location = new int[2];
        mBitrateTv.getLocationOnScreen(location);
        Logs.d(mVolleyTag, "location[0]=" + location[0]);
        Logs.d(mVolleyTag, "location[1]=" + location[1]);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background together with focusable and outside-touchable lets a touch
        // outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Drops below the bitrate label, shifted 10 dp left and 10 dp down.
        mPopupWindow.showAsDropDown(mBitrateTv, -ViewUtils.dp2Px(10), ViewUtils.dp2Px(10));
    }

    private boolean hidePopupWindow() {
        // Returns whether a popup was actually closed, so callers can tell that the tap or back
        // key was used up.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    private boolean isPopShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    class BitrateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from mData's sources, so the list always matches the current
            // item.
            return mData.getSources().size();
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
            BitrateViewHolder holder = null;
            View fViewContainer;
            // A recycled row reuses the holder stored in its tag; a new row is inflated and its
            // holder attached.
            if (convertView != null) {
                fViewContainer = convertView;
                holder = (BitrateViewHolder) convertView.getTag();
            } else {
                holder = new BitrateViewHolder();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    fViewContainer = LayoutInflater.from(getActivity()).inflate(R.layout.bitrate_spinner_item, null);
                } else {
                    fViewContainer = LayoutInflater.from(getActivity()).inflate(R.layout.bitrate_spinner_item, null);
                }
                holder.bitrateText = (TextView) fViewContainer.findViewById(R.id.choose_amount_tvp);
                fViewContainer.setTag(holder);
            }
            holder.bitrateText.setText(mData.getSources().get(position).getName());
            // The active source's row is drawn green and every other row white.
            int colorID = mData.getBitratePos() == position ? 0xFF6ED56C : Color.WHITE;
            holder.bitrateText.setTextColor(colorID);
            return fViewContainer;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the popup first, then the details panel; false means neither was open and
        // the host should handle the key.
        if (isPopShowing()) {
            return hidePopupWindow();
        }

        if (showingDetails()) {
            return hideDetails();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the popup so its window is not left open after the fragment is destroyed.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    @Override
    public boolean isLiveStream() {
        // Reports to the base controller that this content is not a live stream.
        return false;
    }

    @Override
    public void onCompletion(PlayerEvents events) {

    }

    @Override
    public void onSingleTap() {
        Logs.d(TAG, "onSingleTap");
        super.onSingleTap();
        // A tap first closes the details panel, otherwise closes the popup, and only when neither
        // was open does it toggle the bars by the top bar's visibility.
        if (showingDetails()) {
            hideDetails();
        } else if (!hidePopupWindow()) {
            if (mTopRl.getVisibility() == View.VISIBLE) {
                mTopRl.setVisibility(View.GONE);
                mMiddleLl.setVisibility(View.GONE);
                mBottomRl.setVisibility(View.GONE);
                mBottomEtRl.setVisibility(View.GONE);
                ViewUtils.hideSoftKeyboard(mDanmuEt);
            } else {
                mTopRl.setVisibility(View.VISIBLE);
                mMiddleLl.setVisibility(View.VISIBLE);
                mBottomRl.setVisibility(View.VISIBLE);
                mBottomEtRl.setVisibility(View.GONE);
            }
        }
        // Runs after every tap, whichever branch was taken.
        delayHideAll();
    }

    public void reset() {
        hideLayout();
        // The details panel is hidden here without its slide-out animation.
        mVideoDetailsHolder.getView().setVisibility(View.GONE);
        hidePopupWindow();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case REFRESH_VIDEO_LIKE_STATE:
                setInfo();
                break;
        }
    }

    @Override
    public int getControllerLayout() {
        return R.layout.echo_mv_landscape_controller;
    }
}
