/*
 * Receives app-wide ACTION_GAME broadcasts and acts on the int under ACTION_TYPE, reading data
 * from the ACTION_VALUE keys: share results go to ShareGameActivity, WeChat pay codes go to the
 * PayManager pay, and a full pay success becomes an ECHO_GAME_INIT event that EchoGameActivity,
 * which registers this receiver, answers by reloading the beat data. send and paySuccess are the
 * sending side.
 */
package com.ixronix.echo.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.MGameShare;
import com.ixronix.echo.pay.PayManager;
import com.ixronix.echo.data.MEchoEventBusEntity;

public class EchoGameReceiver extends BroadcastReceiver {
    public static final String ACTION_GAME = "com.ixronix.echo.game.receiver";
    public static final String ACTION_TYPE = "com.ixronix.echo.game.type";
    public static final String ACTION_VALUE = "com.ixronix.echo.game.value";
    public  static final String ACTION_VALUE1 = "com.ixronix.echo.game.value1";
    public  static final String ACTION_VALUE2 = "com.ixronix.echo.game.value2";
    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_GAME_SHARE_SUCCESS = 1;
    public static final int TYPE_GAME_SHARE_FAILED = 2;
    public static final int TYPE_GAME_WX_PAY = 3;
    public static final int TYPE_ALL_PAY_SUCCESS = 4;

    public EchoGameReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_GAME.equals(action)) {
            // An intent without a type is handled as TYPE_WECHAT, which only logs its extras.
            int type = intent.getIntExtra(ACTION_TYPE, TYPE_WECHAT);
            dispatchAction(type, intent);
        }
    }

    private void dispatchAction(int type, Intent intent) {
        switch (type) {
            case TYPE_WECHAT: {
                Logger.d("type:" + type + " " + intent.getExtras());
            }
            break;
            case TYPE_GAME_SHARE_SUCCESS:
                // Extras must be Serializable instances of these classes; a wrong type throws
                // ClassCastException and a missing one passes null.
                ShareGameActivity.uploadDataToServer((MGameBeat) intent.getSerializableExtra(ACTION_VALUE), (MGameShare) intent.getSerializableExtra(ACTION_VALUE1));
                break;
            case TYPE_GAME_SHARE_FAILED:
                ShareGameActivity.onErrorShare((Throwable) intent.getSerializableExtra(ACTION_VALUE));
                break;
            case TYPE_GAME_WX_PAY:
              // A missing code reads as 0, which handlePayResult treats as success.
              handlePayResult(intent.getIntExtra(ACTION_VALUE, 0),intent.getStringExtra(ACTION_VALUE1));
                break;
            case TYPE_ALL_PAY_SUCCESS:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_GAME_INIT);
                break;
        }
    }

    private void handlePayResult(int errCode,String extra){
        // Only 0 counts as success; -2, -3 and every other code report failure with the extra
        // text.
        switch (errCode ){
            case 0:
               PayManager.getPay().success();
                break;
            case -2:
                PayManager.getPay().failed(extra);
                break;
            case -3:
                PayManager.getPay().failed(extra);
                break;
            default:
                PayManager.getPay().failed(extra);
        }
    }

    public static void send(Bundle bundle) {
        Context app = AppProxy.getApp();
        // Sent from the application context with no target component, so any receiver registered
        // for ACTION_GAME gets it; the bundle should hold ACTION_TYPE.
        Intent intent = new Intent(ACTION_GAME);
        intent.putExtras(bundle);
        app.sendBroadcast(intent);
    }

    public static void paySuccess() {
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION_TYPE, TYPE_ALL_PAY_SUCCESS);
        send(bundle);
    }
}
