package com.ixronix.echo.ui2.live.filter;

import android.text.TextUtils;

import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.data.model2.live.MLive;

/**
 * Tells whether a live push message belongs to the live being watched. Pushes of all channels
 * arrive on one connection; a message that names its live is kept only when that live is the
 * watched one (same channel id, or the same live id when channel ids are missing). A message that
 * names no live cannot be told apart and is kept.
 */
public final class LeanMessageFilter {

    private LeanMessageFilter() {
    }

    public static boolean matches(LeanMessage message, EchoTvLivingModel livingModel) {
        if (message == null) {
            return false;
        }
        MLive live = message.getLive();
        if (live == null || livingModel == null) {
            return true;
        }
        if (!TextUtils.isEmpty(live.getChannel_id()) && !TextUtils.isEmpty(livingModel.getChannel_id())) {
            return live.getChannel_id().equals(livingModel.getChannel_id());
        }
        return live.getId() != null && live.getId().equals(livingModel.getId());
    }
}
