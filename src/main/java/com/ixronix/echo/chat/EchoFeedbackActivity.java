/*
 * Opens the chat category for the support user id from the system settings, with 10 as the last
 * argument.
 */
package com.ixronix.echo.chat;

import android.content.Context;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.data.model2.system.MSystem;

/**
 * 反馈意见
 */
public class EchoFeedbackActivity {

    public static void openFeedback(Context context) {
        EchoRouter.openChatCategory(context, MSystem.getSystemSetting().getKefu_user_id(), 10);
    }
}
