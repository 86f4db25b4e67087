/*
 * Renders a chat row for a shared-content message. The message's JSON payload is parsed again into
 * share content each time it is needed, both while binding and on click. setData writes the time
 * and chooses how title and content wrap from the link's "type" query parameter and from whether a
 * subtitle exists. It then toggles the disk icon and divider and fills the picture, title and
 * content. A click hands any non-empty link to the banner handler, and clear unregisters the play
 * icon and progress bar from the player proxy.
 */
package com.ixronix.chat.im.ui.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.common.router.BannerHandler;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ChatShareContent;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.proxy.player.PlayManagerProxy;

public class EchoShareHolder extends BaseChatHolder<IMMessage> {
    /**
     * Looked up once in the two-argument constructor; the no-argument constructor leaves these
     * three views null.
     */
    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvSubTitle;

    public EchoShareHolder() {
    }

    public EchoShareHolder(ViewGroup parentView, int layoutId) {
        super(parentView, layoutId);

        mTvTitle = (TextView) itemView.findViewById(R.id.title_tv);
        mTvContent = (TextView) itemView.findViewById(R.id.content_tv);
        mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);

        itemView.setOnClickListener(new OnChatClick() {
            @Override
            public void click(View p1) {

                // Parsed at click time, so the link comes from whichever message is bound when the
                // row is tapped, not the one bound at attach.
                ChatShareContent shareContent = getEchoData();

                if (shareContent == null) {
                    return;
                }
                if (!TextUtils.isEmpty(shareContent.getLink())) {
                    APPConfig.getObject(BannerHandler.class).handleBannerUrl(shareContent.getLink());
                }
            }
        });
    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);
        // The time is written before the share check, so a row whose payload has no share content
        // still shows its time.
        mTimeTv.setText(TimeFormatUtils.formatMessageTime(data.getM_time(), mContext.getActivity()));

        ChatShareContent shareContent = getEchoData();

        if (shareContent == null) {
            return;
        }

        // Stays -1 when the link is empty, has no "type" parameter or the parameter is empty; a
        // link ending in "?type=2" yields 2.
        int type = -1;

        if (!TextUtils.isEmpty(shareContent.link)) {
            Uri uri = Uri.parse(shareContent.link);

            String typeStr = uri.getQueryParameter("type");

            if (!TextUtils.isEmpty(typeStr)) {
                type = StringUtils.parseInt(typeStr);
            }
        }

        // Any non-null subtitle counts, including an empty string; this one flag drives both the
        // line layout and the icon and divider visibility.
        boolean hasSubTitle = shareContent.subTitle != null;

        // A single-line title is used for type 2 or when there is a subtitle; otherwise the
        // content is single-line and the title may wrap.
        if (type == 2 || hasSubTitle) {
            setTitleLines(true);
        } else {
            setTitleLines(false);
        }

        setVisible(R.id.iv_disk, hasSubTitle);
        setVisible(R.id.v_line, hasSubTitle);

        setImageUrl(R.id.pic_iv, shareContent.getImage(), null);
        mTvTitle.setText(shareContent.getTitle());
        mTvContent.setText(shareContent.getContent());
    }

    /**
     * true: title on one line and content on up to two lines; false: content on one line and title
     * on up to two lines.
     */
    private void setTitleLines(boolean singleTitle) {
        mTvTitle.setSingleLine(singleTitle);
        mTvContent.setSingleLine(!singleTitle);

        if (singleTitle) {
            mTvContent.setMaxLines(2);
        } else {
            mTvTitle.setMaxLines(2);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Removes the play icon and progress bar from the player proxy; this class registers
        // neither of them itself.
        APPConfig.getObject(PlayManagerProxy.class).remove(findViewById(R.id.play_iv), findViewById(R.id.play_pb));
    }

    /**
     * Each call parses the JSON again; nothing is cached between setData and the click handler.
     */
    private ChatShareContent getEchoData() {
        return ImChatContent.createFromJson(getData().getMsgData()).getShare();
    }

}
