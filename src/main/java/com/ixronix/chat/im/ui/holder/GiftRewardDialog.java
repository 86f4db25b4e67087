/*
 * A prompt dialog that offers a group gift reward. show stores the gift in the arguments, and
 * initViews reads it back while wiring the views. Tapping the button or the info text requests
 * giftReward for the group. On success it opens the reward page with the group id and the returned
 * gift id, posts an event and dismisses; on error it dismisses after the default error handling.
 */
package com.ixronix.chat.im.ui.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.RespGroupGift;

public class GiftRewardDialog extends BasePromptDialog implements View.OnClickListener {
    /**
     * Both placeholders are replaced in showGiftWeb; replace swaps every occurrence.
     */
    private static final String KEY_GID = "[gid]";
    private static final String KEY_GIFT_ID = "[gift_id]";
    /**
     * Template with the group and gift placeholders; group "g1" and gift "7" fill group_id and
     * gift_id respectively.
     */
    private static final String URL = "http://www.music-share.example/group/gift-reward?group_id=" + KEY_GID + "&gift_id=" + KEY_GIFT_ID;
    private Button mRewardGiftBtn;
    private TextView mInfoTv;
    private RespGroupGift.MGroupGift mGroupGift;

    @Override
    protected void initViews() {
        mRewardGiftBtn = (Button) findViewById(R.id.reward_gift_btn);
        mInfoTv = (TextView) findViewById(R.id.info_tv);
        mRewardGiftBtn.setOnClickListener(this);
        mInfoTv.setOnClickListener(this);
        // The card wraps its content width and gets 10dp rounded corners.
        mCardView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mCardView.setRadius(ViewUtils.dp2Px(10));
        // Requires the "EXTRA_DATA" argument, so the dialog is meant to be created through show.
        mGroupGift = (RespGroupGift.MGroupGift) getArguments().getSerializable("EXTRA_DATA");
    }

    public static void show(RespGroupGift.MGroupGift data) {
        GiftRewardDialog dialog = new GiftRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", data);
        dialog.setArguments(bundle);
        dialog.show(APPConfig.getFragmentManager(), "GiftRewardDialog");
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_gift_reward;
    }

    @Override
    public void onClick(View view) {
        if (view == mInfoTv || view == mRewardGiftBtn) {
            // Both clickable views send the same request keyed by the gift's group id.
            RetrofitApi.create2(ApiGroup.class).giftReward(mGroupGift.getGid())
                    .compose(RxFunctions.applyNetSchedulers())
                    .subscribe(new HttpSubscriber<RespGroupGift>() {
                        @Override
                        public void deliverResponse(RespGroupGift result) {
                            // The group id comes from the dialog's gift, and the gift id comes
                            // from the server response.
                            showGiftWeb(mGroupGift.getGid(), result.getResult().getId());
                            GiftRewardDialog.this.dismiss();
                        }

                        @Override
                        public void onErrorResponse(ApiException exception) {
                            // The default error handling runs first, then the dialog closes, so it
                            // never stays open after a failure.
                            super.onErrorResponse(exception);
                            GiftRewardDialog.this.dismiss();
                        }
                    });
        }
    }

    /**
     * Static so it can be called without a dialog; it opens the page on the first activity and
     * then posts the TYPE_GIFT_REWARD event.
     */
    public static void showGiftWeb(String groupId, String giftId) {
        String url = URL.replace(KEY_GID, groupId).replace(KEY_GIFT_ID, giftId);
        EchoRouter.openWebView(APPConfig.getFirstActivity(), url, true, null);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_GIFT_REWARD);
    }
}
