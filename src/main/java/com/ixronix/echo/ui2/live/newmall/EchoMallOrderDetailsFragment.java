/*
 * Shows the details of one shop order. createView reads the order type from the host activity's
 * intent. initView reads the order id from the fragment arguments, binds the views and calls
 * loadData, which fetches the order through LiveApi and passes the result to setInfo. setInfo
 * turns the numeric status into a state label, a colour, the visible sections and one action
 * button, and keeps the button's meaning in btnTxt as a string resource id that onClick later
 * switches on to cancel, confirm receipt or request a return. History rows are built by
 * initBotView into a container between vertical line views. Confirming receipt posts a
 * REFRESH_ORDER_LIST event, and this class's onEventMainThread answers that event type with a full
 * reload.
 */
package com.ixronix.echo.ui2.live.newmall;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.MEntityGoodsInfo;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MOrderTimeLine;
import com.ixronix.echo.data.model2.live.RespGoodSorderInfo;
import com.ixronix.echo.data.model2.live.ResultGoodSorderinfo;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/*
 * @Description:商品订单详情
 *
 **/
public class EchoMallOrderDetailsFragment extends EchoBaseFragment implements View.OnLongClickListener {

    private TextView mTvOrderCode;
    private TextView mTvGoodsInfo;
    private ImageView mIvGoodsImg;
    private TextView mTvOrderStateTxt;
    private TextView mTvOrderReturnTxt;
    private TextView mTvOrderDate;

    private TextView mTvSendOrReturnTitle;
    private TextView mTvSendName;
    private TextView mTvSendTel;
    private TextView mTvSendAddr;

    private TextView mTvShipmentCode;
    private TextView mTvShipmentFirm;

    private RadioButton mBtn;
    private RelativeLayout mRlExpress;
    private LinearLayout mLlAddr;
    private View mViewLineDottedTop;
    private LinearLayout mLlMulState;

    private String mOrderId;
    /**
     * Resource id of the label on mBtn, or 0 when the current status offers no action. onClick
     * switches on this value, so it is also the action selector and must be set together with the
     * button's visibility.
     */
    private int btnTxt;

    private LiveApi mApi;
    private BaseRequest mRequest;

    /**
     * Taken from the intent's EXTRA_TYPE and passed unchanged with every order request and to the
     * cancel/return screen.
     */
    private int mType;//类型

    private View mRlRight;
    /**
     * Picture URL of the goods from the last setInfo that had goods info; the image branch of
     * onClick reads it.
     */
    private String imgUrl;

    @Override
    protected void createView(LayoutInflater layoutInflater) {
        super.createView(layoutInflater);
        // If the intent has no EXTRA_TYPE, LiveApi.SOUND_GOODS_ORDER_TYPE is used.
        mType = getActivity().getIntent().getIntExtra("EXTRA_TYPE",LiveApi.SOUND_GOODS_ORDER_TYPE);
        mContentView = (ViewGroup) inflate(R.layout.fragment_mall_order_details, null);
    }

    @Override
    protected void initBarView() {
        super.initBarView();
        setTitle(R.string.mall_order_details);
        mIbRight.setImageResource(R.drawable.feed_back_black_ear_phone);
        mRlRight = findViewById(R.id.right_disk_v);
        mIbRight.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        // A missing arguments bundle leaves mOrderId null, and loadData passes that null to the
        // request as it is.
        mOrderId = getArguments() == null ? null : getArguments().getString("id");
        mLlAddr = (LinearLayout) findViewById(R.id.item_details_send_addr);
        mRlExpress = (RelativeLayout) findViewById(R.id.item_details_express_firm);
        mLlMulState = (LinearLayout) findViewById(R.id.ll_add_state_view);

        mIvGoodsImg = (ImageView) findViewById(R.id.mall_goods_img);
        mTvGoodsInfo = (TextView) findViewById(R.id.mall_goods_name);
        mTvOrderStateTxt = (TextView) findViewById(R.id.mall_goods_state);
        mTvOrderDate = (TextView) findViewById(R.id.mall_goods_date_top);
        mTvOrderReturnTxt = (TextView) findViewById(R.id.mall_state_introduce);

        mTvSendOrReturnTitle = (TextView) findViewById(R.id.delivery_title);
        mTvSendName = (TextView) findViewById(R.id.order_user_name);
        mTvSendTel = (TextView) findViewById(R.id.order_user_tel);
        mTvSendAddr = (TextView) findViewById(R.id.order_user_addr);

        mTvShipmentCode = (TextView) findViewById(R.id.mall_order_code);
        mTvShipmentFirm = (TextView) findViewById(R.id.mall_order_firm);
        mViewLineDottedTop = findViewById(R.id.line_dotted_top);

        mTvOrderCode = (TextView) findViewById(R.id.mall_order_number);
        mBtn = (RadioButton) findViewById(R.id.mall_goods_btn);

        // Runs after every lookup because the response handler writes straight into these views.
        loadData();
    }

    private void loadData() {
        // Without a connection only a toast is shown and the screen keeps whatever it showed
        // before.
        if (!SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
            SettingsUtils.showToast(AppConfig.getApplication(),R.string.network_connection_msg);
            return;
        }

        // A request still held from an earlier load is cancelled before the new one replaces it in
        // mRequest.
        if (mRequest != null) {
            mRequest.cancel();
        }

        mRequest = getApi().getGoodsOrderInfo(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress is hidden before the destroy check, so the indicator is cleared even
                // after the fragment is gone. The new-count refresh runs only while the fragment
                // is alive.
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                NewNumManager.getInstance().loadNewNum();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespGoodSorderInfo) response);
            }

            public void handleResponse(RespGoodSorderInfo response) {
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                // A null response or result leaves the views unchanged, but the counts are still
                // refreshed below.
                if (response != null && response.getResult() != null) {
                    setInfo(response.getResult());
                }

                NewNumManager.getInstance().loadNewNum();
            }
        }, mOrderId,mType);
    }

    private void setInfo(ResultGoodSorderinfo result) {
        // Each call starts from a neutral layout: no action, the button invisible (it keeps its
        // space), and the address and express sections gone. Each status case then turns on only
        // what it needs, so a reload after a status change leaves no stale section or action
        // behind.
        btnTxt = 0;
        mBtn.setVisibility(View.INVISIBLE);
        mLlAddr.setVisibility(View.GONE);
        mRlExpress.setVisibility(View.GONE);

        String tradeNo = result.getTrade_no();
        // An empty trade number clears the field instead of showing the format string with a blank
        // value.
        if (!StringUtils.isEmpty(tradeNo)) {
            mTvOrderCode.setText(getString(R.string.mall_order_code, tradeNo));
        } else {
            mTvOrderCode.setText(null);
        }

        MEntityGoodsInfo goodInfo = result.getGoods_info();
        if (goodInfo != null) {
            // imgUrl changes only when goods info is present; otherwise the previous URL stays.
            imgUrl = goodInfo.getPic();
            ImageLoadUtils.loadImage(imgUrl, mIvGoodsImg, R.drawable.image_loading_default);
            mTvGoodsInfo.setText(goodInfo.getName());
        }

        // The colour defaults to blue-green. Only status 42, status 44 and unknown codes switch it
        // to red.
        int stringRes, colorRes = R.color.echo_blue_green;
        int status = result.getStatus();
        // Example: for status 20 the label is mine_mall_goods_had_send and btnTxt becomes
        // order_confirm_receipt. The button and the express row appear with the tracking number
        // and firm, and the address section stays gone.
        switch (status) {
            case 10: {
                stringRes = R.string.mine_mall_wait_goods;
                btnTxt = R.string.order_cancel;
                mBtn.setVisibility(View.VISIBLE);
                // Status 10 fills the address section with the consignee, phone and address fields
                // under the send-goods title, and offers order_cancel.
                mLlAddr.setVisibility(View.VISIBLE);
                mTvSendOrReturnTitle.setText(R.string.title_send_goods_addr);
                mTvSendName.setText(getString(R.string.consignee_is, result.getConsignee()));
                mTvSendTel.setText(getString(R.string.tel_is, result.getPhone()));
                mTvSendAddr.setText(getString(R.string.addr_is, result.getAddress()));
            }
            break;
            case 11: {
                stringRes = R.string.mine_mall_order_closed;
            }
            break;
            case 20: {
                stringRes = R.string.mine_mall_goods_had_send;
                btnTxt = R.string.order_confirm_receipt;
                mBtn.setVisibility(View.VISIBLE);
                mRlExpress.setVisibility(View.VISIBLE);
                mTvShipmentCode.setText(getString(R.string.carriage_code_is, result.getTracking_no()));
                mTvShipmentFirm.setText(getString(R.string.expression_firm_is, result.getTracking_firm()));
            }
            break;
            case 30: {
                stringRes = R.string.mine_mall_confirm_goods_receipt;
                btnTxt = R.string.order_return_goods_in_7;
                mBtn.setVisibility(View.VISIBLE);
            }
            break;
            case 50: {
                stringRes = R.string.mine_mall_order_done;
                // Already invisible from the reset. btnTxt stays 0, so this state has no action.
                mBtn.setVisibility(View.INVISIBLE);
            }
            break;
            case 40: {
                stringRes = R.string.mine_mall_return_goods_applied;
            }
            break;
            case 41: {
                stringRes = R.string.mine_mall_return_goods_application_success;
                // Reuses the address section with the return-address title and the back_ fields,
                // so the same three text views show where the goods go back to.
                mLlAddr.setVisibility(View.VISIBLE);
                mTvSendOrReturnTitle.setText(R.string.title_return_goods_addr);
                mTvSendName.setText(getString(R.string.consignee_is, result.getBack_consignee()));
                mTvSendTel.setText(getString(R.string.tel_is, result.getBack_phone()));
                mTvSendAddr.setText(getString(R.string.addr_is, result.getBack_address()));
            }
            break;
            case 42: {
                stringRes = R.string.mine_mall_return_goods_application_fail;
                colorRes = R.color.echo_red_text;
            }
            break;
            case 43: {
                stringRes = R.string.mine_mall_return_cny_success;
            }
            break;
            case 44: {
                stringRes = R.string.mine_mall_return_cny_fail;
                colorRes = R.color.echo_red_text;
            }
            break;
            default: {
                stringRes = R.string.unknown_state;
                colorRes = R.color.echo_red_text;
            }
            break;
        }

        mTvOrderStateTxt.setText(stringRes);
        mTvOrderStateTxt.setTextColor(getResources().getColor(colorRes));
        mTvOrderReturnTxt.setText(result.getDetail());
        // updated_at is turned into a string and formatted as year/month/day with 24-hour time.
        mTvOrderDate.setText(DateUtils.formatTimestampWithPattern(String.valueOf(result.getUpdated_at()), "yyyy/MM/dd  HH:mm"));

        // When btnTxt is 0 the old label stays, but the button was left invisible, so that label
        // is never seen.
        if (btnTxt != 0) {
            mBtn.setText(btnTxt);
        }

        ArrayList<MOrderTimeLine> mOrderTimeLines = result.getOrder_time_line();
        // Cleared first so a reload does not append a second copy of the history.
        mLlMulState.removeAllViews();

        if (!SettingsUtils.isCollectionEmpty(mOrderTimeLines)) {
            mViewLineDottedTop.setVisibility(View.VISIBLE);
            // Layout: one line view, then an item and a line for each entry. Two entries give
            // line, item, line, item, line, which is five children.
            inflate(R.layout.item_line_vertical, mLlMulState);
            for (MOrderTimeLine obj : mOrderTimeLines) {
                View botView = inflate(R.layout.item_mall_order_details_statebar, null);
                mLlMulState.addView(initBotView(botView, obj));
                inflate(R.layout.item_line_vertical, mLlMulState);
            }
            // The outermost line views are hidden so connectors show only between entries. With
            // one entry there are three children, and only the middle item stays visible.
            mLlMulState.getChildAt(0).setVisibility(View.INVISIBLE);
            mLlMulState.getChildAt(mLlMulState.getChildCount() - 1).setVisibility(View.INVISIBLE);
        } else {
            // With no history, the dotted top line is hidden as well.
            mViewLineDottedTop.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one history row. Every row gets the same gray point and light gray text whatever its
     * status. Codes 10, 20 and 30 use the mall_history_* strings, and the other codes reuse the
     * main state strings. The time comes from created_at.
     */
    private View initBotView(View botView, MOrderTimeLine objV2) {
        // The row is not attached yet, so each lookup is scoped to botView.
        TextView dateTop = (TextView) findViewById(botView, R.id.mall_state_tip);
        TextView ivGoodsInfo = (TextView) findViewById(botView, R.id.mall_goods_state);
        TextView tvOrderDate = (TextView) findViewById(botView, R.id.mall_goods_date_top);
        int stringRes;
        dateTop.setBackgroundResource(R.drawable.point_gray_small);
        int status = objV2.getStatus();
        switch (status) {
            case 10: {
                stringRes = R.string.mall_history_create;
            }
            break;
            case 11: {
                stringRes = R.string.mine_mall_order_closed;
            }
            break;
            case 20: {
                stringRes = R.string.mall_history_send;
            }
            break;
            case 30: {
                stringRes = R.string.mall_history_confirm;
            }
            break;
            case 50: {
                stringRes = R.string.mine_mall_order_done;
            }
            break;
            case 40: {
                stringRes = R.string.mine_mall_return_goods_applied;
            }
            break;
            case 41: {
                stringRes = R.string.mine_mall_return_goods_application_success;
            }
            break;
            case 42: {
                stringRes = R.string.mine_mall_return_goods_application_fail;
            }
            break;
            case 43: {
                stringRes = R.string.mine_mall_return_cny_success;
            }
            break;
            case 44: {
                stringRes = R.string.mine_mall_return_cny_fail;
            }
            break;
            default: {
                stringRes = R.string.unknown_state;
            }
            break;
        }
        ivGoodsInfo.setText(stringRes);
        ivGoodsInfo.setTextColor(getResources().getColor(R.color.text_color_light_light_gray));
        tvOrderDate.setText(DateUtils.formatTimestampWithPattern(String.valueOf(objV2.getCreated_at()), "yyyy/MM/dd  HH:mm"));
        return  botView;
    }

    @Override
    public void initListener() {
        mIvGoodsImg.setOnClickListener(null);
        // A long press on the express row copies the tracking number, and clicks on the action
        // button go to onClick.
        mRlExpress.setOnLongClickListener(this);
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvGoodsImg) {
            if (!StringUtils.isEmpty(imgUrl)) {
                ArrayList<ImageInfo> imags = new ArrayList<>();
                imags.add(new ImageInfo(imgUrl, imgUrl, imgUrl));
                GalleryActivity.browseAndSave(getActivity(), imags, 0);
            }

        } else if (v == mBtn) {
            // btnTxt, set by setInfo, picks the action. A value of 0 or any other id does nothing.
            switch (btnTxt) {
                case R.string.order_cancel: {
                    cancelOrder();
                }
                break;
                case R.string.order_confirm_receipt: {
                    confirmReceipt();
                }
                break;
                case R.string.order_return_goods_in_7:{
                    returnIn7Days();
                }break;
                default: {

                }
                break;
            }

        } else if (v == mIbRight || v == mRlRight) {
            // mIbRight gets this fragment as its click listener in initBarView, so a tap on it
            // opens the customer-service chat.
            KefuChatLauncher.openKefuChat(getActivity());
        }
    }

    /**
     * Opens EchoMallGoodsCancelActivity with 2, where cancelOrder passes 1; that number is the
     * only difference between the two. mOrderId must parse as a decimal integer here.
     */
    private void returnIn7Days(){
        EchoMallGoodsCancelActivity.open(this, Integer.valueOf(mOrderId),2,mType);
    }

    private void confirmReceipt() {
        // Nothing is changed on screen directly. On success it posts REFRESH_ORDER_LIST with this
        // order id and status 30, the status labelled mine_mall_confirm_goods_receipt, and an
        // error only hides the progress.
        showProgress("");
        getApi().confirmGoodsOrder(new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (isDestroy()) {
                    return;
                }
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgress();
                if (isDestroy()) {
                    return;
                }
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_ORDER_LIST);
                // The keys are string resource ids. EchoMallTypedAdapter reads the id back as a
                // String and the status as an int, so both entries must be put.
                entity.put(R.string.mOrderId, mOrderId);
                entity.put(R.string.mTvOrderStateTxt, 30);
                EventBus.getDefault().post(entity);//通知我的订单修改数据
            }
        }, mOrderId,mType);

    }

    private void cancelOrder() {
        EchoMallGoodsCancelActivity.open(this, Integer.valueOf(mOrderId),1,mType);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == mRlExpress) {
            copy();
        }
        return false;
    }

    private void copy() {
        // An empty tracking text copies nothing and shows no dialog.
        if (mTvShipmentCode == null || StringUtils.isEmpty(mTvShipmentCode.getText().toString())) {
            return;
        }
        // Takes the second ':'-separated piece of the shown text, so "No:ABC123" copies "ABC123".
        // The code is expected to follow the first colon of the formatted label.
        String st = mTvShipmentCode.getText().toString().split(":")[1];
        SystemUtils.copy(st, getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(null)
                .setMessage(R.string.echo_deetail_copy)
                .setPositiveButton(R.string.common_ok, null)
                .create()
                .show();
    }

    /**
     * Created lazily with this fragment's Volley tag and reused for every request.
     */
    private LiveApi getApi(){
        if (mApi == null) {
            mApi = new LiveApi(mVolleyTag);
        }
        return mApi;
    }

    //收到更新刷新数据
    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Any REFRESH_ORDER_LIST event reloads the whole order, including the one confirmReceipt
        // posts.
        if (entity != null && entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_ORDER_LIST) {
            loadData();
        }
    }

    @Override
    public void onEventMainThread(PlayResult o) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the held request. The isDestroy checks in the listeners cover responses that
        // still arrive after this point.
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
    }

}
