/*
 * Implements EchoRouter.ChatCallback by forwarding: an action opens UserFeedFragment with the
 * action and group id, and a message opens SelectFansGroupActivity; AppInitializer.registerProxies
 * puts an instance into APPConfig.
 */
package com.ixronix.echo.comm;

import android.content.Context;

import com.ixronix.android.app.IContext;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.share.SelectFansGroupActivity;
import com.ixronix.echo.ui2.user.UserFeedFragment;

public class EchoRouterHandler extends EchoRouter.ChatCallback {
    @Override
    public void onAction(Context context, String action, String groupId) {
        UserFeedFragment.open(context, action, groupId);
    }

    @Override
    public void onMessage(IContext context, IMMessage imMessage) {
        SelectFansGroupActivity.open(context, imMessage);
    }
}
