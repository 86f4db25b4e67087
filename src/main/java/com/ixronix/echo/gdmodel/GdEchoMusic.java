/*
 * Holds one sound as a database row and turns it back into the MVoiceDetails that the rest of the
 * app plays and shows. Counts and flags are kept as nullable Integers and most other columns as
 * Strings; userId links the row to a GdUser. getGdUser loads that user lazily through the attached
 * DaoSession and caches it together with the key it was loaded for. The session arrives through
 * __setDaoSession and is needed by delete, refresh, update and any user lookup that is not already
 * cached. getVoiceDetails reads every field, turns nulls into zeros or false, attaches the
 * in-memory mir and tags, and adds the uploader when one can be found.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdEchoMusicDao;
import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;

/**
 * Stored copy of a sound (MVoiceDetails) for offline lists, play history and collections.
 * mir and tags travel with the object but are not stored.
 */
public class GdEchoMusic extends GdModel {

    /**
     * Stored columns; every one may be null, and getVoiceDetails passes a null count, size or
     * duration on as 0.
     */
    private String id;
    private Integer size;
    private Integer duration;
    private Integer liking;
    private Integer download_count;
    private Integer like_count;
    private Integer view_count;
    private Integer comment_count;
    /**
     * Only the stored value 1 reads as true in getVoiceDetails, so null, 0 or 2 all become false.
     */
    private Integer isLiquefying;
    private Integer share_count;
    private String pic_500;
    private String source;
    private String album;
    private String status;
    private String info;
    /**
     * Kept as text although it is rebuilt as a number; parseInt converts it and falls back to 0.
     */
    private String type;
    private String pic_100;
    private String avatar;
    private String artist;
    private String channel_name;
    private String pic_200;
    private String name;
    private String create_time;
    private String third_id;
    private String third_type;
    /**
     * Key of the uploader's GdUser row; getGdUser loads by it, and setGdUser keeps it in step with
     * the cached user.
     */
    private String userId;

    /**
     * Cached uploader, trusted by getGdUser only while gdUser__resolvedKey is the same String
     * object as userId.
     */
    private GdUser gdUser;

    /**
     * The userId that gdUser was loaded or set for; null means nothing counts as resolved.
     */
    private transient String gdUser__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdEchoMusicDao myDao;

    /** Encryption info of the source; kept in memory only. */
    public transient MVoiceDetails.Encrypt mir;

    /**
     * Not stored, so a row read back from the database has null tags until setTags is called.
     */
    private transient ArrayList<GdEchoTag> tags;

    public GdEchoMusic() {
    }

    /**
     * Takes the stored columns in field order; mir, tags and the cached user are left unset.
     */
    public GdEchoMusic(String id, Integer size, Integer duration, Integer liking, Integer download_count, Integer like_count, Integer view_count, Integer comment_count, Integer isLiquefying, Integer share_count, String pic_500, String source, String album, String status, String info, String type, String pic_100, String avatar, String artist, String channel_name, String pic_200, String name, String create_time, String third_id, String third_type, String userId) {
        this.id = id;
        this.size = size;
        this.duration = duration;
        this.liking = liking;
        this.download_count = download_count;
        this.like_count = like_count;
        this.view_count = view_count;
        this.comment_count = comment_count;
        this.isLiquefying = isLiquefying;
        this.share_count = share_count;
        this.pic_500 = pic_500;
        this.source = source;
        this.album = album;
        this.status = status;
        this.info = info;
        this.type = type;
        this.pic_100 = pic_100;
        this.avatar = avatar;
        this.artist = artist;
        this.channel_name = channel_name;
        this.pic_200 = pic_200;
        this.name = name;
        this.create_time = create_time;
        this.third_id = third_id;
        this.third_type = third_type;
        this.userId = userId;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getLiking() {
        return liking;
    }

    public void setLiking(Integer liking) {
        this.liking = liking;
    }

    public Integer getDownload_count() {
        return download_count;
    }

    public void setDownload_count(Integer download_count) {
        this.download_count = download_count;
    }

    public Integer getLike_count() {
        return like_count;
    }

    public void setLike_count(Integer like_count) {
        this.like_count = like_count;
    }

    public Integer getView_count() {
        return view_count;
    }

    public void setView_count(Integer view_count) {
        this.view_count = view_count;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public Integer getIsLiquefying() {
        return isLiquefying;
    }

    public void setIsLiquefying(Integer isLiquefying) {
        this.isLiquefying = isLiquefying;
    }

    public Integer getShare_count() {
        return share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    public String getPic_500() {
        return pic_500;
    }

    public void setPic_500(String pic_500) {
        this.pic_500 = pic_500;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic_100() {
        return pic_100;
    }

    public void setPic_100(String pic_100) {
        this.pic_100 = pic_100;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getPic_200() {
        return pic_200;
    }

    public void setPic_200(String pic_200) {
        this.pic_200 = pic_200;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_type() {
        return third_type;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** To-one relationship, resolved on first access. */
    public GdUser getGdUser() {
        String __key = this.userId;
        // Compares references, not contents: a userId equal in text to the resolved key but held
        // in a different String object still reloads. A null key always reloads, so after
        // setGdUser(null) a detached entity throws here.
        if (gdUser__resolvedKey == null || gdUser__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdUserDao targetDao = daoSession.getGdUserDao();
            // The lookup runs outside the lock; only the two assignments below are locked, so
            // gdUser and its key are written together.
            GdUser gdUserNew = targetDao.load(__key);
            synchronized (this) {
                gdUser = gdUserNew;
                gdUser__resolvedKey = __key;
            }
        }
        return gdUser;
    }

    public void setGdUser(GdUser gdUser) {
        synchronized (this) {
            this.gdUser = gdUser;
            // Keeps the foreign key in step with the object: setting a user whose id is "7" makes
            // userId "7" and marks it resolved, so the next getGdUser returns this object without
            // a query.
            userId = gdUser == null ? null : gdUser.getId();
            gdUser__resolvedKey = userId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGdEchoMusicDao() : null;
    }

    public ArrayList<GdEchoTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<GdEchoTag> tags) {
        this.tags = tags;
    }

    /**
     * The sound this row stores, rebuilt with its uploader when the user row can be resolved.
     */
    public MVoiceDetails getVoiceDetails() {
        MVoiceDetails voice = new MVoiceDetails();
        voice.setId(id);
        voice.setSize(size == null ? 0 : size);
        voice.setDuration(duration == null ? 0 : duration);
        // Only the stored value 1 means liked; null, 0 or any other number gives false.
        // isLiquefying follows the same rule below.
        voice.setLiking(liking != null && liking == 1);
        voice.setDownload_count(download_count == null ? 0 : download_count);
        voice.setLike_count(like_count == null ? 0 : like_count);
        voice.setView_count(view_count == null ? 0 : view_count);
        voice.setComment_count(comment_count == null ? 0 : comment_count);
        voice.setLiquefying(isLiquefying != null && isLiquefying == 1);
        voice.setShare_count(share_count == null ? 0 : share_count);
        voice.setPic_500(pic_500);
        voice.setSource(source);
        voice.setAlbum(album);
        voice.setStatus(status);
        voice.setInfo(info);
        // A type of " 3 " becomes 3; null or non-numeric text becomes 0.
        voice.setType(parseInt(type));
        voice.setPic_100(pic_100);
        voice.setAvatar(avatar);
        voice.setArtist(artist);
        voice.setChannel_name(channel_name);
        voice.setPic_200(pic_200);
        voice.setName(name);
        voice.setCreate_time(create_time);
        voice.setThird_id(third_id);
        voice.setThird_type(third_type);
        // mir and tags live only in memory, so on a freshly loaded row both are null unless they
        // were set since.
        voice.mir = mir;
        voice.setTags(tags);
        // Prefers the cached user as it is. A query runs only when none is cached, a key exists
        // and a session is attached, so a detached row never throws here but may come back without
        // an uploader.
        GdUser user = gdUser;
        if (user == null && userId != null && daoSession != null) {
            user = getGdUser();
        }
        // When no user is found, the uploader on the result is left unset.
        if (user != null) {
            voice.setUser(user.getUser());
        }
        return voice;
    }

    /**
     * Converts text to int without throwing. Surrounding spaces are trimmed first; null,
     * non-numeric text or a value past the int range such as "99999999999" all yield 0.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
