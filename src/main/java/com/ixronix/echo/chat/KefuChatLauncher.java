/*
 * Looks up the user id stored in the system settings and opens that user's chat through the
 * router, passing 10 as the third argument.
 */
package com.ixronix.echo.chat;

import android.content.Context;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.data.model2.system.MSystem;

public class KefuChatLauncher {

    public static void openKefuChat(Context context) {
        MSystem system = MSystem.getSystemSetting();
        EchoRouter.openChatCategory(context, system.getKefu_user_id(), 10);
    }

}
