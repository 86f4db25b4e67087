/*
 * Drives the live shop's goods purchase screen: a horizontal strip of goods pictures, a row of
 * option buttons built from the goods' properties, stock, buy count, coin and cash prices, the
 * account's coin balance, a top-up button and a confirm button. The goods info, property info,
 * chosen property and buy count live in the live shop data adapter, and every price and count
 * shown here is derived from it. initView requests property info after a short delay, while
 * refreshDate first reloads goods info and then property info. The property response builds the
 * option buttons, picks the first property with stock and sets the count to 1, or to 0 if nothing
 * has stock. Confirming opens the address list fragment, which then handles back presses first.
 */
package com.ixronix.echo.ui2.live.mall;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfoProperty;
import com.ixronix.echo.data.model2.live.MGoodsPicture;
import com.ixronix.echo.data.model2.live.MProperty;
import com.ixronix.echo.data.model2.live.RespGoodsInfo;
import com.ixronix.echo.data.model2.live.RespGoodsInfoProperty;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui2.dialog.ChargeCoinsDialog;
import com.ixronix.echo.utils.AccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EchoLiveShopBuyFragment extends EchoLiveShopBaseFragment implements EchoShopDetailItem.OnPictureClickListener {
    /**
     * Display states for an option button: LOCK disables it (its stock is zero or less), UN_CHOOSE
     * enables it without selection, and CHOOSE enables and selects it.
     */
    private static final int TYPE_LOCK = -1;
    private static final int TYPE_UN_CHOOSE = 0;
    private static final int TYPE_CHOOSE = 1;

    /**
     * Fragment tag used when confirmPay replaces this screen with the address list.
     */
    private static final String TAG_SHOPPING_BUY_RESULT = "TAG_SHOPPING_BUY_RESULT";

    private BaseRVAdapter mAdapter;
    private FlowLayout mChoose;
    private TextView mGoodsGoldPriceKill;
    private TextView mGoodsPrice;
    private TextView mGoodsGoldPrice;
    private TextView mCurrentGold;
    private TextView mGoodsStock;
    private TextView mGoodsBuyCount;
    private TextView mGoodsBuyTips;
    private Button mConfirmPay;
    private LiveApi mApiEchoLive;
    /**
     * Maps each property object to the button created for it, so smartChoose can move the selected
     * state from the old choice's button to the new one's.
     */
    private Map<MProperty, TextView> mTypeMap;

    /**
     * Stays true until a property response arrives with a non-empty list. While true, the minus,
     * plus and confirm buttons do nothing.
     */
    private boolean mPropertyIsNull = true;

    /**
     * Address list fragment opened by confirmPay. onBackPressed offers back presses to it before
     * popping this screen.
     */
    private EchoLiveShopAddressListFragment mFragment;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.live_shop_buy_fragment, null);
        mContentView.setBackgroundResource(R.drawable.echo_bg);
    }

    private void initApi() {
        mApiEchoLive = new LiveApi(mVolleyTag);
    }

    @Override
    public void initView() {
        super.initView();
        // The API object must exist before the delayed property request below runs.
        initApi();
        mChoose = (FlowLayout) findViewById(R.id.fl_choose);

        mTypeMap = new HashMap<MProperty, TextView>();
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_goods_pic);
        mAdapter = new BaseRVAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);

        findViewById(R.id.iv_goods_minus).setOnClickListener(this);
        findViewById(R.id.iv_goods_plus).setOnClickListener(this);
        mGoodsBuyCount = (TextView) findViewById(R.id.tv_goods_buy_count);
        mGoodsBuyCount.setText("0");
        mGoodsStock = (TextView) findViewById(R.id.tv_goods_stock);
        mGoodsStock.setText(getString(R.string.live_goods_stock, 0));
        mGoodsBuyTips = (TextView) findViewById(R.id.tv_bottom_tips);
        mGoodsGoldPrice = (TextView) findViewById(R.id.tv_goods_gold_price);
        mGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mGoodsGoldPriceKill = (TextView) findViewById(R.id.tv_goods_gold_price_kill);
        mGoodsGoldPriceKill.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mCurrentGold = (TextView) findViewById(R.id.tv_current_gold);
        findViewById(R.id.tv_top_up).setOnClickListener(this);
        mConfirmPay = (Button) findViewById(R.id.bt_confirm_pay);
        mConfirmPay.setOnClickListener(this);
        updateActor();
        // The property request runs 100 ms later and is skipped if the fragment has been destroyed
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy()) {
                    requestGoodsInfoProperty();
                }
            }
        }, 100);
        // Shows pictures from whatever goods info the adapter already holds; refreshDate reloads
        // them once fresh goods info arrives.
        initGoodsPictures();
    }


    @Override
    public void refreshDate() {
        super.refreshDate();
        // Goods info is fetched first, and its handler then triggers the property request, so both
        // pictures and options are rebuilt.
        requestGoodsInfo();
    }

    public void updateActor() {
        if (getLiveShopDataAdapter().getLimitShopActor() != null) {
            updateActor(getLiveShopDataAdapter().getLimitShopActor());
        }
    }

    @Override
    public void updateActor(MActor actor) {
        super.updateActor(actor);

        // Three cases: the tip is hidden when the actor list is not shown, cleared when there is
        // no actor, and otherwise shows a formatted tip with the actor's name in a highlight
        // colour. An actor with an empty name leaves the tip as it was.
        if (!showActorList()) {
            mGoodsBuyTips.setVisibility(View.GONE);
        } else if (actor == null) {
            mGoodsBuyTips.setText("");
        } else if (!actor.getName().isEmpty()) {
            Spanned spanned = StringUtils.getHtmlString(getString(R.string.live_goods_buy_tips,
                    MSystem.getSystemSetting().getTvgoods_actor_divide_text()), actor.getName(),
                    AppConstants.DEFAULT_TEXT_COLOR, "#21BE8E");
            mGoodsBuyTips.setVisibility(View.VISIBLE);
            mGoodsBuyTips.setText(spanned);
        }
    }

    @Nullable
    private MProperty getChooseProperty() {
        return getLiveShopDataAdapter().getChooseProperty();
    }

    private void requestGoodsInfoProperty() {
        addProgressBar();
        // The request is keyed by the id of the goods info already in the adapter, so goods info
        // must be present before this runs.
        mApiEchoLive.getGoodsInfoProperty(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleProperty((RespGoodsInfoProperty) response);
            }

            public void handleProperty(RespGoodsInfoProperty result) {
                MGoodsInfoProperty info = result.getResult();
                // A null or empty property list keeps the count, minus, plus and confirm controls
                // inert (see onClick).
                mPropertyIsNull = info.getProperty() == null || info.getProperty().size() == 0;
                setGoodsInfoProperty(info);
                setAccountGold();
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
                // On failure the screen closes itself one second later, as long as it is still
                // attached to a fragment manager.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroy() && getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }
                }, 1000);
            }
        }, getLiveShopDataAdapter().getGoodsInfo().getId());
    }

    private void requestGoodsInfo() {
        addProgressBar();
        mApiEchoLive.getGoodsInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleGoodsInfo((RespGoodsInfo) response);
            }

            public void handleGoodsInfo(RespGoodsInfo result) {
                // Storing the new goods info chains into initGoodsPictures and a fresh property
                // request through setGoodsInfo.
                hideProgressBar();
                MGoodsInfo info = result.getResult();
                setGoodsInfo(info);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
            }
        }, getLiveShopDataAdapter().getGoodsInfo().getId());
    }

    private void setGoodsInfo(MGoodsInfo info) {
        // The adapter must hold the new info before initGoodsPictures reads it and before
        // requestGoodsInfoProperty reads its id.
        getLiveShopDataAdapter().setGoodsInfo(info);
        initGoodsPictures();
        requestGoodsInfoProperty();
    }

    private void initGoodsPictures() {
        MGoodsInfo goodsInfo = getLiveShopDataAdapter().getGoodsInfo();
        // Cleared before the null check, so missing goods info leaves the picture strip empty.
        mAdapter.removeAll();
        if (goodsInfo == null) {
            return;
        }
        // Each picture URL becomes one adapter item, in list order.
        setShopTitle(goodsInfo.getName());
        List<String> pic = goodsInfo.getPics();
        for (String item : pic) {
            mAdapter.add(new MGoodsPicture(item));
        }
    }

    private void setGoodsInfoProperty(MGoodsInfoProperty infoProperty) {
        getLiveShopDataAdapter().setGoodsInfoProperty(infoProperty);
        // Old buttons are removed even when the new info is null. mTypeMap is not cleared here.
        mChoose.removeAllViews();
        if (infoProperty == null) {
            return;
        }
        // The property info's name replaces the title that initGoodsPictures set from the goods
        // name.
        setShopTitle(infoProperty.getName());
        if (infoProperty.getProperty() == null || infoProperty.getProperty().size() <= 0) {
            return;
        }
        List<MProperty> items = infoProperty.getProperty();
        for (MProperty item : items) {
            mChoose.addView(createPropertyView(item));
        }
        // The default choice is stored first, so inside smartChoose it is also the "previous"
        // choice. Its button is deselected and then selected again.
        MProperty defaultProperty = getDefaultProperty(infoProperty.getProperty());
        setChooseProperty(defaultProperty);
        smartChoose(defaultProperty);
        // Example: if the first property has stock 0 and the second has stock 4, the second is
        // chosen and the count becomes 1. If every stock is 0, the choice is null and the count
        // becomes 0.
        if (defaultProperty != null) {
            setBuyCount(1);
        } else {
            setBuyCount(0);
        }
    }

    /**
     * Returns the first property in list order with stock above zero, or null if there is none.
     */
    private MProperty getDefaultProperty(List<MProperty> properties) {
        for (MProperty item : properties) {
            if (item.getStock() > 0) {
                return item;
            }
        }
        return null;
    }

    /**
     * Handles a button click: finds the property whose id matches the button tag in the current
     * property list and selects it. An id with no match does nothing.
     */
    private void smartChoose(String id) {
        List<MProperty> propertyList = getCurrentGoodsInfoProperty().getProperty();
        MProperty temp;
        int length = propertyList.size();
        for (int i = 0; i < length; i++) {
            temp = propertyList.get(i);
            if (temp.getId().equals(id)) {
                smartChoose(temp);
                break;
            }
        }
    }

    private void setAccountGold() {
        mCurrentGold.setText(EchoUtils.formatCoins(getAccountCoins()));
        allowPay();
    }

    /**
     * No logged-in account counts as 0 coins.
     */
    private int getAccountCoins() {
        MAccount mAccount = AccountManager.getCurrentAccount();
        if (mAccount == null) {
            return 0;
        }
        return Integer.valueOf(mAccount.getCoins());
    }

    private MGoodsInfo getCurrentGoodsInfo() {
        return getLiveShopDataAdapter().getGoodsInfo();
    }

    private MGoodsInfoProperty getCurrentGoodsInfoProperty() {
        return getLiveShopDataAdapter().getGoodsInfoProperty();
    }

    private void setChooseProperty(MProperty item) {
        getLiveShopDataAdapter().setChooseProperty(item);
    }

    /**
     * A null item only resets the stock label to 0. A property with no stock shows its stock and a
     * toast, and leaves the current selection and count unchanged.
     */
    private void smartChoose(MProperty item) {
        if (item == null) {
            mGoodsStock.setText(getString(R.string.live_goods_stock, 0));
            return;
        }
        int stock = item.getStock();
        mGoodsStock.setText(getString(R.string.live_goods_stock, stock));
        if (stock < 1) {
            toast(R.string.live_shop_stroke_not_enough);
            return;
        }

        // Moves the selected look from the button of the previously chosen property to the new
        // one.
        MProperty previousProperty = getChooseProperty();
        TextView previousChoose = null;
        if (previousProperty != null) {
            previousChoose = mTypeMap.get(previousProperty);
            if (previousChoose != null) {
                updateViewUI(previousChoose, TYPE_UN_CHOOSE);
            }
        }

        // If no button was created for this property, the choice is not stored and prices are not
        // redrawn.
        TextView currentChoose = mTypeMap.get(item);
        if (currentChoose == null) {
            return;
        }

        updateViewUI(currentChoose, TYPE_CHOOSE);

        // Prices here use the count from before checkBuyCount runs. If the new property's stock is
        // lower, checkBuyCount calls setBuyCount, which redraws them with the clamped count.
        MGoodsInfoProperty goodsInfoProperty = getCurrentGoodsInfoProperty();
        if (goodsInfoProperty != null) {
            setGoodsGoldPrice(goodsInfoProperty.getCoins() * getGoodsBuyCount(), goodsInfoProperty.getCoins_original()
                    * getGoodsBuyCount());
            mGoodsPrice.setText(getString(R.string.live_shop_price_, getLiveShopDataAdapter().getGoodsInfo().getCash()
                    * getGoodsBuyCount()));
            allowPay();
        }
        // checkBuyCount reads the stored choice, so it must be saved first.
        setChooseProperty(item);
        // Example: count 5, new property stock 3, so the count drops to 3. A count at or below the
        // stock stays as it is.
        checkBuyCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the click listener reference when the fragment is destroyed.
        mChooseListener = null;
    }

    private TextView createPropertyView(MProperty item) {
        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.live_shop_choose_button,
                mChoose, false);
        textView.setText(item.getName());
        textView.setOnClickListener(mChooseListener);
        // The tag holds the property id, which mChooseListener reads back to find the property.
        textView.setTag(item.getId());
        // Properties with stock of zero or less get a disabled button and cannot be clicked.
        updateViewUI(textView, item.getStock() <= 0 ? TYPE_LOCK : TYPE_UN_CHOOSE);
        mTypeMap.put(item, textView);
        return textView;
    }

    /**
     * A null view is ignored. An unknown type leaves the view unchanged.
     */
    private void updateViewUI(TextView tv, int type) {
        if (tv == null) {
            return;
        }
        switch (type) {
            case TYPE_LOCK:
                tv.setEnabled(false);
                break;
            case TYPE_UN_CHOOSE:
                tv.setEnabled(true);
                tv.setSelected(false);
                break;
            case TYPE_CHOOSE:
                tv.setEnabled(true);
                tv.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Assumes a property has been chosen. smartChoose calls this only after storing a non-null
     * choice.
     */
    private void checkBuyCount() {
        int maxCount = getChooseProperty().getStock();
        if (maxCount < getGoodsBuyCount()) {
            setBuyCount(maxCount);
        }
    }

    private int getGoodsBuyCount() {
        return getLiveShopDataAdapter().getGoodsCount();
    }

    private void buyCountPlusOne() {
        setBuyCount(getGoodsBuyCount() + 1);
    }

    private void buyCountMinusOne() {
        setBuyCount(getGoodsBuyCount() - 1);
    }

    /**
     * Clamps the count, stores it in the adapter and redraws the count, coin price, struck-through
     * original price and cash price. With no chosen property, or one with stock below 1, the count
     * becomes 0. Otherwise the count is kept within 1 to stock: for example, minus at 1 stays at
     * 1, and plus at stock 4 with count 4 stays at 4.
     */
    private void setBuyCount(int count) {
        MProperty property = getChooseProperty();
        if (property != null) {
            int maxCount = property.getStock();
            if (maxCount < 1) {
                count = 0;
            } else {
                if (count < 1) {
                    count = 1;
                } else if (count > maxCount) {
                    count = maxCount;
                }
            }
        } else {
            count = 0;
        }
        getLiveShopDataAdapter().setGoodsCount(count);
        mGoodsBuyCount.setText(String.valueOf(count));
        MGoodsInfoProperty goodsInfoProperty = getCurrentGoodsInfoProperty();
        int pGoldPrice = 0;
        // -1 tells setGoodsGoldPrice to leave the original-price label alone when no property info
        // is loaded. Example: coins 30, original 40, count 3 gives 90 and 120.
        int pKillPrice = -1;
        if (goodsInfoProperty != null) {
            pGoldPrice = goodsInfoProperty.getCoins() * getGoodsBuyCount();
            pKillPrice = goodsInfoProperty.getCoins_original() * getGoodsBuyCount();
        }
        setGoodsGoldPrice(pGoldPrice, pKillPrice);
        // Cash price is the goods' unit cash value times the clamped count.
        mGoodsPrice.setText(getString(R.string.live_shop_price_, getLiveShopDataAdapter().getGoodsInfo().getCash()
                * getGoodsBuyCount()));
        allowPay();
    }

    /**
     * Parses both prices and hands them to the int version. If parsing fails, the stack trace is
     * printed and both labels keep their old text.
     */
    private void setGoodsGoldPrice(String pGoldPrice, String pKillPrice) {
        try {
            int goldPrice = Integer.valueOf(pGoldPrice);
            int killPrice = Integer.valueOf(pKillPrice);
            setGoodsGoldPrice(goldPrice, killPrice);
        } catch (NumberFormatException e) { //大数的时候溢出了
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Formats both amounts as gold prices. The second one goes into the struck-through label.
     */
    private void setGoodsGoldPrice(int goldPrice, int killPrice) {
        mGoodsGoldPrice.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(goldPrice)));
        // -1 means there is no original price to show
        if (killPrice != -1) {
            mGoodsGoldPriceKill.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(killPrice)));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Top-up works at any time. Count and confirm buttons act only after a non-empty property
        // list has loaded.
        switch (v.getId()) {
            case R.id.iv_goods_minus:
                if (!mPropertyIsNull) {
                    buyCountMinusOne();
                }
                break;
            case R.id.iv_goods_plus:
                if (!mPropertyIsNull) {
                    buyCountPlusOne();
                }
                break;
            case R.id.tv_top_up:
                topUp();
                break;
            case R.id.bt_confirm_pay:
                if (!mPropertyIsNull) {
                    confirmPay();
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The open address list fragment handles back first. Otherwise this screen is popped at
        // once, and the base class is used only when there is no fragment manager.
        if (mFragment != null && mFragment.onBackPressed()) {
            return true;
        }
        if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        return super.onBackPressed();
    }

    @Override
    public void chargeCoinsSuccess() {
        super.chargeCoinsSuccess();
        setAccountGold();
    }

    private void confirmPay() {
        // Opens the address list only when count, chosen property, goods info and property info
        // are all present.
        if (checkConfirmPay() && allowPay()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_style_button_color", true);
            mFragment = replace(EchoLiveShopAddressListFragment.class, TAG_SHOPPING_BUY_RESULT, bundle);
        }
    }

    private boolean allowPay() {
        return true;
    }

    /**
     * Evaluates all four conditions and returns false if any of them fails.
     */
    private boolean checkConfirmPay() {
        boolean result = true;
        if (getLiveShopDataAdapter().getGoodsCount() <= 0) {
            result = false;
        }
        if (getLiveShopDataAdapter().getChooseProperty() == null) {
            result = false;
        }
        if (getCurrentGoodsInfo() == null) {
            result = false;
        }
        if (getLiveShopDataAdapter().getGoodsInfoProperty() == null) {
            result = false;
        }
        return result;
    }

    private void topUp() {
        String id = null;
        // The live id passed to the charge dialog stays null when the adapter holds no live.
        if (getLiveShopDataAdapter().getLive2() != null) {
            id = getLiveShopDataAdapter().getLive2().getId();
        }
        // The top-up amount is the unit coins times the count, e.g. 30 × 2 = 60. Nothing opens
        // until the property info is loaded.
        MGoodsInfoProperty goodsInfoProperty = getCurrentGoodsInfoProperty();
        if (goodsInfoProperty == null) {
            return;
        }
        int chargeCoins = goodsInfoProperty.getCoins() * getGoodsBuyCount();
        ChargeCoinsDialog.open(getFragmentManager(), id, chargeCoins, MEchoEventBusEntity.EventBusType.GOODS_CHARGE_COINS_SUCCESS);
    }

    /**
     * Shared by every option button. It reads the property id from the clicked button's tag and
     * passes it to smartChoose(String).
     */
    private View.OnClickListener mChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView view = (TextView) v;
            String id = (String) view.getTag();
            smartChoose(id);
        }
    };

    @Override
    public void onClick(ImageView target, MGoodsPicture item) {
        // Opens the full list of goods pictures, starting at the picture that was clicked.
        showPictureList(getCurrentGoodsInfo().getPics(), item.picUrl);
    }

    /**
     * Opens a single picture in its own activity, using the given image view and URL.
     */
    private void zoomPicture(ImageView target, String url) {
        EchoShowPictureActivity.open(getActivity(), target, url);
    }
}
