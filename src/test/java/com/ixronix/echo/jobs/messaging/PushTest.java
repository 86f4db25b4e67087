package com.ixronix.echo.jobs.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.igexin.sdk.PushConsts;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Pushes reach the app through the push SDKs' broadcasts and open what they name. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** A Getui message (as the SDK broadcasts it) naming a channel opens the channel page. */
    @Test
    public void getuiPushOpensChannel() throws Exception {
        standIns.answer("/channel/info", "messaging/channel-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Intent push = new Intent("com.igexin.sdk.action." + runner.app().getPackageName())
                .setPackage(runner.app().getPackageName())
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("payload", "{\"bt\":1,\"bi\":7}".getBytes(StandardCharsets.UTF_8));
        runner.app().sendBroadcast(push);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoChannelDetailsActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Late Jazz"));
    }

    /** A Yunba message of type 10 (as the SDK broadcasts it) shows its prompt over the front screen. */
    @Test
    public void yunbaPushShowsPrompt() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        String json = new String(java.nio.file.Files.readAllBytes(
                new java.io.File("src/test/resources/messaging/yunba-prompt.json").toPath()), StandardCharsets.UTF_8);
        Intent push = new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION")
                .setPackage(runner.app().getPackageName())
                .putExtra("topic", "echo_all")
                .putExtra("message", json);
        runner.app().sendBroadcast(push);
        runner.follow(3);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no prompt", d != null && d.isShowing());
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Weekend concert") && texts.contains("Tickets for the Saturday show are open"));
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** An app link of type 9 (topic) opens the topic page with the topic the server gives. */
    @Test
    public void topicLinkOpensTopic() throws Exception {
        standIns.answer("/topic/info", "messaging/topic-info.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        PushRouter.handlePush("echoapp://open?type=9&id=55", 0, null, null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoTopicDetailsActivity);
        // the topic is a web page: the page's web view loads the topic's h5 address the server gave
        WebView web = Views.first(a.getWindow().getDecorView(), WebView.class);
        assertTrue("no web view", web != null);
        assertEquals("https://app.example/topic/55", shadowOf(web).getLastLoadedUrl());
    }
}
