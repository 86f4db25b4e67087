/*
 * Lets the user pick a reason and submit either an order cancellation or a refund for one order,
 * as chosen by the ACTION_TYPE argument. Fixed reasons come from a string array and are shown
 * through EchoMallGoodCancelAdapter. A footer holds a free-text "other reason" field. Each
 * selection arrives as an EventBus CancelEvent, which stores the reason and position and toggles
 * the footer highlight. Submitting checks the reason, calls LiveApi to cancel or refund, and on
 * success shows a dialog that finishes the activity. It also posts a REFRESH_ORDER_LIST event with
 * the new state and disables the submit button.
 */
package com.ixronix.echo.ui2.live.newmall;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui2.adapter.EchoMallGoodCancelAdapter;
import com.ixronix.echo.ui2.adapter.holder.EchoMallGoodCancelHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class EchoMallGoodsCancelFragment extends EchoListFragment<EchoMallGoodCancelAdapter> {
    /**
     * ORDER_CANCEL and REFUND are the values of the ACTION_TYPE argument; any other value sets no
     * title and no reasons.
     */
    public static final int    ORDER_CANCEL  = 1;
    public static final int    REFUND        = 2;
    public static final String ACTION_TYPE   = "type";
    public static final String CANCEL_ID     = "id";
    private TextView           tvSendRequestBtn;
    public int                 type;
    public int                 id;
    private RelativeLayout     mFootView;
    private EditText           mEtReasonView;
    private ImageView          mIvSelectedView;
    /**
     * Position sentinel for the footer's free-text reason; with it, the reason is read from the
     * edit text at submit time.
     */
    private static final int   OTHER_REASON = -2;
    /**
     * Starts at 0 with mReason null, so submitting before any CancelEvent fails validation.
     */
    private int                selectedPostion;
    private String             mReason;
    private LiveApi            apiMall;
    private int                mType;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The content view is replaced with this layout after the base class has created its own.
        mContentView = (ViewGroup) inflate(R.layout.fragment_echo_mall_good_cancenl_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Read from the activity intent rather than the arguments, and defaults to
        // SOUND_GOODS_ORDER_TYPE when absent.
        mType = getActivity().getIntent().getIntExtra("EXTRA_TYPE", LiveApi.SOUND_GOODS_ORDER_TYPE);
        type = getArguments().getInt(ACTION_TYPE, 0);
        id = getArguments().getInt(CANCEL_ID, 0);
        mAdapter = new EchoMallGoodCancelAdapter(this);
        mListView.setAdapter(mAdapter);
        tvSendRequestBtn = (TextView) findViewById(R.id.echotv_bottom_tip);
        mListView.addHeaderView(new View(getActivity()));
        tvSendRequestBtn.setOnClickListener(this);
        initRightBtn();
        setFootView();
        if (type == ORDER_CANCEL) {
            setOrderCancelData();
        } else if (type == REFUND) {
            setRefundData();
        }
    }

    private void initRightBtn() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mIbRight
                        .getLayoutParams();
        mIbRight.setLayoutParams(params);
        mIbRight.setImageResource(R.drawable.feed_back_black_ear_phone);
        mIbRight.setOnClickListener(this);
    }

    /**
     * EditText首次获得焦点时，选中“其他原因”
     */
    private boolean isEditTextHasFocus = false;

    private void setFootView() {
        // The list's own footer is removed first so that the other-reason footer added next takes
        // its place.
        mListView.removeFooterView(mListView.getmFooterView());
        mFootView = (RelativeLayout) View.inflate(getActivity(), R.layout.footview_echo_mall_other_reason_layout, null);
        mListView.addFooterView(mFootView);
        mEtReasonView = (EditText) mFootView.findViewById(R.id.et_echo_mall_good_cancel_reason);
        mIvSelectedView = (ImageView) mFootView.findViewById(R.id.iv_echo_mall_good_cancel_selected);
        mFootView.setOnClickListener(this);
        mEtReasonView.setOnClickListener(this);
        mEtReasonView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selects the other reason only the first time the field gains focus; later
                    // selections come from clicks on the footer or the field.
                    if (!isEditTextHasFocus) {
                        EventBus.getDefault()
                                .post(new EchoMallGoodCancelHolder.CancelEvent(OTHER_REASON, null));
                        isEditTextHasFocus = true;
                    }
                }
            }
        });
    }

    private void setOrderCancelData() {
        setTitle(R.string.echo_mall_good_cancel_title_order);
        Resources res = AppConfig.getApplication().getResources();
        String[] reasonItems = res.getStringArray(R.array.echo_mall_good_cancel_order_reason);
        ((EchoMallGoodCancelAdapter) mAdapter).setReasons(new ArrayList<String>
                (Arrays
                        .asList(reasonItems)));
    }

    private void setRefundData() {
        setTitle(R.string.echo_mall_good_cancel_title_refund);
        Resources res = AppConfig.getApplication().getResources();
        String[] reasonItems = res.getStringArray(R.array.echo_mall_good_cancel_refund_reason);
        ((EchoMallGoodCancelAdapter) mAdapter).setReasons(Arrays
                .asList(reasonItems));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id decides the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.echotv_bottom_tip:
                // The request is sent only when the reason passes isInvalid.
                if (!isInvalid()) {
                    sendCancelRequest();
                }
                break;
            case R.id.echo_mall_good_cancel_foot_view:
            case R.id.et_echo_mall_good_cancel_reason:
                // Tapping the footer or the field selects the other reason with a null reason, so
                // isInvalid later takes the typed text.
                EventBus.getDefault().post(new EchoMallGoodCancelHolder.CancelEvent(OTHER_REASON
                        , null));
                break;
            case R.id.top_right_imagebutton:
                KefuChatLauncher.openKefuChat(getActivity());
                break;
        }
    }

    private boolean isInvalid() {
        // For the other reason, the typed text replaces mReason; for a listed reason, mReason
        // keeps the string from the last CancelEvent.
        if (selectedPostion == OTHER_REASON) {
            mReason = mEtReasonView.getText().toString();
        }
        // TextUtils.isEmpty handles null before length is read; for example, 201 characters shows
        // the toast and returns true.
        if (TextUtils.isEmpty(mReason) || mReason.length() > 200) {
            toast(getString(R.string.content_empty_hint));
            return true;
        }
        return false;
    }

    private LiveApi getApiMall() {
        if (apiMall == null) {
            apiMall = new LiveApi(mVolleyTag);
        }
        return apiMall;
    }

    /**
     * 发送退款或取消订单的请求
     */
    private void sendCancelRequest() {
        // The progress shown here is hidden either by handleResult or by the error callback.
        showProgress("");
        if (type == ORDER_CANCEL) {
            sendOrderCancelRequest();
        } else if (type == REFUND) {
            sendRefundRequest();
        }
    }

    private void sendOrderCancelRequest() {
        //取消订单请求
        getApiMall().cancelGoodsOrder(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResult();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        }, "" + id, mReason, mType);
    }

    private void sendRefundRequest() {
        //退款请求
        getApiMall().refundGoodsOrder(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResult();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        }, "" + id, mReason, mType);
    }

    /**
     * Success path shared by both requests: it hides progress, shows the dialog, notifies the
     * order list and locks the button.
     */
    private void handleResult() {
        hideProgress();
        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity
                .EventBusType
                .REFRESH_ORDER_LIST);
        // The event carries the order id and a new state code, 11 after a cancel and 40 after a
        // refund, for listeners to update the order.
        entity.put(R.string.mOrderId, "" + id);
        // The dialog cannot be dismissed by touching outside it; its confirm button finishes the
        // activity.
        PromptDialog.Builder builder = new PromptDialog.Builder()
                .setCancelOnTouchOutside(false)
                .setCancelTitleRes(-1)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        if (type == ORDER_CANCEL) {
            entity.put(R.string.mTvOrderStateTxt, 11);
            builder.setTitle(getString(R.string.post_mall_good_cancel_request_success))
                    .setIconRes(R.drawable.echo_tv_notification_dialog_cross)
                    .setMessage(null)
                    .setConfirmTitleRes(0);
        } else if (type == REFUND) {
            entity.put(R.string.mTvOrderStateTxt, 40);
            builder.setTitle(getString(R.string.post_mall_good_cancel_request_success))
                    .setMessage(getString(R.string.post_mall_good_cancel_request_express))
                    .setIconRes(R.drawable.echo_tv_notification_dialog_cross)
                    .setConfirmTitleRes(0);
        }
        // The dialog is shown, then the refresh event is posted, then the button is disabled so
        // the same order cannot be submitted twice.
        PromptDialog.show(getChildFragmentManager(), builder);
        EventBus.getDefault().post(entity);
        changeBtnStatus();
    }

    private void changeBtnStatus() {
        // Disabled and greyed out, with text naming the completed action.
        tvSendRequestBtn.setEnabled(false);
        tvSendRequestBtn.setBackgroundColor(getResources().getColor(R.color.echo_bg));
        tvSendRequestBtn.setTextColor(getResources().getColor(R.color.text_color_light_light_gray));
        if (type == ORDER_CANCEL) {
            tvSendRequestBtn.setText(getString(R.string.echo_mall_good_has_cancel_order));
        } else if (type == REFUND) {
            tvSendRequestBtn.setText(getString(R.string.echo_mall_good_has_refund));
        }
    }

    /**
     * Receives every CancelEvent, including the footer's own with a null reason, and highlights
     * the footer only when the position is OTHER_REASON.
     */
    public void onEventMainThread(EchoMallGoodCancelHolder.CancelEvent e) {
        mReason = e.getReason();
        selectedPostion = e.getPosition();
        if (OTHER_REASON == e.getPosition()) {
            setFootViewSelected();
        } else {
            clearFootViewSelected();
        }
    }

    /**
     * Green stroke and the "on" icon mark the footer as the chosen reason.
     */
    private void setFootViewSelected() {
        mFootView.setBackgroundResource(R.drawable.round_bg_white_green_stroke);
        mIvSelectedView.setImageResource(R.drawable.echo_mall_good_cancel_reason_select_on);
    }

    /**
     * Grey stroke and the "off" icon clear the footer when a listed reason is chosen.
     */
    private void clearFootViewSelected() {
        mFootView.setBackgroundResource(R.drawable.round_bg_white_gray_stroke);
        mIvSelectedView.setImageResource(R.drawable.echo_mall_good_cancel_reason_select_off);
    }
}
