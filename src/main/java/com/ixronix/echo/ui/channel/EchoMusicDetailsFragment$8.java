/*
 * Handles a page of bullet comments for the detail screen. Every path clears the fragment value
 * set through access$1902 and hides the progress bar, except that the error path keeps the bar
 * when access$2100 is true. A non-empty page moves mDanmuPage to the reply's next step and passes
 * a fresh list of the bullets to access$2000.
 */
package com.ixronix.echo.ui.channel;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model.RespComments;
import com.ixronix.echo.data.model.voice.EchoBulletResult;
import com.ixronix.echo.data.model2.ResponseListener;

import java.util.ArrayList;

class EchoMusicDetailsFragment$8 implements ResponseListener<RespComments> {
    final EchoMusicDetailsFragment this$0;

    EchoMusicDetailsFragment$8(EchoMusicDetailsFragment pEchoMusicDetailsFragment) {
        super();
        this$0 = pEchoMusicDetailsFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        EchoMusicDetailsFragment.access$1902(this.this$0, null);
        // The progress bar is hidden only when access$2100 returns false.
        if (!EchoMusicDetailsFragment.access$2100(this.this$0)) {
            this.this$0.hideProgressBar();
        }
    }

    @Override
    public void deliverResponse(RespComments response) {
        // The page is applied only when access$1800 is false and the result carries a non-empty
        // data list. Anything else only clears access$1902 and hides the progress bar.
        if (!EchoMusicDetailsFragment.access$1800(this.this$0) && response != null && response.getResult() != null && ((EchoBulletResult) response.getResult()).getData() != null && !((EchoBulletResult) response.getResult()).getData().isEmpty()) {
            // The pending value is cleared and the progress bar hidden before the page is applied,
            // matching the else branch.
            EchoMusicDetailsFragment.access$1902(this.this$0, null);
            this.this$0.hideProgressBar();
            this.this$0.mDanmuPage = response.getResult().getNext_step();
            // A next step of 0 is stored as -1. For example, next_step 3 gives mDanmuPage 3, and
            // next_step 0 gives -1, so 0 is never stored.
            if (this.this$0.mDanmuPage == 0) {
                this.this$0.mDanmuPage = -1;
            }
            // The bullets are copied into a new ArrayList before being handed on, so later changes
            // to the list do not reach the response object.
            ArrayList mList = new ArrayList();
            mList.addAll(((EchoBulletResult) response.getResult()).getData());
            EchoMusicDetailsFragment.access$2000(this.this$0, mList);
        } else {
            EchoMusicDetailsFragment.access$1902(this.this$0, null);
            this.this$0.hideProgressBar();
        }
    }
}
