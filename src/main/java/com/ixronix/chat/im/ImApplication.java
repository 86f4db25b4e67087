/*
 * Application entry point that runs the base application setup, then initializes the chat routing
 * system with this application and registers the default shake debug methods.
 */
package com.ixronix.chat.im;

import com.ixronix.android.utils.BaseApplication;
import com.ixronix.android.utils.shake.ShakeDebugDialog;
import com.ixronix.common.router.EchoRouter;

public class ImApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        EchoRouter.initChatSystem(this);

        ShakeDebugDialog.registerDefaultMethods();
    }
}
