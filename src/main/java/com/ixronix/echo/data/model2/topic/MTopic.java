package com.ixronix.echo.data.model2.topic;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.Commentable;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * A topic page: title, cover, counters and the content blocks shown on its detail screen.
 */
public class MTopic extends BaseModel implements Commentable {
    private String name;
    private String intro;
    private String created_at;
    private String img_url;
    private String recommend_pic;
    private String h5_url;
    private String share_text;
    private int view_count;
    private int like_count;
    private int comment_count;
    private int share_count;
    private int is_like;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getShare_text() {
        return share_text;
    }

    public int getView_count() {
        return view_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Topics are comment type 4: the comments page posts TOPIC_COMMENT_ADD after sending one.
     */
    @Override
    public int getCommentType() {
        return 4;
    }

    /**
     * A topic carries no author, so its comments page has no owner account.
     */
    @Override
    public MAccount getUser() {
        return null;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    /**
     * is_like is 1 when the current user likes this topic.
     */
    public boolean isLike() {
        return is_like == 1;
    }

    /** One block of a topic's content. type 0 is text, 1 an image and 2 a sound. */
    public static class MTContent extends BaseModel {
        private int type;
        private String text;
        private String img_url;
        private MVoiceDetails sound;

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getImg_url() {
            return img_url;
        }

        public MVoiceDetails getSound() {
            return sound;
        }
    }
}
