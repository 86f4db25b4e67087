/*
 * Hosts EchoVipManagerFragment as its single pane and offers three static open helpers that start
 * it. Each helper first calls EchoMainActivity.checkLoginAndJump and returns without starting
 * anything when that call reports true. The Activity overloads also pass the order source, and one
 * of them adds voice and user ids.
 */
package com.ixronix.echo.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoVipManagerActivity extends EchoBaseActivity {
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoVipManagerFragment();
    }

    public static void open(Context context) {
        if (EchoMainActivity.checkLoginAndJump(context)) {
            return;
        }
        Intent intent = new Intent(context, EchoVipManagerActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void open(Activity context, ListScene src) {
        if (EchoMainActivity.checkLoginAndJump(context)) {
            return;
        }
        // With a null context nothing is started and the call returns quietly.
        if (context != null) {
            Intent intent = new Intent(context, EchoVipManagerActivity.class);
            intent.putExtra("CREATE_ORDER_SRC", src);
            context.startActivity(intent);
        }
    }

    public static void open(Activity context, MVoiceDetails vdo, ListScene src) {
        if (EchoMainActivity.checkLoginAndJump(context)) {
            return;
        }
        Intent intent = new Intent(context, EchoVipManagerActivity.class);
        // When vdo is null the intent carries only the source. Otherwise the voice id is marked
        // through PlayMarkApi and stored, and the user's id is added only if the voice has a user.
        if (vdo != null) {
            PlayMarkApi.markSoundRemoval(vdo.getId());
            intent.putExtra("KEY_VOICE_INFO_ECHO", vdo.getId());
            if (vdo.getUser() != null) {
                intent.putExtra("ABCEDEDE", vdo.getUser().getId());
            }
        }
        // Nothing is started when context is null, but markSoundRemoval above has already run.
        if (context != null) {
            intent.putExtra("CREATE_ORDER_SRC", src);
            context.startActivity(intent);
        }
    }
}
