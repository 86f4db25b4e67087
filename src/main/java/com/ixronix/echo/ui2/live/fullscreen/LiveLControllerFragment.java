/*
 * Drives the landscape overlay for a live stream. initView binds the top and bottom bars and the
 * gift, share and bullet-switch buttons, starts a delayed hide and fills in the title. Taps toggle
 * the bars and restart that delay, and a message with what 0 hides them unless the soft keyboard
 * is up. Clicks go to sharing, a virtual gift panel or a real gift path. sendBullet posts a bullet
 * comment to the live API, stamped with the seconds since the stream began. mToggleAction hears
 * false when the gift panel opens and true when it closes, and it is cleared on destroy.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.live.LiveHorizontalGuestsAndGiftFragment;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.SwipeListener;

import rx.functions.Action0;
import rx.functions.Action1;

public class LiveLControllerFragment extends BaseLControllerFragment implements View.OnClickListener,
        PlayerEvents.CompletionListener, SwipeListener {
    private static final String TAG = "LiveLControllerFragment";
    RelativeLayout    mTopRl;
    TextView          mRealGiftIv;
    ImageView         mShareIv;
    RelativeLayout    mBottomRl;
    ImageView         mGuestIv;

    /**
     * Called with false just before the virtual gift panel opens and with true from that panel's
     * close callback; while null, nobody is notified.
     */
    Action1<Boolean> mToggleAction;

    public void setToggleAction(Action1<Boolean> toggleAction) {
        mToggleAction = toggleAction;
    }

    /**
     * When set, the real gift button hands its click to this listener instead of forcing portrait
     * and opening the pay dialog.
     */
    private View.OnClickListener mShowShoppingListener;

    public void setShowShoppingListener(View.OnClickListener showShoppingListener) {
        mShowShoppingListener = showShoppingListener;
    }

    @Override
    public int getControllerLayout() {
        return R.layout.echo_live_landscape_controller;
    }

    @Override
    public void onCompletion(PlayerEvents player) {

    }

    @Override
    public void message(Message msg) {
        // delayed request to hide the controller
        if (msg.what == 0) {
            // hideAll returns early while the keyboard shows, so a delayed hide never removes the
            // bars from under someone typing a bullet.
            hideAll();
        }
    }

    @Override
    public void setInfo() {
        // setInfo runs from initView, possibly before attachment or before data arrives, so it
        // quietly does nothing until the fragment is added and mData is set.
        if (!isAdded()) {
            return;
        }
        if (null == mData) {
            return;
        }
        mGuestIv.setVisibility(View.VISIBLE);
        mTitleTv.setText(mData.getName());
    }

    @Override
    public void initView() {
        super.initView();
        mTopRl = (RelativeLayout) findViewById(R.id.top_rl);
        mRealGiftIv = (TextView) findViewById(R.id.real_gift_iv);
        mShareIv = (ImageView) findViewById(R.id.live_share_iv);
        mBottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
        mGuestIv = (ImageView) findViewById(R.id.give_gift_iv);

        mRealGiftIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mGuestIv.setOnClickListener(this);
        mDanmuSwitchIv.setOnClickListener(this);
        // The bullet switch starts in the selected state.
        mDanmuSwitchIv.setSelected(true);
        delayHideAll();
        setInfo();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * While the keyboard shows, the bottom bar gets a right margin of ViewUtils.BOTTOM_BAR_HEIGHT;
     * otherwise every margin is reset to zero.
     */
    private void setBottomRlMargin() {
        if (isSoftKeyboardShow) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomRl
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, ViewUtils.BOTTOM_BAR_HEIGHT, 0);
            mBottomRl.setLayoutParams(layoutParams);

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomRl
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mBottomRl.setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void onOrientationChange(int orientations) {
        super.onOrientationChange(orientations);

        // Only in landscape: reveal both bars, then restart the hide delay so the overlay shows
        // briefly after rotating in.
        if (!isPortrait()) {
            showLayout();
            delayHideAll();
        }
    }

    @Override
    public boolean isLiveStream() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the checks below compare view identity, so at most
        // one branch runs per click.
        super.onClick(v);
        if (v == mShareIv) {
            shareLive();
        } else if (v == mGuestIv) {
            showVirtualGiftDialog();
        } else if (v == mRealGiftIv) {
            showRealGiftDialog();
        }
    }

    private void showVirtualGiftDialog() {

        // With the keyboard up, the panel opens 100 ms after the keyboard is asked to close; with
        // no keyboard it opens at once.
        if (isSoftKeyboardShow) {
            ViewUtils.hideSoftKeyboard(mDanmuEt);
            handler.postDelayed(() -> showVirtualGiftDialogAction(), 100);
        } else {
            showVirtualGiftDialogAction();
        }

    }

    private void showVirtualGiftDialogAction() {
        hideLayout();
        if (mToggleAction != null)
            mToggleAction.call(false);

        // The panel needs an IContext activity. Without one nothing opens, even though the bars
        // are already hidden and mToggleAction has already been called with false.
        if (getActivity() instanceof IContext) {
            LiveHorizontalGuestsAndGiftFragment.show((IContext) getActivity(), new Action0() {
                @Override
                public void call() {
                    if (mToggleAction != null)

                        mToggleAction.call(true);
                }
            });
        }
    }

    private void showRealGiftDialog() {
        if (mShowShoppingListener != null) {
            mShowShoppingListener.onClick(mRealGiftIv);
            return;
        }
        // With no listener, the screen is forced to portrait before PayDialogFragment opens with
        // the live channel from getLiveShopDataAdapter and this fragment's arguments.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PayDialogFragment.showDialog(getActivity(), 0,
                getLiveShopDataAdapter().getLiveChannel(), getArguments());
    }

    private void shareLive() {
        hideLayout();
        // The bars are hidden either way, but the share dialog opens only when data is present.
        if (mData != null) {
            ShareManager.showLiveShareDialog(getActivity(), mData, null, 1,
                    false);
        }
    }

    private void hideAll() {
        if (isSoftKeyboardShow) {
            return;
        }
        mTopRl.setVisibility(View.GONE);
        mBottomRl.setVisibility(View.GONE);
    }

    private void toggleView() {
        toggleControllerVisibility();
    }

    /**
     * The top bar's visibility stands as the state for both bars, so a tap flips them together.
     */
    private void toggleControllerVisibility() {
        if (mTopRl.getVisibility() == View.VISIBLE) {
            hideLayout();
        } else {
            showLayout();
        }
    }

    /**
     * hideLayout and showLayout both dismiss the keyboard too, so any visibility change ends
     * bullet input.
     */
    private void hideLayout() {
        mTopRl.setVisibility(View.GONE);
        mBottomRl.setVisibility(View.GONE);
        ViewUtils.hideSoftKeyboard(mDanmuEt);
    }

    private void showLayout() {
        mTopRl.setVisibility(View.VISIBLE);
        mBottomRl.setVisibility(View.VISIBLE);
        ViewUtils.hideSoftKeyboard(mDanmuEt);
    }

    @Override
    public void sendBullet() {
        // seconds elapsed since the live started
        int createTime = (int) (System.currentTimeMillis() / 1000 - Integer
                .valueOf(((MLive) mData).getStart_time()));

        sendBullet(mDanmuEt.getText().toString(), null, createTime);
    }

    public void sendBullet(final String content, String replyId, int createTime) {
        ViewUtils.hideSoftKeyboard(mDanmuEt);
        hideLayout();
        // mSendReq holds the request in flight and is cleared on both error and success. Only on
        // success is the input emptied and COMMENT_SUCCESS posted with mData, so after an error
        // the typed text stays.
        mSendReq = new LiveApi(mVolleyTag).addBulletWithLive(
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSendReq = null;
                    }

                    @Override
                    public void deliverResponse(
                            BaseResponse resp) {
                        handleCommentSuccess((RespComment) resp);
                    }

                    public void handleCommentSuccess(RespComment resp) {
                        mSendReq = null;
                        mDanmuEt.setText("");
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.COMMENT_SUCCESS,
                                mData);
                    }
                }, ((MLive) mData).getChannel_id(), content,
                createTime, 0, 8, replyId, mData.getId());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the action means a gift panel closing later has nothing to call back into.
        mToggleAction = null;
    }

    @Override
    protected void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }

    @Override
    protected void showSoftKeyboard() {
        super.showSoftKeyboard();
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        // The hide delay restarts after every tap, even one that just hid the bars.
        toggleView();
        delayHideAll();
    }

}
