/*
 * Builds the share card sent inside a chat message: title, text and image copied from an
 * MShareInfo, and a link that either reuses the share url or encodes the shared model's id with a
 * kind number picked from the model's runtime class. create fills all these fields in one pass,
 * and the getters and setters expose four of them. subTitle has no accessor and is set only for
 * MMusicSign.
 */
package com.ixronix.im.data;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.Model;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MMusicSign;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class ChatShareContent extends BaseModel {
    public String title;
    public String content;
    public String image;
    public String link;
    public String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Tests the model against each known class in turn, and the first match sets the number.
     * Example: an MAccount whose isFamous() is false gives 200, so the link ends in its id
     * followed by "&type=200". info must not be null. A null or unmatched model leaves type at -1.
     */
    public static ChatShareContent create(Model model,MShareInfo info) {
        int type = -1;
        final ChatShareContent content = new ChatShareContent();
        if (model instanceof MVoiceDetails) {
            type = 3;
        } else
        if (model instanceof MMv) {
            type = 8;
        } else
        if (model instanceof MTopic)
            type = 9;
        else if (model instanceof MEvent) {
            type = 5;
        } else if (model instanceof MEventContent) {
            type = 27;
        }else if (model instanceof MChannel) {
            type = 2;
        } else if (model instanceof MAccount) {
            // Accounts get one of two numbers, depending on isFamous.
            if(((MAccount) model).isFamous()) {
                type = 19;
            } else {
                type = 200;
            }
        } else if (model instanceof MMusicSign) {
            type = 28;
            content.subTitle="";
        }

        // unknown model types fall back to the plain share url
        String link;
        if (type == -1) {
            link = info.getUrl();
        } else {
        link = "shareapp://share.example?id=" + model.getId() + "&type="+type;
        }
        content.content = info.getContent();
        content .title = info.getTitle();
        content.image = info.getPic();
        content.link=link;
        return content;
    }
}
