/*
 * Shows a coin payment dialog for re-sending a comment, built on BaseCoinDialog. setupContent
 * shows the account's coin balance and the comment's price and makes the buy button pay. A tap
 * closes the dialog. If the comment has a bullet id and coin value, a PayDanmuModel with id, price
 * and position is posted on the default EventBus; otherwise a failure toast appears. account,
 * comment and position are saved in onSaveInstanceState and restored in onCreate before
 * super.onCreate runs.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.LogUtils;

public class PayDanmuDialogLand extends BaseCoinDialog {
    /**
     * Bundle keys, used only by onSaveInstanceState and onCreate.
     */
    private static final String USER_INFO_KEY = "user_info";
    private static final String COMMENT_INFO_KEY = "comment_info";
    private static final String POSITION_KEY = "position";

    private MComment comment;
    private int index;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each value is restored only when present; otherwise the value set through the setters
        // stays.
        if (savedInstanceState != null && savedInstanceState.getSerializable(USER_INFO_KEY) != null) {
            account = (MAccount) savedInstanceState.getSerializable(USER_INFO_KEY);
        }

        if (savedInstanceState != null && savedInstanceState.getSerializable(COMMENT_INFO_KEY) != null) {
            comment = (MComment) savedInstanceState.getSerializable(COMMENT_INFO_KEY);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(POSITION_KEY)) {
            position = savedInstanceState.getInt(POSITION_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupContent() {

        // ARGB color with alpha 0x88, so the screen behind shows through a dark tint.
        dialogBackground.setBackgroundColor(Color.parseColor("#88000000"));
        // The account is read again from EchoCommon here, replacing any value restored in
        // onCreate.
        account = EchoCommon.getAccount();
        if (account != null && account.getCoins() != null) {
            iconsLeftText.setText("账户剩余金币：" + account.getCoins());
        }

        if (comment != null && comment.getCoins() != null) {
            coinNumText.setText(comment.getCoins() + "个金币");
        }

        buyCoinsText.setText("支付");
        buyCoinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // comment has to be set before this tap, since its fields are read without a null
                // check on comment itself.
                dismiss();
                // Both id and coins must be non-null and non-empty for the event to be posted.
                if (comment.getBullet_id() == null || "".equals(comment.getBullet_id()) ||
                        comment.getCoins() == null || "".equals(comment.getCoins())) {
                    ToastUtils.show((Context) getCallback().getActivity(), "重发失败");
                } else {
                    postPayEvent(comment.getBullet_id(), comment.getCoins(), position);
                }

            }
        });
    }

    public static PayDanmuDialogLand newInstance4() {
        PayDanmuDialogLand f = new PayDanmuDialogLand();
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Logs each value, then posts the event; subscribers on the default bus receive it by its
     * PayDanmuModel type.
     */
    public void postPayEvent(String bullet_id, String price, int position) {
        LogUtils.log("echo_feng_test", "bullet_id="+bullet_id);
        LogUtils.log("echo_feng_test", "price="+price);
        LogUtils.log("echo_feng_test", "position="+position);
        EventBus.getDefault().post(new PayDanmuModel(bullet_id, price, position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three values match the keys read back in onCreate.
        outState.putSerializable(USER_INFO_KEY, account);
        outState.putSerializable(COMMENT_INFO_KEY, comment);
        outState.putInt(POSITION_KEY, position);
        super.onSaveInstanceState(outState);
    }

    public MComment getComment() {
        return comment;
    }

    public void setComment(MComment comment) {
        this.comment = comment;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Event carrying a bullet id, a price string and a list position; its fields are set only by
     * the constructor.
     */
    public static class PayDanmuModel {
        String bulletId;
        String price;
        int position;

        public String getBulletId() {
            return bulletId;
        }

        public String getPrice() {
            return price;
        }

        public int getPosition() {
            return position;
        }

        public PayDanmuModel(String bulletId, String price, int position) {
            this.bulletId = bulletId;
            this.price = price;
            this.position = position;
        }
    }
}
