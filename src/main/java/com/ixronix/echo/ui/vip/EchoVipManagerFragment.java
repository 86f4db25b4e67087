/*
 * Shows the signed-in user's VIP membership and lets them buy it, in one of two modes chosen by
 * the system setting vipPurchaseNativeView. In native mode the fragment draws the avatar, status
 * and a used/remaining seekbar itself from the MVip result of getVipCenter, then requests the
 * product list and builds one tappable banner per product plus invite, fdn and gift-card entries.
 * Otherwise it hides its own top bar and embeds an EchoWebViewFragment on a signed URL. A purchase
 * goes from a product tap through buyVipUseOldDialog, the payment-type dialog and buyVip to
 * PaymentManager, which reports back through paySuccess or payFailed. Every successful VIP fetch
 * is saved offline and announced on the event bus.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.invite.InviteProduct;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.MDays;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.data.model2.vip.MVipProduct;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.RespProduct;
import com.ixronix.echo.data.model2.vip.RespVip;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.index.EchoWebViewFragment;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.famous.PaymentTypeDialog;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.SignedParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * @description: vip管理界面
 */
public class EchoVipManagerFragment extends EchoBaseFragment
        implements ResponseListener<RespVip>, PayResultCallback, PaymentTypeDialog.PayListener {

    /**
     * Created in initView and, if still null, again in loadVipInfo; it is shared by the VIP info,
     * product list and order requests.
     */
    private PayApi mApiAuth;
    private SystemApi mApiSystem;
    /**
     * Product picked for a non-gold purchase; buyVip reads it after the user chooses a payment
     * method.
     */
    private MVipProduct mVipProduct;
    /**
     * Order returned by the last buyProduct call, passed to the success screen under KEY_ORDER.
     */
    private MOrder mOrder;
    private ImageView famous_person_icon, vip_class_icon;
    public ImageView mHeadIv, mRecordIv;
    public TextView mNameTv;
    public TextView mUsedDayTv;
    public TextView mRemainDayTv;
    public ViewGroup mChargesLayout;
    /**
     * Last VIP result from the server; null until the first response, so setInfo skips the
     * membership views until then.
     */
    private MVip mVipInfo;
    public TextView mStatusTv;
    private ViewGroup mSeekbarLayout;
    private String famous_user_id;
    private String sound_id;

    public TextView mGiftTv;

    /**
     * Set from the payment dialog's localPayId; buying, success and failure handling all act only
     * when it is 0.
     */
    private int mBuyType;
    EchoWebViewFragment mWebViewFragment ;

    /**
     * Product rows from the last addCharges call; cleared and refilled each time, and the invite
     * row is not added to it.
     */
    private List<ProductHolder> mHolderList = new ArrayList<>();

    public SeekBar mSeekbar;
    private RecyclerView rv_VipBuy;
    private VipBuyAdapter mVipBuyAdapter;
    private static final String TAG = EchoVipManagerFragment.class.getName();
    /**
     * Time of the last successful VIP response; it starts at 0 so the first loadVipInfo call is
     * never throttled.
     */
    private long mLastCallVipInfoTime;
    private String mFdnOrderId = "1";
    /**
     * Taken from the invite product at the end of addCharges; the fdn entry opens this page when
     * tapped.
     */
    private String mFdnUrl; // fdn 产品页面地址
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The layout holds both the native views and the web view container; initView decides
        // which one is used.
        mContentView = (ViewGroup) inflate(R.layout.echo_vip_manager_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        famous_person_icon = (ImageView) findViewById(R.id.famous_person_icon);
        vip_class_icon = (ImageView) findViewById(R.id.vip_class_icon);
        mRecordIv = (ImageView) findViewById(R.id.vip_record);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mUsedDayTv = (TextView) findViewById(R.id.used_day);
        mRemainDayTv = (TextView) findViewById(R.id.remain_day);
        mStatusTv = (TextView) findViewById(R.id.vip_status);
        mChargesLayout = (ViewGroup) findViewById(R.id.layout_charges);
        rv_VipBuy = (RecyclerView) findViewById(R.id.rv_vip_buy);
        mVipBuyAdapter = new VipBuyAdapter();
        rv_VipBuy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_VipBuy.setAdapter(mVipBuyAdapter);
        rv_VipBuy.setItemAnimator(new DefaultItemAnimator());
        mSeekbarLayout = (ViewGroup) mSeekbar.getParent();

        mGiftTv = (TextView) findViewById(R.id.gift_tv);

        mApiSystem = new SystemApi(mVolleyTag);
        mApiAuth = new PayApi(mVolleyTag);

        // The setting is read once here, so a change to it takes effect only when the view is
        // built again.
        if (MSystem.getSystemSetting().vipPurchaseNativeView()){
            loadVipTopBg();
            findViewById(R.id.old_vip_view).setVisibility(View.VISIBLE);
            setTitle(R.string.profile_vip_center);
        }else {
            mTopLayout.setVisibility(View.GONE);
            loadWebView();
        }
    }

    /**
     * 加载webview
     */
    private void loadWebView() {
        // The fragment's own arguments are reused (or a new Bundle when there are none) and handed
        // to the web fragment with the banner added.
        mWebViewFragment = EchoWebViewFragment.createFragment();
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        banner = new Banner();

        // Sound id and famous user id are read from the same argument keys that buyVip uses, so
        // the web page and the native order carry the same context.
        SignedParams signedParams = SignedParams.of("sound_id",bundle.getString("KEY_VOICE_INFO_ECHO"),
                "famous_user_id",bundle.getString("ABCEDEDE"));
        signedParams.add("src", getSrc().code);
        banner.setUrl(String.format("https://www.vip-site.example/pay/hybrid-index?%s",signedParams.toQueryString()));
        // For the overseas app change2Abroad replaces the whole URL with a fixed one, so the
        // signed query built above is not sent.
        if (LanguageManager.isOverseasApp()) {
            change2Abroad();
        }
        banner.setName(getString(R.string.profile_vip_center));
        banner.setNeedShowShareIcon(false);
        bundle.putSerializable("BUNDLE_KEY_BANNER",this.banner);
        mWebViewFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even after the host state has
        // been saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.vip_webview_fl,mWebViewFragment).commitAllowingStateLoss();

    }

    Banner banner;

    @Override
    public void change2Abroad() {
        // Only the URL is changed; the banner must already exist, which loadWebView ensures before
        // calling this.
        banner.setUrl("https://www.vip-site.example/pay/foreign-hybrid-android");
    }

    @Deprecated
    private void addVipBuyData() {
        Logs.i(TAG, "addVipBuyData");
        // Clearing first keeps repeated onResume calls from adding the four fixed rows again.
        mVipBuyAdapter.getItems().clear();
        mVipBuyAdapter.getItems().add(new VipBuyAdapter.VipItem(1, getString(R.string.day_1),
                getString(R.string.taste_fresh), "88", 1, getString(R.string.gold_buy), getResources().getColor(R.color.blue)));
        mVipBuyAdapter.getItems().add(new VipBuyAdapter.VipItem(30, getString(R.string.day_30),
                getString(R.string.one_month), "998", 1, getString(R.string.gold_buy), getResources().getColor(R.color.text_color_cyan)));
        mVipBuyAdapter.getItems().add(new VipBuyAdapter.VipItem(180, getString(R.string.day_180),
                getString(R.string.half_year), "¥ 68", 2, getString(R.string.common_purchase), getResources().getColor(R.color.echo_green)));
        mVipBuyAdapter.getItems().add(new VipBuyAdapter.VipItem(365, getString(R.string.day_365),
                getString(R.string.one_year), "¥ 128", 2, getString(R.string.common_purchase), getResources().getColor(R.color.green)));
        mVipBuyAdapter.setOnItemClickListener(new VipBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Every row opens the same OrderActivity; neither the position nor the item is
                // passed on.
                startActivity(new Intent(getActivity(),OrderActivity.class));
            }
        });
    }

    @Deprecated
    private void loadVipTopBg() {
        final ImageView vipBg = (ImageView) findViewById(R.id.vip_bg);
        ImageLoadUtils.loadImage(MSystem.getSystemSetting().getVip_introduce_img(), vipBg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason fail) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The height is set so the image fills the screen width at its own aspect ratio,
                // e.g. a 750x400 image on a 1080-wide screen gives 1080*400/750 = 576 in integer
                // math.
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                vipBg.getLayoutParams().width = ViewUtils.getWidth();
                vipBg.getLayoutParams().height = ViewUtils.getWidth() * height / width;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onEventMainThread(final MEchoEventBusEntity event) {
        // Both cases run after a short delay on the base fragment's handler instead of at once.
        switch (event.getEventBusType()) {
            case USER_GIFT_SUCCESS:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The event tag is expected to be an MDays carrying the dialog's image,
                        // info text and tips.
                        showUserGiftSuccessDialog((MDays) event.getTag());
                    }
                }, 500);
                break;
            case TYPE_FDN_SUCCESS:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 600);
                break;
        }
    }

    private void showUserGiftSuccessDialog(MDays info) {
        // The user is refreshed first so account data that changed with the gift is reloaded while
        // the dialog is shown.
        AccountManager.refreshUser();
        // Info and tips are rendered as HTML in gray; the confirm button only closes the dialog.
        EchoCommonDialog.showFromFragment(this,
                info.getImg_url(),
                StringUtils.getHtmlString(info.getInfo(), "#666666"),
                StringUtils.getHtmlString(info.getTips(), "#666666"),
                null,
                R.string.register_weibouser_bind_phone_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @Override
    public void initListener() {
        super.initListener();
        // setInfo later removes this listener when the user has never paid, so the record icon
        // only responds after a purchase.
        mRecordIv.setOnClickListener(this);
        mGiftTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.vip_record) {
            // Native mode has no web view fragment; the records open as its
            // showVIPPurchaseRecords opens them.
            if (mWebViewFragment != null) {
                mWebViewFragment.showVIPPurchaseRecords();
            } else if (MSystem.getSystemSetting().getShow_coins() == 1) {
                Intent historyV2 = new Intent(getActivity(), EchoTradeRecordActivity.class);
                historyV2.putExtra("record_type_tag", 4);
                startActivity(historyV2);
            } else {
                startActivity(new Intent(getActivity(), EchoVipHistoryActivity.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached VIP data is drawn first, then a fresh fetch runs, which loadVipInfo skips within
        // 10 seconds of the last success.
        setInfo();
        loadVipInfo();
        if (showOldUI()){
            addVipBuyData();
        }
    }

    private boolean showOldUI() {
       return MSystem.getSystemSetting().vipPurchaseNativeView();
    }

    /**
     * 获取vip购买项列表
     */
    @Deprecated
    private void getVieProduceList() {
        // The listener is raw, so the response is cast to RespProduct before it is handled.
        mApiAuth.getVipProducts(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleProducts((RespProduct) response);
            }

            public void handleProducts(RespProduct resp){
                if (resp != null) {
                    if (resp.getResult() != null) {
                        // An empty or missing list leaves the charges already on screen untouched
                        // instead of clearing them.
                        if (resp.getResult().getData() != null && !resp.getResult().getData().isEmpty()){
                            addCharges(resp);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

    }


    private void setInfo() {
        MAccount account = EchoUtils.getCurrentAccount();
        // Avatar and name are drawn only when an account exists; the badge and name color call
        // below does the same check.
        if (account != null) {
            ImageLoadUtils.loadImage(account.getAvatar_50(), mHeadIv, R.drawable.pic_default_200_200);
            mNameTv.setText(account.getName());
        }

        if (mVipInfo != null) {
            // autoRenew 0 goes to notVip, which further splits into expired and never opened; any
            // other value shows the full usage bar.
            if (mVipInfo.autoRenew == 0) {
                notVip();
            } else {
                setVipInfo();
            }

            // A non-zero pay_status counts as having bought before and enables the purchase-record
            // icon.
            boolean hasBuy = mVipInfo.getPay_status() != 0;
            if (hasBuy) {
                mRecordIv.setImageResource(R.drawable.buying_record);
                mRecordIv.setOnClickListener(this);
            } else {
                mRecordIv.setImageResource(R.drawable.vip_norecord);
                mRecordIv.setOnClickListener(null);
            }
        }
        if (EchoUtils.getCurrentAccount() != null) {
            AccountViewHelper.setBadgesAndNameColor(EchoUtils.getCurrentAccount(),
                    vip_class_icon, famous_person_icon, mNameTv);
        }
    }

    private void setVipInfo() {
        mStatusTv.setText(getString(R.string.vip_manager_expired_time) + getExpiredDate());
        mSeekbarLayout.setVisibility(View.VISIBLE);
        String usedTextStr = getString(R.string.vip_used_text);
        String remainTextStr = getString(R.string.vip_remain_text);
        String usedStr = getDayAndHour(mVipInfo.getUsed_seconds(), getActivity());
        // Remaining time is total minus used seconds, formatted by getDayAndHour.
        String remainStr = getDayAndHour((mVipInfo.getTotal_seconds() - mVipInfo.getUsed_seconds()), getActivity());
        // Progress is the used share in percent, e.g. 43200 used of 86400 total gives 50.
        mSeekbar.setProgress((int) (mVipInfo.getUsed_seconds() * 100f / mVipInfo.getTotal_seconds()));
        mSeekbar.setMax(100);

        String replaceStr = getString(R.string.hour);

        // Server-supplied used and residue strings, when present, replace the locally formatted
        // day and hour text.
        if (mVipInfo.toBeExpired()) {
            if (TextUtils.isEmpty(mVipInfo.getResidue_string())) {
                mUsedDayTv.setText(StringUtils.getHtmlString(usedTextStr, usedStr, "#666666", "#75e2d7"));
                mRemainDayTv.setText(StringUtils.getHtmlString(getString(R.string.vip_tobe_expired), " " + remainTextStr, remainStr, "#f5a623", "#666666", "#75e2d7"));
            } else {
                mUsedDayTv.setText(StringUtils.getHtmlString(usedTextStr, mVipInfo.getUsed_string(), "#666666", "#75e2d7"));
                mRemainDayTv.setText(StringUtils.getHtmlString(getString(R.string.vip_tobe_expired), " " + remainTextStr, mVipInfo.getResidue_string(), "#f5a623", "#666666", "#75e2d7"));
            }
            mSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.vip_expired_seekbar_bg));
        } else {
            mSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.vip_seekbar_bg));
            if (TextUtils.isEmpty(mVipInfo.getResidue_string())) {
                // For plans of one day or less the hour unit is cut from the number and passed as
                // its own gray part, so only the number is colored, e.g. "5.5" in cyan followed by
                // the hour word in gray.
                if (mVipInfo.getTotal_seconds() <= 86400) {
                    mUsedDayTv.setText(StringUtils.getHtmlString(usedTextStr, usedStr.replace(replaceStr, ""), replaceStr, "#666666", "#75e2d7", "#666666"));
                    mRemainDayTv.setText(StringUtils.getHtmlString(remainTextStr, remainStr.replace(replaceStr, ""), replaceStr, "#666666", "#75e2d7", "#666666"));
                } else {
                    mUsedDayTv.setText(StringUtils.getHtmlString(usedTextStr, usedStr, "#666666", "#75e2d7"));
                    mRemainDayTv.setText(StringUtils.getHtmlString(remainTextStr, remainStr, "#666666", "#75e2d7"));
                }
            } else {
                mUsedDayTv.setText(StringUtils.getHtmlString(usedTextStr, mVipInfo.getUsed_string(), "#666666", "#75e2d7"));
                mRemainDayTv.setText(StringUtils.getHtmlString(remainTextStr, mVipInfo.getResidue_string(), "#666666", "#75e2d7"));
            }
        }

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekbar.setProgress((int) (mVipInfo.getUsed_seconds() * 100f / mVipInfo.getTotal_seconds()));
                mSeekbar.setMax(100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public String getExpiredDate() {
        // An empty string is returned when nobody is signed in, so the status line shows only its
        // label.
        return EchoUtils.getCurrentAccount() == null ? "" : EchoUtils.getCurrentAccount().getPay_expiry();
    }


    /**
     * Splits seconds into whole days and a remainder in hours rounded to one decimal; a zero part
     * is left out. Example: 90000 gives 1 day and 3600 s left, so "1" plus the day word and "1"
     * plus the hour word; 5400 gives "1.5" plus the hour word; 0 gives an empty string.
     */
    public static String getDayAndHour(int seconds, Context mContext) {
        DecimalFormat df = new DecimalFormat("#.#");
        int day = seconds / (24 * 3600);
        float hour = (seconds % (24 * 3600)) * 1f / 3600;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day);
            sb.append(mContext.getString(R.string.day));
        }

        if (hour > 0) {
            sb.append(df.format(hour));
            sb.append(mContext.getString(R.string.hour));
        }
        return sb.toString();
    }


    private void notVip() {
        // An expired member keeps the bar visible but disabled with empty texts and an expired
        // badge; a user who never had VIP gets the bar hidden and the badge cleared.
        if (mVipInfo.isExpired()) {
            mStatusTv.setText(R.string.purchase_overdue);
            mSeekbarLayout.setVisibility(View.VISIBLE);
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_vip_expired), null, null, null);
            mSeekbar.setEnabled(false);
            ((View) mSeekbar.getParent()).setVisibility(View.VISIBLE);
            mUsedDayTv.setText("");
            mRemainDayTv.setText("");
        } else {
            mStatusTv.setText(R.string.purchase_no_open);
            ((View) mSeekbar.getParent()).setVisibility(View.GONE);
            mSeekbarLayout.setVisibility(View.GONE);
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 生成vip购买项
     *
     * @param product
     */
    @Deprecated
    private void addCharges(final RespProduct product) {

        // Responses can arrive after the fragment is destroyed; building views then is skipped.
        if (isDestroy) {
            return;
        }
        mChargesLayout.removeAllViews();
        mHolderList.clear();
        final InviteProduct inviteProduct = product.getResult().getInvite();
        // The invite entry is added only when it has a button image, and it sits above the product
        // rows.
        if (inviteProduct != null && !TextUtils.isEmpty(inviteProduct.getButton_url())) {
            ProductHolder holder = new ProductHolder(getApplicationContext());
            mChargesLayout.addView(holder.getView());
            final ProductImageListener li = new ProductImageListener();
            ImageLoadUtils.loadImage(inviteProduct.getButton_url(), holder.priceBackground, li);
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite dialog opens only while onsaveCall is false.
                    if (!onsaveCall) {
                        InviteDialog.showDialog(EchoVipManagerFragment.this);
                    }
                }
            });
        }

        ArrayList<MVipProduct> datas = product.getResult().getData();
        LayoutInflater.from(getActivity()).inflate(R.layout.activity_vip_buy_item, null, false);
        for (int i = 0; i < datas.size(); i++) {
            MVipProduct data = datas.get(i);

            ProductHolder holder = new ProductHolder(getApplicationContext());
            // setContext is what wires the price image click to a purchase, so each product row
            // gets it while the invite row does not.
            holder.setContext(this);

            // The product is stored as the tag of the image that triggers the purchase.
            holder.priceBackground.setTag(data);
            mChargesLayout.addView(holder.getView());
            mHolderList.add(holder);
            holder.bindData(data);
           ProductImageListener li = new ProductImageListener(data);
            ImageLoadUtils.loadImage(data.getBackground(), holder.priceBackground,li);
        }


        // The fdn entry needs both a version code above 185 and a button image URL.
        if (APPConfig.getVersionCode() > 185 && inviteProduct != null &&!TextUtils.isEmpty(inviteProduct.getFdn_button_url())) { //  fdn
            View giftView = View.inflate(getActivity(), R.layout.gift_iv,null);
            final ImageView giftIv = (ImageView) giftView.findViewById(R.id.iv);
            mChargesLayout.addView(giftView);
            ImageLoadUtils.loadImage(inviteProduct.getFdn_button_url(), giftIv,R.drawable.transparent);
            giftIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            giftIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 短暂禁用,避免重复打开
                    v.setEnabled(false);
                    EchoWebviewActivity.open(getActivity() ,
                            getString(R.string.book_flow_package),mFdnUrl);
                    // The view is enabled again 200 ms later, so a fast second tap cannot open the
                    // page twice.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    },200);
                }
            });
        }
        if (inviteProduct != null && !TextUtils.isEmpty(inviteProduct.getGift_card_button_url())) { // 礼品卡
            View giftView = View.inflate(getActivity(), R.layout.gift_iv,null);
            final ImageView giftIv = (ImageView) giftView.findViewById(R.id.iv);
            mChargesLayout.addView(giftView);
            ImageLoadUtils.loadImage(inviteProduct.getGift_card_button_url(), giftIv,R.drawable.transparent);
            giftIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EchoUseGiftActivity.open(EchoVipManagerFragment.this);
                }
            });
        }

        // The URL is stored last, but the fdn click reads it only later when tapped, so the order
        // here does not affect it.
        if (inviteProduct != null) {
            mFdnUrl = inviteProduct.getFdn_product_url();
        }
    }

    @Deprecated
    public void loadVipInfo(){
        // 10秒内不重复请求
        if (System.currentTimeMillis() - mLastCallVipInfoTime < 10000){
            return;
        }
        if (mApiAuth == null) {
            mApiAuth = new PayApi(mVolleyTag);
        }

        // Any request still running is released so only one VIP request is active and only its
        // answer is handled.
        if (mRequest != null){
            mRequest.release();
        }

        addProgressBar();
        mRequest = mApiAuth.getVipCenter(this);
    }


    private BaseRequest<RespVip> mRequest;

    @Override
    public void deliverResponse(RespVip response) {
        // Time and request are reset before the destroyed check so the throttle and request slot
        // stay consistent even when the result is dropped.
        mLastCallVipInfoTime = System.currentTimeMillis();
        mRequest = null;
        if (isDestroy) {
            return;
        }
        mVipInfo = response.getResult();
        hideProgressBar();
        // Only native mode redraws the views and loads products; both modes save the result
        // offline and post REFRESH_VIP_INFO.
        if (showOldUI()){
            setInfo();
            getVieProduceList();
        }
        VipOfflineManager.getInstance().saveVip(mVipInfo);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_VIP_INFO);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the throttle time is left as it was, so the next onResume retries at once.
        mRequest = null;
        if (isDestroy) {
            return;
        }
        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the pending request and clearing the payment callback keep late results from
        // reaching this destroyed fragment.
        if (mRequest != null) {
            mRequest.release();
        }
        mRequest = null;
        PaymentManager.getInstance().clearCallback();
    }


    /**
     * Row for one product: a single background image that is also the buy button.
     */
    public class ProductHolder extends BaseHolder<MVipProduct> {

        private ImageView priceBackground;

        public ProductHolder(Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.product_item_layout, null));

            priceBackground = (ImageView) itemView.findViewById(R.id.price_background);
        }

        @Override
        public void setContext(IContext context) {
            super.setContext(context);
            priceBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item bound through bindData is what is bought; a null item is ignored by
                    // buyVipUseOldDialog.
                    disableBriefly(v);
                    buyVipUseOldDialog(getItem2());
                }
            });
        }


    }

    /**
     * Resizes the loaded banner image so its height follows the bitmap's aspect ratio; the product
     * is kept only for logging.
     */
    class ProductImageListener implements ImageLoadingListener {

        MVipProduct product;

        ProductImageListener(){}

        ProductImageListener(MVipProduct product){
            this.product = product;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason fail) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Logs.d("echo_result "+product +"\n"+imageUri);
            // Image loads finish asynchronously, so layout changes stop once the fragment is
            // destroyed.
            if (isDestroy) {
                return;
            }
            if (loadedImage != null) {
                float width = loadedImage.getWidth();
                float height = loadedImage.getHeight();
                view.getLayoutParams().width = ViewUtils.getWidth() - AppConfig.screenHeight * 2;
                // Height is width times the image ratio, e.g. a 750x300 bitmap gives a height of
                // 0.4 times the chosen width.
                view.getLayoutParams().height = (int) (view.getLayoutParams().width * (height / width));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    @Override
    public void payByAlipay(int localPayId) {
        mBuyType = localPayId;
        if (mBuyType == 0) {
            buyVip(1, mVipProduct);
        }
    }

    @Override
    public void payByWechat(int localPayId) {
        mBuyType = localPayId;
        if (mBuyType == 0) {
            buyVip(2, mVipProduct);
        }
    }

    public ListScene getSrc() {
        // Falls back to ListScene.normal when the argument is missing or has another type.
        Object src = getArguments().getSerializable("CREATE_ORDER_SRC");
        if (src instanceof ListScene){
            return (ListScene) src;
        }
        return ListScene.normal;
    }


    private void buyVip(final int buyType,final MVipProduct product) {
        // Arguments are read again for each purchase, so the order carries the sound and famous
        // user context this fragment was opened with.
        famous_user_id = getArguments().getString("ABCEDEDE");
        sound_id = getArguments().getString("KEY_VOICE_INFO_ECHO");
        addProgressBar();
        mApiAuth.buyProduct(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrder((RespOrder) response);
            }

            private void handleOrder(RespOrder o){
                hideProgressBar();
                mOrder = o.getResult();
                // The order id is overwritten with the product id before payment, and that is what
                // the success screen receives.
                mOrder.setId("" + product.getId());
                PaymentManager.pay(getActivity(), buyType, o.getResult(), EchoVipManagerFragment.this);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, buyType, product.getId(), 0, famous_user_id, sound_id, getSrc().code);
    }


    @Override
    public void paySuccess(PayRequest request) {
        hideProgressBar();
        // Only buy type 0 is handled: VIP info is refetched, the success screen opens with the
        // order, and the user is reloaded.
        switch (mBuyType) {
            case 0:
                // A success within 10 seconds of the last VIP response is throttled here;
                // loadUserInfo still refreshes the account.
                loadVipInfo();
                PaymentManager.getInstance().clearCallback();
                Intent intent = new Intent(getActivity(), EchoVipBuySuccessActivity.class);
                intent.putExtra("KEY_ORDER", mOrder);
                startActivity(intent);
                loadUserInfo();
                break;
        }
    }

    @Override
    public void payFailed(PayRequest request, String msg) {
        // The callback is cleared before any dialog, so this failure is the last result delivered
        // for the payment.
        PaymentManager.getInstance().clearCallback();
        switch (mBuyType) {
            case 0:
                final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText(getString(R.string.my_gold_pay_tips)).setContentText(msg)
                        .setConfirmText(getString(R.string.register_weibouser_bind_phone_ok)).
                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    private void loadUserInfo() {
        new UserApi2(mVolleyTag).getUserInfo(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleUser((RespUser) response);
            }

            private void handleUser(RespUser u){
                MAccount account = u.getResult().getUser();
                if (account != null) {
                    // A missing user in the response keeps the current account; the views are
                    // redrawn in either case.
                    AccountManager.setCurrentAccount(account);
                }
                setInfo();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, EchoUtils.getUserKeyPrefix());
    }


    private void buyVipUseOldDialog(MVipProduct product){
        if (product == null){
            return;
        }
        // Gold products are ordered through OrderActivity with the product in the bundle; all
        // others go through the payment-type dialog.
        if (product.isGold()) {
            Intent intent = new Intent(getActivity(),OrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_info", product);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            mVipProduct = product;
            PaymentTypeDialog paymentDialog = PaymentTypeDialog.newInstance();
            if (mVipProduct != null){
                paymentDialog.setPrice(mVipProduct.getPrice());
            }
            paymentDialog.setPayListener(this);
            try {
                // An exception while showing the dialog is caught and ignored, so no payment
                // choice appears in that case.
                paymentDialog.show(getFragmentManager(), "selectPayKind");
            } catch (Exception e) {}
        }
    }

    @Override
    public boolean onBackPressed() {
        // In native mode there is no web fragment, so false is returned and the host handles Back.
        return mWebViewFragment !=null && mWebViewFragment.onBackPressed();
    }
}
