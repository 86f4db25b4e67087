/*
 * Models one entry submitted to an event, with its user, counts, pictures and audio. The count
 * getters go through getCount, so a null or empty value reads as "0", while getLike parses
 * like_count for arithmetic. The picture getters form a chain: the small picture falls back to the
 * large one, which falls back to pic, and each writes the fallback into its own field.
 * getContentSound builds a detail object once from source and content and caches it, separate from
 * the sound field set by setSound.
 */
package com.ixronix.echo.data.model2.huodong;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MEventContent extends BaseModel {
    public String share_url;
    public MAccount user;
    public String create_time;
    public String like_count;
    public String content;
    public String event_id;
    public String commend_time;
    public String pic;
    public String length;
    public String status;
    public String share_count;
    public String comment_count;
    public String source;
    public String hot;
    public String is_like;
    public String pic_200;
    public String pic_500;
    public String event_style;// 参赛作品样式:新版-1,旧版-0
    public String title;
    private String pic_type;
    private MVoiceDetails sound;
    /**
     * Cache for getContentSound; it is package-private, so code in this package can replace or
     * clear it directly.
     */
    MVoiceDetails contentSound;

    private static boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * Shared default for the three count getters: null or empty becomes "0", and any other text,
     * even non-numeric, is returned as is.
     */
    private static String getCount(String count) {
        if (isEmpty(count)) {
            return "0";
        } else {
            return count;
        }
    }

    public String getShareCount() {
        return getCount(share_count);
    }

    public String getLikeCount() {
        return getCount(like_count);
    }

    public String getCommetCount() {
        return getCount(comment_count);
    }
	public boolean isLike() {
		return "1".equals(is_like);
	}

    public void setIsLike(String is_like) {
        this.is_like = is_like;
    }

    /**
     * Parses the raw like_count, not the "0"-defaulted string from getLikeCount, so a missing
     * value is passed straight to StringUtils.parseInt.
     */
    public int getLike() {
		return StringUtils.parseInt(like_count);
	}

    public MEventContent() {
    }

    @Override
    public String toString() {
        return "MHuoDongContent{" +
                "share_url='" + share_url + '\'' +
                ", create_time=" + create_time +
                ", like_count='" + like_count + '\'' +
                ", content='" + content + '\'' +
                ", event_id='" + event_id + '\'' +
                ", commend_time=" + commend_time +
                ", pic='" + pic + '\'' +
                ", length='" + length + '\'' +
                ", status='" + status + '\'' +
                ", share_count='" + share_count + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", source='" + source + '\'' +
                ", hot='" + hot + '\'' +
                ", is_like='" + is_like + '\'' +
                ", user=" + user +
                '}';
    }

	/**
	 * Resolves through getPicLarge. For example, with pic_200 and pic_500 both empty and pic
	 * "a.jpg", both sizes return "a.jpg" and both fields then hold it.
	 */
	public String getPicSmall() {
        if (TextUtils.isEmpty(pic_200)) {
            pic_200 = getPicLarge();
        }
        return pic_200;
    }

    public String getPicLarge() {
        if (TextUtils.isEmpty(pic_500)) {
            pic_500 = pic;
        }
        return pic_500;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Built on the first call from the current source and content. Later changes to those fields
     * do not show, because the cached object is returned from then on.
     */
    public MVoiceDetails getContentSound() {
        if (contentSound == null) {
            contentSound = new MVoiceDetails();
            contentSound.setSource(source);
            contentSound.setName(content);
        }
        return contentSound;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public boolean isNewStyle() {
        return "1".equals(event_style);
    }

    public String getTitle() {
        return title;
    }

    public String getPic_type() {
        return pic_type;
    }

    /**
     * True only when pic_type is exactly "0"; null or any other value gives false.
     */
    public boolean isEchoPic() {
        return "0".equals(pic_type);
    }

    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }
}
