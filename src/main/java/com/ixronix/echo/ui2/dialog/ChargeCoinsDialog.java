/*
 * A prompt dialog that loads coin packages from the server, lays them out as a grid and lets the
 * user pick one to buy. Its arguments carry a live id, an optional required price and an optional
 * event type. A required price marks the purchase passive, shows the balance against the price and
 * preselects the first package that covers the shortfall. Confirm hands the chosen product to
 * ChoosePayDialog and hides this dialog's content. createOrder(ApiItem) requests an order and runs
 * payment, then shows a success or failure prompt. Requests share a class-name tag and are
 * cancelled on detach, along with the payment callback.
 */
package com.ixronix.echo.ui2.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiItem;
import com.ixronix.echo.data.api2.CoinProductApi;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.RequestManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collection;

public class ChargeCoinsDialog extends BasePromptDialog {

    private TextView            mTvTitle;
    private TextView            mTvMessage;
    private LinearLayout        mCoinsFl;
    private Button              mBtnConfirm;
    private Button              mBtnCancel;
    private ArrayList<CoinItemHolder> mHolders;
    /**
     * Coins required by the caller; 0 (no EXTRA_INT argument) means there is no requirement.
     */
    private int    mPrice;
    private String mLiveId;
    private ProgressBar mProgressbar;
    private CoinProductApi mApi;
    private PayApi         mApiVip;
    private String         mVolleyTag;
    /**
     * Index into mData of the chosen package; set by computeSelectPosition on load and by choose
     * on taps.
     */
    private int                     mSelectedPosition = 0;
    private BaseRequest             mRequest;
    private BaseRequest             mOrderRequest;
    /**
     * Loaded packages; stays null until the first usable response, which keeps confirm inert.
     */
    private ArrayList<CoinProduct>  mData;
    /**
     * Passive when a price is required, active otherwise; it is sent with the order as the state
     * code.
     */
    private UserState               mFrom             = UserState.active;
    /**
     * Optional event posted after a successful payment.
     */
    private MEchoEventBusEntity.EventBusType mChargeSuccessType;


    public static void open(FragmentManager fragmentManager, String liveId) {
        open(fragmentManager, liveId, 0);
    }

    public static void open(FragmentManager fragmentManager, String liveId, int price) {
        open(fragmentManager, liveId, price, null);
    }

    /**
     * Only positive prices and non-null event types are stored, so readers fall back to 0 and
     * null.
     */
    public static void open(FragmentManager fragmentManager, String liveId, int price, MEchoEventBusEntity.EventBusType
            chargeSuccessType) {
        Bundle b = new Bundle();
        b.putSerializable("id", liveId);
        if (price > 0) {
            b.putSerializable("EXTRA_INT", price);
        }
        if (null != chargeSuccessType) {
            b.putSerializable("EXTRA_TYPE", chargeSuccessType);
        }
        show(fragmentManager, b);
    }

    public static ChargeCoinsDialog show(FragmentManager fragmentManager, Bundle argBundle) {
        ChargeCoinsDialog chargeCoinsDialog = new ChargeCoinsDialog();
        chargeCoinsDialog.setArguments(argBundle);
        chargeCoinsDialog.show(fragmentManager, chargeCoinsDialog.TAG());
        return chargeCoinsDialog;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.dialog_prompt_base_land;
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_charge_coins;
    }

    @Override
    protected void initViews() {
        // Both API objects use this tag, so onDetach can cancel all of this dialog's requests at
        // once.
        mVolleyTag = getClass().getName();
        Bundle b = getArguments();
        if (b != null) {
            mLiveId = b.getString("id");

            // A missing key yields 0, so there is no price requirement.
            mPrice = b.getInt("EXTRA_INT");

            mChargeSuccessType = (MEchoEventBusEntity.EventBusType) b.getSerializable("EXTRA_TYPE");
        }

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mCoinsFl = (LinearLayout) findViewById(R.id.coins_fl);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mProgressbar = (ProgressBar) findViewById(R.id.live_dialog_pb);


        int title = R.string.guide_coin_recharge;
        int current = StringUtils.parseInt(EchoUtils.getCurrentAccount().getCoins());

        // With a required price, the message shows the price and the current balance. The title
        // switches to the lock text only when the balance is short, e.g. 30 coins against a price
        // of 100.
        if (this.mPrice > 0) {
            if (current < mPrice) {
                title = R.string.danmu_coin_lock;
            }
            String currentString = EchoUtils.formatCoins(current);

            mTvMessage.setVisibility(View.VISIBLE);

            String message = getString(R.string.charge_coins_not_enough_message, mPrice + "", currentString);
            mTvMessage.setText(Html.fromHtml(message));
        }

        mFrom = this.mPrice > 0 ? UserState.passive : UserState.active;
        mTvTitle.setText(title);
        mBtnConfirm.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Ignored until products have loaded.
                if (!SettingsUtils.isCollectionEmpty(mData)) {
                    charge();
                }
            }
        });
        mBtnCancel.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissAllowingStateLoss();

                logPay(false);
            }
        });

        // Logs cancels that bypass the cancel button as not paid as well.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                logPay(false);
            }
        });

        loadData();
    }

    private void logPay(boolean isPay) {
        PlayMarkApi.buildSurePay(isPay);
    }

    /**
     * Builds the order descriptor: normal list scene, active or passive state, position 1, one
     * unit, and the live id as label.
     */
    private void charge() {
        ApiItem apiItem = new ApiItem();
        apiItem.sourceType = ListScene.normal;
        apiItem.stateType = mFrom;
        apiItem.position = 1;
        apiItem.label = mLiveId;
        apiItem.sourceCount = 1;

        ChoosePayDialog.show(getFragmentManager(), mData.get(mSelectedPosition), apiItem);
        // Hides the content instead of dismissing, so a failed payment can show it again through
        // the pay-again action.
        setVisibility(View.GONE);

        logPay(true);
    }

    /**
     * 计算默认选中项
     */
    private int computeSelectPosition(ArrayList<CoinProduct> list) {
        // Without products or a required price, the first package is preselected.
        if (SettingsUtils.isCollectionEmpty(list) || mPrice <= 0) {
            return 0;
        }
        String currentString = EchoUtils.getCurrentAccount().getCoins();
        int current = StringUtils.parseInt(currentString);
        if (current >= mPrice) {
            //如果可以付款,则默认选中第一个
            return 0;
        } else {
            //如果付款金额不够,则默认选中可以付款的
            int size = list.size();
            // Example: with 30 coins, a price of 100 and packages of 50, 80 and 200 coins, index 0
            // reaches 80 and index 1 reaches 110, so 1 is returned. If no package covers the gap,
            // 0 is used.
            for (int i = 0; i < size; i++) {
                if ((current + list.get(i).getCoins()) >= mPrice) {
                    return i;
                }
            }

            return 0;
        }
    }

    private void setData(ArrayList<CoinProduct> data) {
        // A response that arrives after the activity is gone closes the dialog instead of building
        // views.
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Computed from the incoming list before mData is replaced.
        mSelectedPosition = computeSelectPosition(data);

        mData = data;
        // Clearing the old rows and holders lets a reload rebuild the grid without duplicates.
        mCoinsFl.removeAllViews();

        mHolders = new ArrayList<>();


        // Each cell gets zero width and weight 1, so the cells in a row share its width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .WRAP_CONTENT, 1.0f);
        //横屏每行显示3个,竖屏每行显示2个

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int size;
        // Three cells per row when the screen is wider than tall, two otherwise.
        boolean isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

        if (isLandscape) {
            size = 3;
        } else {
            size = 2;
        }
        int j = 0;
        int totalSize = data.size();
        while (j < totalSize) {
            LinearLayout linearLayout = new LinearLayout(mCoinsFl.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Fixing weightSum to the row size keeps the cells of a short last row as wide as
            // full-row cells. Five packages in portrait give rows of 2, 2 and 1, and the last cell
            // takes half the width.
            linearLayout.setWeightSum(size);
            // j carries across rows, so each product is inflated once, in list order.
            for (int i = 1; i <= size && j < totalSize; i++) {
                View view = inflateItem(data.get(j), j);
                j++;
                linearLayout.addView(view, layoutParams);

            }
            mCoinsFl.addView(linearLayout);
        }


    }

    private View inflateItem(CoinProduct data, int pos) {

        CoinItemHolder holder = new CoinItemHolder();
        // Registered so choose can clear the previous selection.
        mHolders.add(holder);
        holder.bindDataWithPosition(data, pos);

        if (pos == mSelectedPosition) {
            holder.setSelected(true);
        }

        View itemView = holder.getView();
        itemView.setOnClickListener(mItemClickListener);

        return itemView;
    }

    private void choose(View view) {

        // The holder is read from the tapped view's tag; taps without one, or before any grid
        // exists, are ignored.
        CoinItemHolder holder = (CoinItemHolder) view.getTag();
        if (holder == null || SettingsUtils.isCollectionEmpty(mHolders)) {
            return;
        }
        // Tapping the current choice again changes nothing.
        if (holder.selected) {
            return;
        }
        // Single selection: the tapped holder is marked and its position stored, and any other
        // selected holder is cleared.
        for (CoinItemHolder h : mHolders) {
            if (h == holder) {
                h.setSelected(true);
                mSelectedPosition = h.getPosition();

            } else {
                if (h.selected) {
                    h.setSelected(false);
                }
            }
        }
    }

    public PayApi getApiVip() {
        // Created lazily with mVolleyTag, so its requests fall under the cancel in onDetach.
        if (mApiVip == null) mApiVip = new PayApi(mVolleyTag);
        return mApiVip;
    }

    public CoinProductApi getApi() {
        if (mApi == null) mApi = new CoinProductApi(mVolleyTag);
        return mApi;
    }

    private void loadData() {
        // Only one product request is kept, so the earlier one is released before a new one is
        // issued.
        if (mRequest != null) {
            mRequest.release();
        }
        mProgressbar.setVisibility(View.VISIBLE);
        mRequest = getApi().getCoinProducts(new ResponseListener<RespCoinProduct>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A detached dialog leaves its views alone; otherwise the spinner is hidden and
                // the grid stays as it was.
                if (isDetached()) {
                    return;
                }
                mProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void deliverResponse(RespCoinProduct response) {
                handleProducts(response);
            }

            void handleProducts(RespCoinProduct body) {

                if (isDetached()) {
                    return;
                }
                mProgressbar.setVisibility(View.GONE);
                // Only a non-null result with a non-empty data list rebuilds the grid; other
                // responses just hide the spinner.
                if (null != body && null != body.getResult() && !SettingsUtils.isCollectionEmpty((Collection) body
                        .getResult().getData())) {
                    ArrayList<CoinProduct> data = (ArrayList<CoinProduct>) body.getResult().getData();
                    setData(data);

                }
            }

        }, 0);
    }

    void createOrder(ApiItem apiItem) {
        if (mOrderRequest != null) {
            mOrderRequest.release();
        }
        // Copied into a final local for use inside the nested payment callback.
        final int sourceId = apiItem.sourceId;
        mOrderRequest = createOrder(new ResponseListener<RespOrder>() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void deliverResponse(RespOrder response) {
                handleOrder(response);
            }

            void handleOrder(RespOrder body) {
                if (isDetached()) {
                    return;
                }
                if (null != body && null != body.getResult()) {
                    MOrder data = body.getResult();
                    // The server order and the product's source id go to the payment manager,
                    // which reports back through this callback.
                    PaymentManager.pay(getActivity(), sourceId, data, new PayResultCallback() {
                        @Override
                        public void paySuccess(PayRequest orderModel) {


                            // The balance refresh runs even when the dialog has detached; only the
                            // prompt and event are skipped.
                            CoinManager.refreshCoinsFromServer();
                            if (isDetached()) {
                                return;
                            }


                            // Closing the success prompt also closes the charge dialog.
                            PromptDialog.show(getFragmentManager(), new PromptDialog.Builder().setIconRes(R
                                    .drawable.ic_dialog_charge_success).setTitle(getString(R.string.charge_success))
                                    .setOnDismissListener(
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    dismissAllowingStateLoss();
                                                }
                                            }));

                            if (mChargeSuccessType != null) {
                                MEchoEventBusEntity.post(mChargeSuccessType);
                            }
                        }

                        @Override
                        public void payFailed(PayRequest orderModel, String message) {

                            if (isDetached()) {
                                return;
                            }
                            // The failure prompt's confirm action, pay again, makes the hidden
                            // charge content visible again.
                            PromptDialog.show(getFragmentManager(), new PromptDialog.Builder()
                                    .setIconRes(R.drawable.ic_dialog_charge_fail)
                                    .setTitle(getString(R.string.charge_fail))
                                    .setConfirmTitleRes(R.string.pay_again)
                                    .setConfirmClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .setOnDismissListener(
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // If the user did not choose to pay again, the
                                                    // content is still hidden, so the charge dialog
                                                    // closes along with the prompt.
                                                    if (!mContentView.isShown()) {
                                                        dismissAllowingStateLoss();
                                                    }
                                                }
                                            })
                                    .setCancelTitleRes(0));


                        }


                    });
                }
            }

        }, apiItem);
    }


    /**
     * Maps the ApiItem onto buyProductFull and sends the code values of stateType and sourceType.
     */
    public BaseRequest createOrder(ResponseListener<RespOrder> listener, ApiItem apiItem) {
        return getApiVip()
                .buyProductFull(
                        listener,
                        apiItem.sourceId,
                        apiItem.sourceName,
                        apiItem.sourceCount,
                        apiItem.orderParam,
                        apiItem.orderExtra,
                        apiItem.stateType.code,
                        apiItem.sourceType.code,
                        apiItem.position,
                        apiItem.label);
    }

    /**
     * Shared by every package cell and forwards taps to choose.
     */
    private View.OnClickListener mItemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            choose(v);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the payment callback and cancelling tagged requests keeps late results from
        // reaching a detached dialog.
        PaymentManager.getInstance().clearCallback();
        if (mVolleyTag != null) RequestManager.cancelAll(mVolleyTag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * View holder for one package cell; its selected flag mirrors the highlighted state that
     * choose reads.
     */
    private static class CoinItemHolder extends BaseHolder<CoinProduct> {

        private View      coinLayout;
        private TextView  priceView;
        private TextView  coinsCountView;
        private ImageView selectedIcon;
        private boolean   selected;

        public CoinItemHolder() {
            super(R.layout.item_charge_coin);

            coinLayout = findView2(R.id.coin_l);
            priceView = (TextView) findView2(R.id.price_tv);
            coinsCountView = (TextView) findView2(R.id.coins_count);
            selectedIcon = (ImageView) findView2(R.id.selected_iv);
        }

        @Override
        public void bindData(CoinProduct entity) {
            super.bindData(entity);

            // The price goes through the price_ format string, and the coin count is shown as a
            // plain number.
            String price = getFormattedString(R.string.price_, entity.getPrice());
            priceView.setText(price);

            String coinsCount = entity.getCoins() + "";
            coinsCountView.setText(coinsCount);
        }

        /**
         * Swaps the background, and hides the tick with INVISIBLE rather than GONE, so the cell
         * keeps its size when deselected.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
            if (this.selected) {
                coinLayout.setBackgroundResource(R.drawable.bg_item_charge_coin_selected);
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                coinLayout.setBackgroundResource(R.drawable.bg_item_charge_coin);
                selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
