/*
 * Handles the reply to sending a comment from the detail screen. On error, unless the fragment is
 * destroyed, it re-enables the send button, hides the progress bar, and calls access$2800 for
 * error code 20711. On success, unless access$2200 is true, it re-enables sending, updates coins,
 * clears the input, shows a toast and bumps the voice's comment count. It also pushes the voice to
 * access$700 and broadcasts ACTION_COMMENT_VOICE with the voice under KEY_VOICE_INFO_ECHO. When
 * the reply has a result, that comment is placed first in the comment list and the bullet holder.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.ui.adapter.CommentListAdapter;
import com.ixronix.echo.ui2.interaction.BulletListHolder;
import com.garvobex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class EchoMusicDetailsFragment$9 implements ResponseListener<RespComment> {
    final EchoMusicDetailsFragment this$0;

    EchoMusicDetailsFragment$9(EchoMusicDetailsFragment pEchoMusicDetailsFragment) {
        super();
        this$0 = pEchoMusicDetailsFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!this.this$0.isDestroy()) {
            EchoMusicDetailsFragment.access$2700(this.this$0).getBtn_send().setEnabled(true);
            this.this$0.hideProgressBar();
            // Only code 20711 gets extra handling. Any other error, or one without baseError,
            // stops after re-enabling sending and hiding the progress bar.
            if (error != null && error.baseError != null && error.baseError.getCode() == 20711) {
                EchoMusicDetailsFragment.access$2800(this.this$0);
            }
        }
    }

    @Override
    public void deliverResponse(RespComment data) {
        if (!EchoMusicDetailsFragment.access$2200(this.this$0)) {
            EchoMusicDetailsFragment.access$2300(this.this$0).getBtn_send().setEnabled(true);
            // Coins are updated before the null check on data, so this runs with whatever reply
            // arrived.
            AppSession.consumeCoins(data);
            this.this$0.hideProgressBar();
            this.this$0.mEtText.setText("");
            ToastUtils.Toast(this.this$0.getApplicationContext(), R.string.common_like_sound_with_xxx);
            // The count is raised locally by one, for example from 12 to 13, before setVoice, so
            // access$700 and the broadcast carry the new count.
            EchoMusicDetailsFragment.access$300(this.this$0).setComment_count(EchoMusicDetailsFragment.access$300(this.this$0).getComment_count() + 1);
            EchoMusicDetailsFragment.access$700().setVoice(EchoMusicDetailsFragment.access$300(this.this$0));
            Intent intent = new Intent();
            intent.putExtra("KEY_VOICE_INFO_ECHO", EchoMusicDetailsFragment.access$300(this.this$0));
            intent.setAction("ACTION_COMMENT_VOICE");
            this.this$0.getActivity().sendBroadcast(intent);
            // The count, toast and broadcast happen even when the result is null; only the list
            // and bullet updates are skipped.
            if (!(data == null || data.getResult() == null)) {
                List mList = ((CommentListAdapter) EchoMusicDetailsFragment.access$2400(this.this$0)).getData();
                // When the adapter has no list yet, a new one is built and then installed through
                // setData below.
                if (mList == null) {
                    mList = new ArrayList();
                }
                // The new comment is stamped with the session user before it is shown, and is
                // inserted at index 0 so it appears first.
                data.getResult().setUser(AppSession.getUser());
                mList.add(0, data.getResult());
                ((BulletListHolder) EchoMusicDetailsFragment.access$2500(this.this$0)).addBulletToFirst(data.getResult());
                ((CommentListAdapter) EchoMusicDetailsFragment.access$2600(this.this$0)).setData(mList);
            }
        }
    }
}
