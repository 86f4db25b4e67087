/*
 * A router action whose execute step clears the image cache through ImageCacheUtils.
 */
package com.ixronix.echo.action;

import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.common.router.EchoRouter;

public class ClearImageCacheTask extends EchoRouter.Action3 {
    @Override
    public void execute() {
        ImageCacheUtils.clearCache();
    }
}
