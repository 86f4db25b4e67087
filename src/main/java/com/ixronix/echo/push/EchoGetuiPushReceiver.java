package com.ixronix.echo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.MPushData;
import com.ixronix.echo.ui.account.EchoLoadingActivity;

/**
 * Receives the Getui push SDK's broadcasts: the client id this device was given (kept in clientId;
 * the sign-in requests send it so the server can push to this device) and the push messages,
 * whose payload is an MPushData JSON ({"bt": business type, "bi": id, "pi": push id}) that
 * EchoLoadingActivity.toDetailsActivity opens.
 */
public class EchoGetuiPushReceiver extends BroadcastReceiver {

    private static final String TAG = "EchoGetuiPushReceiver";

    /**
     * Getui client id of this device; null until the SDK has registered it.
     */
    public static String clientId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_CLIENTID:
                clientId = bundle.getString("clientid");
                Logs.d(TAG, "client id " + clientId);
                break;
            case PushConsts.GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload == null) {
                    break;
                }
                String json = new String(payload);
                Logs.d(TAG, "push " + json);
                MPushData data = JsonUtils.objectFromJson(json, MPushData.class);
                if (data != null) {
                    EchoLoadingActivity.toDetailsActivity(data);
                }
                break;
            default:
                break;
        }
    }
}
