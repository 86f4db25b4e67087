/*
 * Binds a chat row that shares a music album. It shows the message time, the album cover, name,
 * owner and score, and a tap opens the album. The album is parsed from the message JSON through
 * getMusicAlbum on every bind and on every tap.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MScore;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

public class MusicAlbumHolder extends BaseChatHolder<IMMessage> {

    public MusicAlbumHolder() {
    }

    public MusicAlbumHolder(ViewGroup viewGroup, int res) {
        super(viewGroup, res);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The listener is set once on attach and reads getData() at tap time, so it follows
        // whichever message the holder is later bound to. A message without an album makes the tap
        // do nothing.
        itemView.setOnClickListener(new OnChatClick() {
            @Override
            public void click(View v) {
                MMusicAlbum apiMusic = getMusicAlbum();
                if (apiMusic == null) {
                    return;
                }
                ApiRequests.byTypeCode(3512);
                EchoRouter.openMusicAlbum(mContext.getActivity(), apiMusic.getId());
            }
        });
    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);
        mTimeTv.setText(TimeFormatUtils.formatMessageTime(data.getM_time(), mContext.getActivity()));

        MMusicAlbum musicAlbum = getMusicAlbum();
        // The album views are updated only when an album is present; the time is set either way.
        if (musicAlbum != null) {
            setImageUrl(R.id.pic_iv, musicAlbum.getCover_url(), null);
            setText(R.id.title_tv, musicAlbum.getName());
            // The content text shows the album's user name, or is cleared when there is none.
            if (musicAlbum.getUser() != null) {
                setText(R.id.content_tv, musicAlbum.getUser().getName());
            } else {
                setText(R.id.content_tv, "");
            }

            MScore mScore = musicAlbum.getScore();
            if (mScore != null) {
                float average_score = mScore.getAverage_score();
                RatingBar rb = (RatingBar) findViewById(R.id.rb_socer);
                // The bar gets half the score. For example, 8.6 becomes 4.3 stars, while the text
                // beside it shows the unhalved 8.6.
                rb.setRating(average_score / 2);
                TextView tvNum = (TextView) findViewById(R.id.tv_num_socer);
                tvNum.setText(mScore.getAverage_score() + "");
            }
        }
    }

    /**
     * Parses the JSON again on each call; the holder caches no parsed content.
     */
    private MMusicAlbum getMusicAlbum() {
        ImChatContent imChatContent = ImChatContent.createFromJson(getData().getMsgData());
        return imChatContent.getMusic_album();
    }
}
