/*
 * Reply listener for a request that returns a list. It keeps the fragment as this$0, but neither
 * callback has a body, so a reply, whether successful or failed, changes no state.
 */
package com.ixronix.echo.ui.channel;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model2.ResponseListener;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

class EchoMusicDetailsFragment$3 implements ResponseListener<BaseRespone2<ArrayList>> {
    final EchoMusicDetailsFragment this$0;

    EchoMusicDetailsFragment$3(EchoMusicDetailsFragment pEchoMusicDetailsFragment) {
        super();
        this$0 = pEchoMusicDetailsFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void deliverResponse(BaseRespone2<ArrayList> response) {
    }
}
