/*
 * Share listener created by an EchoMusicDetailsFragment$1; on success it only logs "shareSuccess"
 * under the fragment's mVolleyTag, reached through this$1.this$0.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.share.ShareHelper;

class EchoMusicDetailsFragment$1$1 implements ShareHelper.OnShareListener {
    final EchoMusicDetailsFragment$1 this$1;

    EchoMusicDetailsFragment$1$1(EchoMusicDetailsFragment$1 pTopMenuHolder) {
        super();
        this$1 = pTopMenuHolder;
    }

    @Override
    public void shareSuccess() {
        Logger.d(this.this$1.this$0.mVolleyTag, "shareSuccess");
    }
}
