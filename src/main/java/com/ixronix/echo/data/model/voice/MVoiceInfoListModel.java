package com.ixronix.echo.data.model.voice;

import android.text.TextUtils;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.comm.AppSession;

public class MVoiceInfoListModel extends MusicFile {
    protected String pic;
    public String avatar;
    public String user_id;
    public int view_count;
    public int download_count;
    public int like_count;
    public String create_time;
    public int share_count;
    public int comment_count;
    public int is_like;

    protected String pic_100;
    protected String pic_200;
    protected String pic_500;

    public String getPic() {
        // A relative pic path gets the media host prefixed. The result is written back to the
        // field, so later calls see a full URL and do not prefix it again.
        if (pic != null && !pic.contains("http://") && !pic.contains("https://")) {
            pic = "http://media.example" + pic;
        }
        // With no pic, the largest sized picture present is used: 500, then 200, then 100. The
        // result is null when none of them is set.
        if (pic == null && pic_500 != null) {
            return pic_500;
        } else if (pic == null && pic_200 != null) {
            return pic_200;
        } else if (pic == null && pic_100 != null) {
            return pic_100;
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getView_count() {
        return view_count;
    }

    /**
     * All the like, comment and share count strings are formatted here through AppSession.
     */
    public static String getCountString(int count) {
        return AppSession.getCountString(count);
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public String getLikeCountString() {
        return getCountString(like_count);
    }

    public String getCommentCountStirng() {
        return getCountString(comment_count);
    }

    public String getShareCountString() {
        return getCountString(share_count);
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Converts the create_time timestamp string to a date, then formats it through AppSession.
     */
    public String getCreateDate() {
        return AppSession.formatDuring(DateUtils.timeStamp2Date(create_time));
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String toString() {
        return "MVoiceInfo [pic=" + pic + ", avatar=" + avatar + ", user_id="
                + user_id + ", view_count=" + view_count + ", like_count="
                + like_count + ", create_time=" + create_time + "]";
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Each sized getter falls back to getPic() when its own field is null or empty. getPic() may
     * in turn return another size, or null.
     */
    public String getPic_100() {
        return TextUtils.isEmpty(pic_100) ? getPic() : pic_100;
    }

    public String getPic_200() {
        return TextUtils.isEmpty(pic_200) ? getPic() : pic_200;
    }

    public String getPic_500() {
        return TextUtils.isEmpty(pic_500) ? getPic() : pic_500;
    }

    public void setPic_100(String pic_100) {
        this.pic_100 = pic_100;
    }

    public void setPic_200(String pic_200) {
        this.pic_200 = pic_200;
    }

    public void setPic_500(String pic_500) {
        this.pic_500 = pic_500;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
