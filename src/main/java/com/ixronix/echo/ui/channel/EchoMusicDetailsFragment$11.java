/*
 * Item-click listener for a list tied to one comment holder. Position 0 passes the holder, cast to
 * CommentViewHolder, to access$2900. Position 1 passes the holder's tagged MComment to
 * access$3000. Any other position does nothing.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.AdapterView;

import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;

class EchoMusicDetailsFragment$11 implements AdapterView.OnItemClickListener {
    final EchoMusicDetailsFragment this$0;
    final BaseHolder val$holder;

    EchoMusicDetailsFragment$11(EchoMusicDetailsFragment pEchoMusicDetailsFragment, BaseHolder pHolder) {
        super();
        this$0 = pEchoMusicDetailsFragment;
        val$holder = pHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is cast before the switch, so a tag that is not an MComment throws even for
        // position 0 and other positions.
        MComment comment = (MComment) val$holder.getTag();
        switch (position) {
            case 0:
                EchoMusicDetailsFragment.access$2900(this$0, (CommentViewHolder) val$holder);
                break;
            case 1:
                EchoMusicDetailsFragment.access$3000(this$0, comment);
                break;
            default:
                return;
        }
    }
}
