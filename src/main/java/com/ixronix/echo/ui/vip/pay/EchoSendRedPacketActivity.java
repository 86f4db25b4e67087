/*
 * Screen for sending a red packet. The user enters an amount and a message, and the amount is
 * converted to a coin cost rounded up. The send button either posts the packet or opens the coin
 * purchase dialog, depending on whether the balance covers that cost. refreshUI recomputes the
 * info row and the button label on every amount change, on resume, and on REFRESH_USER_COINS
 * events. The click handler reads the label that setButtonUI wrote, so that label is the only
 * record of which action is active.
 */
package com.ixronix.echo.ui.vip.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.garvobex.utils.TextLimitWatcher;

public class EchoSendRedPacketActivity extends BaseActivity {
    private EditText mMoneyEt;

    private EditText mContentEt;

    private LinearLayout mInfoLl;
    private Button mSendBtn;

    private TextView mMoneyTv;
    private TextView mMoneyInfoTv;

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_send_red_packet;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initView();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.group_owner_red_packet);
    }

    private void initView() {

        mMoneyEt = (EditText) findViewById(R.id.money_et);
        mContentEt = (EditText) findViewById(R.id.content_et);
        mInfoLl = (LinearLayout) findViewById(R.id.info_ll);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mMoneyInfoTv = (TextView) findViewById(R.id.money_info_tv);

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as state: the send label posts the packet, and any other
                // label opens the coin dialog.
                if (getString(R.string.red_packet_send).equals(mSendBtn.getText())) {
                    doSend();
                } else {
                    doByCoins();
                }
            }
        });

        // 最多输入两位小数
        mMoneyEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // refreshUI runs before the decimals are trimmed. The setText below triggers this
                // watcher again, and that second pass refreshes with the trimmed value.
                refreshUI();
                String msg = s.toString();
                String[] datas = msg.split("\\.");
                // Example: "12.345" splits into "12" and "345", and is rewritten as "12.34" with
                // the cursor at the end. On the re-entrant pass the fraction has two digits, so
                // the setText loop stops.
                if (datas.length > 1 && datas[1].length() > 2) {
                    msg = datas[0] + "." + datas[1].substring(0, 2);
                    mMoneyEt.setText(msg);
                    mMoneyEt.setSelection(mMoneyEt.length());
                }

            }
        });


        // 最多输入50字符
        new TextLimitWatcher(50).bindEditText(mContentEt);
    }


    private void refreshUI() {
        setInfoUI();
        setButtonUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
    }

    private void doByCoins() {
        PayDialogFragment.showCoinsDialog(getActivity(), null);
    }

    private void doSend() {
        String moneyStr = mMoneyEt.getText().toString().trim();
        // The coin cost is derived from the same amount text, so both values sent to the server
        // agree.
        int coins4Pur = getPayCoins();
        String content = mContentEt.getText().toString().trim();


        RetrofitApi.create2(ApiGroup.class)
                .sendRedPacket(getId(), StringUtils.parseFloat(moneyStr) + "", coins4Pur + "", content)
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // The screen closes only when the request succeeds.
                        finish();

                    }
                });


    }


    private void setButtonUI() {
        int coins4Pur = getPayCoins();

        // A balance equal to or above the cost shows the send label.
        if (CoinManager.getCoins2() >= coins4Pur) {
            mSendBtn.setText(R.string.red_packet_send);
        } else {
            mSendBtn.setText(R.string.red_packet_coins_not_enough);
        }
    }

    private void setInfoUI() {
        String money = mMoneyEt.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            // INVISIBLE keeps the info row's space in the layout while no amount is entered.
            mInfoLl.setVisibility(View.INVISIBLE);
        } else {
            mInfoLl.setVisibility(View.VISIBLE);

            // Shows the app's currency unit followed by the parsed amount.
            String value = LanguageManager.getAppLanUnitString() + StringUtils.parseFloat(money);
            mMoneyTv.setText(value);

            int coinsName = getPayCoins();
            String coinsSelf = "" + CoinManager.getCoins2();

            // Fills the red_packet_pay_coins string with the coin cost and the current balance.
            mMoneyInfoTv.setText(getString(R.string.red_packet_pay_coins, coinsName + "", coinsSelf));
        }
    }

    public String getId() {
        // Reads the recipient id passed in the arguments under "to_id".
        return getArguments().getString("to_id");
    }

    public int getPayCoins() {
        // The product is rounded up, so a partial coin costs a whole one. For example, 1.01 gives
        // 88.88 and becomes 89 coins.
        String money = mMoneyEt.getText().toString().trim();
        // 1RMB = 88电币
        return (int) Math.ceil(StringUtils.parseFloat(money) * 88);
    }


    public void onEventMainThread(MEchoEventBusEntity event) {
        // Only REFRESH_USER_COINS is handled; a new balance can flip the button between send and
        // buy coins.
        switch (event.getEventBusType()) {

            case REFRESH_USER_COINS:
                refreshUI();
                break;
        }
    }
}
