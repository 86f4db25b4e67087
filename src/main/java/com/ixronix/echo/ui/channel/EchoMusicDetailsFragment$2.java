/*
 * Reply listener for a request made with a type value. Both paths reset the liking flag on the
 * voice held by the static access$700. Success also pushes the fragment's access$300 voice into it
 * through setVoice, and calls loadSameLike when the type is 1.
 */
package com.ixronix.echo.ui.channel;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model2.ResponseListener;
import com.garvobex.utils.net.respone.BaseRespone2;

class EchoMusicDetailsFragment$2 implements ResponseListener<BaseRespone2<BaseRespone2>> {
    final EchoMusicDetailsFragment this$0;
    final int val$type;

    EchoMusicDetailsFragment$2(EchoMusicDetailsFragment pEchoMusicDetailsFragment, int pI) {
        super();
        this$0 = pEchoMusicDetailsFragment;
        val$type = pI;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error path checks both access$700 and its voice before clearing liking.
        if (EchoMusicDetailsFragment.access$700() != null && EchoMusicDetailsFragment.access$700().getmVoice() != null) {
            EchoMusicDetailsFragment.access$700().getmVoice().liking = false;
        }
    }

    @Override
    public void deliverResponse(BaseRespone2<BaseRespone2> response) {
        // Any exception in the success path, including one from a null access$700 or voice, ends
        // up in the catch below and is only printed.
        try {
            // When the fragment is destroyed, nothing is updated and the liking flag keeps its
            // value.
            if (!this.this$0.isDestroy()) {
                if (EchoMusicDetailsFragment.access$300(this.this$0) != null) {
                    EchoMusicDetailsFragment.access$700().getmVoice().liking = false;
                    EchoMusicDetailsFragment.access$700().setVoice(EchoMusicDetailsFragment.access$300(this.this$0));
                    // Only type 1 reloads the same-like data. For example, type 2 updates the
                    // voice and stops there.
                    if (val$type == 1) {
                        EchoMusicDetailsFragment.access$700().loadSameLike();
                    }
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
