/*
 * Reply listener for a request about one comment. Both outcomes hide the fragment's progress bar,
 * and only a successful reply removes val$comment from the CommentListAdapter returned by
 * access$3100.
 */
package com.ixronix.echo.ui.channel;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.adapter.CommentListAdapter;
import com.garvobex.utils.net.respone.BaseRespone2;

class EchoMusicDetailsFragment$12 implements ResponseListener<BaseRespone2> {
    final EchoMusicDetailsFragment this$0;
    final MComment val$comment;

    EchoMusicDetailsFragment$12(EchoMusicDetailsFragment pEchoMusicDetailsFragment, MComment pMComment) {
        super();
        this$0 = pEchoMusicDetailsFragment;
        val$comment = pMComment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the comment stays in the adapter.
        this.this$0.hideProgressBar();
    }

    @Override
    public void deliverResponse(BaseRespone2 response) {
        this.this$0.hideProgressBar();
        ((CommentListAdapter) EchoMusicDetailsFragment.access$3100(this.this$0)).remove(val$comment);
    }
}
