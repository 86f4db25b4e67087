/*
 * Shows the signed-in account's coin page: name, avatar, coin balance and badges, a drop-down of
 * coin products to buy, and a short list of recent trade records. initView finds the views, builds
 * the product popup, starts the product and record requests, and creates the payment dialog.
 * Picking a product stores its index in selectedPosition. The pay button opens PaymentDialog,
 * whose Alipay or WeChat callback calls createOrder with that product, and the order response is
 * handed to the matching payment SDK. The fragment registers itself with PayManager as the payment
 * listener and clears that registration on success, on payment error, on a failed order request
 * and in onDestroy.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiCoin;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.ApiVip;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;
import com.ixronix.echo.data.model2.record.RespTransactionRecord;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.pay.IPay;
import com.ixronix.echo.pay.PayManager;
import com.ixronix.echo.pay.alipay.AlipayUtils;
import com.ixronix.echo.pay.wechat.WechatPay;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoUserRuleActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;
import com.ixronix.echo.ui2.record.EchoTradeRecordAdapter;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;

/**
 * 我的金币
 */
public class EchoMyCoinFragment extends EchoBaseFragment implements IPay,PaymentDialog.IPayment {

    private TextViewPlus titleText;
    private RoundAngleImageView headImage;
    private TextView nameText;
    private ImageView famousIcon;
    private ImageView vipIcon;
    private TextView coinCountText;
    private TextView famousTypeText;
    private LinearLayout famousTypeLayout;

    private RelativeLayout chooseAmountLayout;
    private TextViewPlus chooseAmountText;
    private ImageView chooseAmountCoinIcon;
    private RelativeLayout qaLayout;
    private TextViewPlus payButton;
    private ListView recordList;
    private EchoTradeRecordAdapter tradeRecordAdapter;
    private LinearLayout recordFooter;
    private Spinner coinSpinner;
    /**
     * Coin products from the server. It starts as an empty list in initView and is replaced as a
     * whole by the products response, so ProductAdapter and the click listeners read this field
     * each time instead of keeping their own copy.
     */
    private ArrayList<CoinProduct> products;
    private ApiCoin coinApi;
    /**
     * Pending requests are kept here so they can be cleared when a response arrives, when a new
     * request replaces them, or in onDestroy.
     */
    private BaseRequest<RespCoinProduct> coinProductsRequest;
    private BaseRequest<RespTransactionRecord> recordsRequest;
    /**
     * Cached views of one amount-list row, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    static class ViewHolder2 {
        TextViewPlus priceText;
        ImageView coinIcon;
    }
    private View amountPopupView;
    private ListView amountList;
    private PopupWindow amountPopup;
    /**
     * Index into products of the chosen item. -1 means nothing is chosen, and the pay button
     * checks for it before opening the payment dialog; selectFirstProduct sets it to 0 once
     * products load.
     */
    private int selectedPosition = -1;
    /**
     * Feeds the amount popup list from the outer products field. The item click listener reads
     * products by position itself, not through getItem.
     */
    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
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
            ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                View view;
                // Picks the row layout by platform level, with a separate layout from Lollipop on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.coin_spinner_item, null);
                }else{
                    view= LayoutInflater.from(getActivity()).inflate(R.layout.coin_spinner_item_l, null);
                }
                holder.priceText = (TextViewPlus) view.findViewById(R.id.choose_amount_tvp);
                holder.coinIcon = (ImageView) view.findViewById(R.id.choose_amount_coin_icon);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Binding is skipped when the list, the product or its display title is null.
            if(products!=null&&products.get(position)!=null&&products.get(position).getDispay_title()!=null){
                holder.priceText.setText(products.get(position).getDispay_title());
                holder.coinIcon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * The footer is only inflated here; initView adds it to recordList and gives it its click
     * handler.
     */
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.my_coin_layout, null);
        recordFooter = (LinearLayout) inflater.inflate(R.layout.trade_record_footer, null);
    }

    @Override
    public void initView() {
        super.initView();
        setupTitleBar();
        headImage = (RoundAngleImageView) findViewById(R.id.head_iv);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a signed-in account, tapping the avatar starts login instead of opening
                // the profile screen.
                if (EchoCommon.getAccount() != null){
                    EchoUserinfoActivity.open(EchoMyCoinFragment.this, EchoCommon.getAccount());
                }else{
                    login();
                }
            }
        });
        coinCountText = (TextView) findViewById(R.id.my_coin_num_tv);
        famousIcon = (ImageView) findViewById(R.id.famous_person_icon);
        famousTypeLayout = (LinearLayout) findViewById(R.id.famous_type_lable_ll);
        famousTypeText = (TextView) findViewById(R.id.famous_person_type);
        vipIcon = (ImageView) findViewById(R.id.vip_class_icon);

        chooseAmountLayout = (RelativeLayout) findViewById(R.id.choose_amount_rl);
        chooseAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the selector closes the open popup. The popup opens only when
                // products exist, and it is sized to the selector's width.
                if (amountPopup != null && amountPopup.isShowing()) {
                    amountPopup.dismiss();
                } else if (products != null && products.size() > 0) {
                    showAmountPopup(view.getWidth());
                }
            }
        });
        // Created before initAmountPopup so ProductAdapter.getCount has a non-null list until the
        // server response replaces it.
        products = new ArrayList<CoinProduct>();
        this.initAmountPopup();
        chooseAmountText = (TextViewPlus) findViewById(R.id.choose_amount_tvp);
        chooseAmountText.setText("选择金额");
        chooseAmountCoinIcon = (ImageView) findViewById(R.id.choose_amount_coin_icon);
        chooseAmountCoinIcon.setVisibility(View.GONE);
        payButton = (TextViewPlus) findViewById(R.id.pay_bt);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button is disabled for 200 ms to absorb repeated taps, then re-enabled
                // whichever branch ran.
                view.setEnabled(false);
                if (paymentDialog.isVisible() || selectedPosition == -1) {
                    ToastUtils.showToast((Context) getActivity(), "请选择金额");
                } else {
                    // The price arrives as a string and is parsed as a double, then truncated, so
                    // "6.99" becomes 6.
                    paymentDialog.setPrice((int) Double.parseDouble(products.get(selectedPosition).getPrice()));
                    paymentDialog.show(getActivity().getSupportFragmentManager(), "buy_coins_dialog");
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 200);

            }
        });
        nameText = (TextView) findViewById(R.id.name_tv);
        recordList = (ListView) findViewById(R.id.record_list);
        qaLayout = (RelativeLayout) findViewById(R.id.qa_rl);
        qaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EchoUserRuleActivity.open(EchoMyCoinFragment.this,
                        "http://www.sample-host.example/index/agreement?v=coins", R.string.qa);
            }
        });
        coinApi = new ApiCoin(mVolleyTag);
        coinProductsRequest = coinApi.getCoinProducts(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleProducts((RespCoinProduct) response);
            }

            public void handleProducts(RespCoinProduct response) {
                // The request is cleared and its reference dropped on arrival, so onDestroy has
                // nothing left to clear. A null response, result or data keeps the current list.
                if (coinProductsRequest != null) {
                    coinProductsRequest.clear();
                }
                coinProductsRequest = null;
                if (response == null || response.getResult() == null || response.getResult().getData() == null){
                    return;
                }
                // Replaces the list with the response data, refreshes the popup rows and
                // preselects index 0.
                products = (ArrayList<CoinProduct>) response.getResult().getData();
                productAdapter.notifyDataSetChanged();
                selectFirstProduct();
            }

            // On error the list stays empty, so the selector will not open and the pay button
            // shows its choose-an-amount toast.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, 0);
        refreshUserInfo();
        // Created once and reused for every purchase. Its Alipay and WeChat choices come back
        // through onAlipaySelected and onWechatSelected.
        paymentDialog = PaymentDialog.newInstance();
        paymentDialog.setPaymentListener(this);
        vipApi = new ApiVip(mVolleyTag);
        tradeRecordAdapter = new EchoTradeRecordAdapter(this, false);
        recordList.setAdapter(tradeRecordAdapter);
        recordList.setDivider(null);
        recordList.addFooterView(recordFooter);
        recordFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EchoTradeRecordActivity.class);
                // Opens the full record screen with record type 2, the same type loaded for the
                // preview below.
                intent.putExtra("record_type_tag", 2);
                startActivity(intent);
            }
        });
        loadTradeRecords();
    }

    /**
     * Defaults the choice to the first product so the pay button works without opening the popup.
     * It does nothing for an empty list or a null first entry.
     */
    public void selectFirstProduct(){
        CoinProduct product = null;
        if (products!=null && !products.isEmpty()){
            product = products.get(0);
        }
        if (product == null){
            return;
        }
        selectedPosition = 0;
        chooseAmountText.setText(product.getDispay_title());
        chooseAmountCoinIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws name, avatar, balance and badges from the current account, or starts login and
     * returns when there is none. A null coin value is shown as "0".
     */
    public void refreshUserInfo() {
        MAccount mAccount = EchoCommon.getAccount();
        if (mAccount == null) {
            login();
            return;
        }
        if (nameText != null){
            if (mAccount.getName() != null) {
                nameText.setText(mAccount.getName());
            }
        }
        if (headImage != null) {
            loadAvatar();
        }
        if (coinCountText != null) {
            coinCountText.setText(mAccount.getCoins() == null ? "0" : mAccount.getCoins());
        }
        // Both branches show the Q&A row and the record list; only the famous badge and type label
        // depend on isFamous.
        if (mAccount.isFamous()) {
            famousIcon.setVisibility(View.VISIBLE);
            famousTypeLayout.setVisibility(View.VISIBLE);
            famousTypeText.setText(mAccount.getFamous_type_title() != null ? mAccount.getFamous_type_title() : "");
            qaLayout.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.VISIBLE);
        } else {
            famousIcon.setVisibility(View.GONE);
            famousTypeLayout.setVisibility(View.GONE);
            qaLayout.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.VISIBLE);
        }
        // The account then receives both icons through setVipAndFamous, after the visibility set
        // above.
        mAccount.setVipAndFamous(vipIcon, famousIcon);
    }

    /**
     * Reads the account again, and relies on refreshUserInfo having checked that it exists. An
     * empty avatar URL or a failed load shows the default picture.
     */
    private void loadAvatar() {
        MAccount mAccount = EchoCommon.getAccount();
        if (TextUtils.isEmpty(mAccount.getAvatar_100())) {
            headImage.setImageResource(R.drawable.pic_default_200_200);
        } else {
            ImageUtils.loadImage(mAccount.getAvatar_100(), headImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    headImage.setImageResource(R.drawable.pic_default_200_200);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    public void setupTitleBar() {
        mTopTitle.setText("我的金币");
        mIbRight.setVisibility(View.GONE);
        hideTopLine();
    }

    /**
     * Builds the popup content once. Each showAmountPopup call wraps this same view in a new
     * PopupWindow.
     */
    public void initAmountPopup() {
        amountPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_amount_popwindow, null);
        amountList = (ListView) amountPopupView.findViewById(R.id.amount_list);
        amountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped index, closes the popup and shows that product's title in the
                // selector.
                selectedPosition = position;
                amountPopup.dismiss();
                chooseAmountText.setText(products.get(position).getDispay_title());
                chooseAmountCoinIcon.setVisibility(View.VISIBLE);
            }
        });
        productAdapter = new ProductAdapter();
        amountList.setAdapter(productAdapter);
    }

    ProductAdapter productAdapter;

    /**
     * Height is fixed at 194 dp converted to pixels, and the popup is made focusable so it takes
     * key focus while shown.
     */
    public void showAmountPopup(int width) {
        amountPopup = new PopupWindow(amountPopupView, width, ToastUtils.dpToPx(getActivity(), 194.0F));
        amountPopup.setFocusable(true);
        amountPopup.setBackgroundDrawable(new BitmapDrawable());
        amountPopup.showAsDropDown(chooseAmountLayout);
    }

    /**
     * Preview load: record type 2, page 1, ten per page. handleRecords keeps only the first three.
     */
    private void loadTradeRecords() {
        loadTransactionRecords(2, 1,10);
    }

    /**
     * Does nothing once the fragment is destroyed. Otherwise it creates vipApi if needed, clears
     * any pending record request, shows the progress bar and keeps the new request for onDestroy.
     */
    private void loadTransactionRecords(int recordType, int page,int pageSize) {
        if (!isDestroy) {
            if (vipApi == null) {
                vipApi = new ApiVip(mVolleyTag);
            }
            if (recordsRequest != null) {
                recordsRequest.clear();
            }
            addProgressBar();
            recordsRequest = vipApi.getTransactionRecordList(new EchoBaeApiCallback(){

                @Override
                public void deliverResponse(BaseResponse response) {
                    handleRecords((RespTransactionRecord) response);
                }

                public void handleRecords(RespTransactionRecord response){
                    hideProgressBar();
                    // A null response or result hides the footer that links to the full record
                    // screen.
                    if (response == null || response.getResult() == null)  {
                        recordFooter.setVisibility(View.GONE);
                    }else{
                        // The response list becomes the adapter's items directly, so the trimming
                        // below shortens that same list; ten returned records leave three.
                        tradeRecordAdapter.items = response.getResult();
                        // show at most three records here
                        while (tradeRecordAdapter.items.size() > 3){
                            tradeRecordAdapter.items.remove(tradeRecordAdapter.items.size()-1);
                        }
                        tradeRecordAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the progress bar is hidden on failure, so the list and footer keep
                    // their current state.
                    hideProgressBar();
                }
            }, recordType, page, pageSize);
        }
    }

    /**
     * Order from the latest createOrder response, with its id replaced by the product id.
     */
    private MOrder order;
    private PaymentDialog paymentDialog;
    private ApiVip vipApi;

    /**
     * Extras read from the fragment arguments in createOrder and sent with each order.
     */
    private String orderExtra1;
    private String voiceInfo;

    /**
     * Reads the order source from the arguments. A null value, an exception from missing
     * arguments, or a failed cast all fall back to UserState.active.
     */
    public UserState getCreateOrderFrom() {
        UserState createOrderFrom;
        try {
            createOrderFrom =(UserState) getArguments().getSerializable(ApiVip.CREATE_ORDER_FROM);
            if (createOrderFrom==null){
                createOrderFrom= UserState.active;
            }
        } catch (Exception e) {
            createOrderFrom= UserState.active;
        }
        return createOrderFrom;
    }

    /**
     * Reads two extras from the arguments and registers this fragment with PayManager before the
     * request, so the SDK result can reach onPaySuccess or onPayError. It then requests an order
     * with the pay type, product id, the constant 1, the extras, the order source and
     * ListScene.normal.
     */
    private void createOrder(final int payType, final CoinProduct product) {

        orderExtra1 = getArguments().getString("ABCEDEDE");

        voiceInfo = getArguments().getString("KEY_VOICE_INFO_ECHO");

        addProgressBar();

        PayManager.getInstance().setPayListener(this);

        vipApi.createOrder(new EchoBaeApiCallback(){

            @Override
            public void deliverResponse(BaseResponse response) {

                handleOrder((RespOrder) response);
            }

            public void handleOrder(RespOrder response){
                hideProgressBar();
                // order holds the result and takes the product id; the SDK calls below read the
                // result again through getResult. For WeChat the product title is also set as the
                // body.
                order = response.getResult();
                order.setId(product.getId() + "");
                // 1 is Alipay and 2 is WeChat, matching onAlipaySelected and onWechatSelected. Any other
                // value only hides the progress bar.
                switch (payType) {
                    case 1:
                        AlipayUtils pay = new AlipayUtils();
                        pay.pay(getActivity(), response.getResult());
                        break;
                    case 2:
                        order.setBody(product.getTitle());
                        WechatPay.pay(response.getResult());
                        break;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // No payment will follow, so the listener is unregistered and the user is asked to
                // retry.
                hideProgressBar();
                PayManager.getInstance().setPayListener((IPay) null);
                ToastUtils.showToast((Context) getActivity(), "下单失败，请重试");
            }
        }, payType, product.getId(), 1, orderExtra1, voiceInfo,getCreateOrderFrom(), ListScene.normal);
    }

    @Override
    public void onPaySuccess() {
        PayManager.getInstance().setPayListener((IPay) null);
        ToastUtils.showToast((Context) getActivity(), "购买成功");
        AccountManager.refreshUser();
    }

    /**
     * Handles USER_INFO_CHANGED events by redrawing the balance, then the whole profile.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.USER_INFO_CHANGED) {
            refreshCoinCount();
            refreshUserInfo();
        }
    }

    /**
     * Null or empty coins show "0", while refreshUserInfo shows "0" only for null. Without an
     * account it starts login instead.
     */
    public void refreshCoinCount() {
        MAccount account = EchoCommon.getAccount();
        if (account == null) {
            login();
        } else {
            if (coinCountText != null) {
                String coins = account.getCoins() == null || "".equals(account.getCoins()) ? "0" : account.getCoins();
                coinCountText.setText(coins);
            }
        }
    }

    @Override
    public void onPayError(String errorMsg) {
        PayManager.getInstance().setPayListener((IPay) null);
        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), 1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("支付提示").setContentText(errorMsg).setConfirmText("知道了")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onAlipaySelected(int amount) {
        createOrder(1, products.get(selectedPosition));
    }

    @Override
    public void onWechatSelected(int amount) {
        createOrder(2, products.get(selectedPosition));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinProductsRequest != null) {
            coinProductsRequest.clear();
            coinProductsRequest = null;
        }
        if (recordsRequest!=null){
            recordsRequest.clear();
            recordsRequest = null;
        }
        PayManager.getInstance().setPayListener((IPay) null);
    }

}
