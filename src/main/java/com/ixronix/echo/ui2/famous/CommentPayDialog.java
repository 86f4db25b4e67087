/*
 * Payment prompt for a comment that costs coins. It shows the current coin balance and the
 * comment's price, and on confirm it posts a PayEvent with the bullet id, coin amount and type on
 * the default EventBus for whatever subscribes to it. Comment and type come from setters and are
 * kept across recreation through onSaveInstanceState and onCreate. The account shown is re-read
 * from the current account each time the views are built.
 */
package com.ixronix.echo.ui2.famous;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

public class CommentPayDialog extends CoinPayDialog {

    private MComment comment;
    /**
     * Opaque int carried unchanged into the posted PayEvent. It is 0 unless set through setType or
     * restored from the bundle.
     */
    private int type;

    private final static String USER_INFO_KEY = "user_info";
    private final static String COMMENT_INFO_KEY = "comment_info";
    private final static String TYPE_KEY = "pay_type";

    /**
     * Account, comment and type are restored before super.onCreate. Level is not saved, so
     * it is 0 after recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getSerializable(USER_INFO_KEY) != null) {
            account = (MAccount) savedInstanceState.getSerializable(USER_INFO_KEY);
        }
        if (savedInstanceState != null && savedInstanceState.getSerializable(COMMENT_INFO_KEY) != null) {
            comment = (MComment) savedInstanceState.getSerializable(COMMENT_INFO_KEY);
        }
        if (savedInstanceState != null) {
            // The field's current value is the default, so a bundle without the key leaves type as
            // it was (0 on a new instance).
            type = savedInstanceState.getInt(TYPE_KEY, type);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {
        // Alpha 0x88 over black dims the screen behind the prompt.
        backgroundView.setBackgroundColor(Color.parseColor("#88000000"));

        // Any account restored in onCreate is replaced here by the current account, so the balance
        // shown is the live value rather than the saved copy.
        account = EchoUtils.getCurrentAccount();
        if (account != null && account.getCoins() != null) {
            iconsView.setText(getString(R.string.coin_residue__, account.getCoins()));
        }

        if (comment != null && comment.getCoins() != null) {
            coinNumView.setText(getString(R.string.xxx_ge_gold_coins, comment.getCoins()));
        }
        buyCoinsView.setText(R.string.echo_pay_character);
        buyCoinsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Bullet id and coins must both be non-null and non-empty; if either fails, a
                // resend-failure toast is shown and no event is posted. The dialog has already
                // been dismissed in either case.
                if (comment.getBullet_id() == null || "".equals(comment.getBullet_id())
                        || comment.getCoins() == null || "".equals(comment.getCoins())) {
                    SettingsUtils.showToast(getFragment().getActivity(), R.string.resend_fail);
                } else {
                    postPayEvent(comment.getBullet_id(), comment.getCoins(), type);
                }
            }
        });
    }


    public static CommentPayDialog newInstance3() {
        return new CommentPayDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivery goes by event type, so any subscriber registered for PayEvent on the default bus
     * receives it. The dialog holds no reference to the receiver.
     */
    public void postPayEvent(String id, String coins, int type) {
        EventBus.getDefault().post(new PayEvent(id, coins, type));
    }

    public MComment getComment() {
        return comment;
    }

    public void setComment(MComment comment) {
        this.comment = comment;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(USER_INFO_KEY, account);
        outState.putSerializable(COMMENT_INFO_KEY, comment);
        outState.putInt(TYPE_KEY, type);
        super.onSaveInstanceState(outState);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Data carried over the bus. The fields have no setters and are assigned in the constructor,
     * though their package access lets other code in this package change them.
     */
    public static class PayEvent {

        String bulletId;
        String coins;
        int type;

        public String getBulletId() {
            return bulletId;
        }

        public String getCoins() {
            return coins;
        }

        public int getType() {
            return type;
        }

        public PayEvent(String bulletId, String coins, int type) {
            this.bulletId = bulletId;
            this.coins = coins;
            this.type = type;
        }
    }
}
