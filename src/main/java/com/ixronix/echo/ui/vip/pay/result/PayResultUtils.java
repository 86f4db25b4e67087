/*
 * Runs the follow-up after a payment finishes. handlePaySuccess picks actions by the request's
 * product type: refreshing account state, showing a success dialog or starting a voice download.
 * It reports success to the caller's callback either at once or when the shown dialog is
 * dismissed. The failure path reports a fixed failure text and posts a failure event, and
 * showJoinGroupDialog builds a prompt that offers to open a group chat.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.download.OfflineDownloader;

import rx.functions.Action0;

public class PayResultUtils {

    private PayResultUtils() {
        // Throwing here keeps the class from being instantiated, even through reflection.
        throw new RuntimeException("静态工具方法，禁止实例化。");
    }

    public static void notifyPayFailed(PayRequest request, PayResultCallback resultCallback, String reason) {
        // A null callback is allowed, and then nothing is reported.
        if (resultCallback != null) {
            resultCallback.payFailed(request, reason);
        }
    }

    public static void notifyPaySuccess(PayResultCallback resultCallback, PayRequest request) {
        // The event is posted before the callback runs, even when the callback is null.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PAY_SUCCESS_ONLY_FOR_ECHO_PAY_ACTIVITY);
        if (resultCallback != null) {
            resultCallback.paySuccess(request);
        }
    }

    public static void handlePaySuccess(PayResultCallback resultCallback, IContext echoIContext, final PayRequest payRequest) {
        final FragmentActivity activity;
        int productType = payRequest.getProductType();
        // Without an activity in the context, it falls back to APPConfig.getFirstActivity, and the
        // cast requires that activity to be a FragmentActivity.
        if (echoIContext.getActivity() == null) {
            activity = (FragmentActivity) APPConfig.getFirstActivity();
        } else {
            activity = echoIContext.getActivity();
        }
        // For type 0, types 5 and any unlisted type, success is reported only when the shown
        // dialog is dismissed, while types 12 and 4 report it at once.
        switch (productType) {
            case 0:
                // Type 0 refreshes VIP, user and coin state before showing the generic success
                // dialog.
                VipOfflineManager.getInstance().fetchVip(true);
                AccountManager.refreshUser();
                CoinManager.refreshCoinsFromServer();
                PayResultDialog.newSuccessInstance()
                        .setOnDismissListener(dialog -> notifyPaySuccess(resultCallback, payRequest))
                        .showIn(activity);
                break;
            case 12:
                GroupInfo groupInfo = (GroupInfo) payRequest.getData();
                notifyPaySuccess(resultCallback, payRequest);
                break;
            case 5:
                BuyBellsSuccessDialog.create()
                        .setOnDismissListener(dialog -> notifyPaySuccess(resultCallback, payRequest))
                        .showIn(activity);
                break;
            case 4:
                MVoiceDetails data = (MVoiceDetails) payRequest.getData();
                // Type 4 expects MVoiceDetails as the request data, and the cast throws for
                // anything else.
                VoiceInfoRepository.getInstance().loadSilently(data.getId(), false);
                // The download starts only when the activity is also an IContext, but success is
                // reported either way.
                if (activity instanceof IContext) {
                    OfflineDownloader.getInstance().startDownload((IContext) activity, data, null, new Action0() {
                        @Override public void call() {

                        }
                    });
                }
                notifyPaySuccess(resultCallback, payRequest);
                break;
            default:
                // Unlisted types show the same success dialog as type 0 but skip the refreshes.
                PayResultDialog.newSuccessInstance()
                        .setOnDismissListener(dialog -> notifyPaySuccess(resultCallback, payRequest))
                        .showIn(activity);
        }
    }

    public static void showJoinGroupDialog(FragmentManager manager, GroupInfo groupInfo, DialogInterface.OnDismissListener onDismissListener) {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setIconRes(R.drawable.ic_join_fans_group);
        builder.setTitleRes(R.string.fans_group_join_success_title);
        builder.setMessageRes(R.string.fans_group_join_success_message);
        builder.setConfirmTitleRes(R.string.to_chat);
        builder.setCancelTitleRes(R.string.chat_later);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The group is read when confirm is tapped, not when the dialog is built.
                EchoRouter.openChatCategory(APPConfig.getFirstActivity(), groupInfo.getId(), 30);
            }
        });
        builder.setOnDismissListener(onDismissListener);
        // With outside touches disabled, the dialog closes only through its buttons.
        builder.setCancelOnTouchOutside(false);
        builder.show3(manager);
    }

    public static void handlePayFailure(PayResultCallback resultCallback, IContext echoIContext, PayRequest request, String
            errorText) {
        // The callback always receives the generic echo_pay_failed text resolved through
        // PayFactory, and the failure event is posted after it.
        notifyPayFailed(request, resultCallback, PayFactory.getStringRes(R.string.echo_pay_failed));
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.PAY_FAIL_ONLY_FOR_ECHO_PAY_ACTIVITY);
    }

}
