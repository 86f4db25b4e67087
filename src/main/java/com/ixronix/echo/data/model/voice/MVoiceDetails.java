/*
 * Holds one audio track as delivered by the server: metadata, counters, payment and review flags,
 * image variants, cover credits and transient playback state, and it implements the liking,
 * playing and downloading interfaces the rest of the app works through. File lookups run through
 * one chain: getCacheFileOld probes each cache type via getFile, which builds candidate paths with
 * getCacheFile, getdir and getLocalFileName, and isDownloadFileExit, isDownloaded and deleteCache
 * all depend on that result. Several getters have side effects: getPic rewrites a relative pic
 * into an absolute one, and getdir and getTempdir create missing directories. getGreenDataFromData
 * copies the fields into a GdEchoMusic for local storage.
 */
package com.ixronix.echo.data.model.voice;

import android.text.TextUtils;
import com.ixronix.echo.action.AppConfigProvider;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.gdmodel.GdEchoMusic;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.data.ResponseCallback;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.channel.MLike;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.model2.bells.MBellsList;
import com.ixronix.echo.data.model2.game.MSoundRankList;
import com.ixronix.echo.data.modle2.live.Likeable;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.voice.PreAd;
import com.ixronix.echo.data.modle2.live.Playable;
import com.ixronix.echo.data.modle2.voice.Downloadable;
import com.ixronix.echo.offline.manager.OfflineManager;
import com.garvobex.utils.BaseModel;

import java.io.File;
import java.util.ArrayList;

public class MVoiceDetails extends BaseUserInfoListModel implements ResponseCallback, Likeable, Playable,
        Downloadable<DownLoadTaskInfo, GdEchoMusic>, Cloneable {
    private static final long serialVersionUID = 1L;
    // 0:正常
    // 1:句子
    // 2:mv
    // 3:乐库歌曲
    // 4:歌单
    // 5:翻唱
    // 6:轮播图片
    private int musicType;
    public boolean isExpre;
    public int comment_count; // 评论数
    public int like_count;
    public int share_count;

    public String info;
    public MAccount user;
    public int positionInList; // 播放的时候的列表序号
    public int playStatus; // 当前播放状态 是播放 暂停 缓存 ，默认是暂停。
    public int progressing; // 当前播放歌曲进度
    public boolean isLiquefying = false; // 是否动画播放中。
    /**
     * Kept as a boolean here and stored as 1 or 0 by getGreenDataFromData.
     */
    public boolean liking;
    private String channel_id; // 频道ID
    public MChannel channel;
    private int download_level;
    public String user_id;
    public int view_count;
    public int download_count;
    public String create_time;
    /**
     * 1 means liked; islike() tests exactly that value, so any other number reads as not liked.
     */
    public int is_like;
    public String album;
    public String artist;
    public ArrayList<MLike> like;
    public String source;
    public String fdnUrl;
    /**
     * Read through getDuration(), which substitutes length when this is 0.
     */
    private int duration;
    public long size;
    /**
     * showPlayTimes() returns true only for the exact string "0", so a null value hides the play
     * count.
     */
    private String hidden_play_count; // 是否显示播放数
    private int recommend_type;
    public int original; // 是否原创 1 原创
    public int is_xm;
    public int is_hot;
    public int relay_count;
    /**
     * getGreenDataFromData hands this same reference to the GdEchoMusic rather than a copy.
     */
    public Encrypt mir;

    private ArrayList<MVoiceDetails> similar; // 类似的
    private ArrayList<MVoiceDetails> hot_sounds;
    private ArrayList<MComment> comment;
    /**
     * May hold a relative path until getPic() first runs and prefixes it in place.
     */
    protected String pic;
    protected String pic_100;
    protected String pic_200;
    protected String pic_500;

    public int is_bought;
    public String pay_cash; // 单价
    public int is_pay;
    public String pay_coins;
    private Banner ad; // 广告
    private String type; // "1" 为翻唱
    private String status; // "1" 已审核,"0" 删除
    private MAccount author; // 翻唱的作者
    private MAccount lyrics; // 翻唱的作词人
    private MAccount composer; // 翻唱的作曲人
    private MAccount ori_singer; // 翻唱的原唱
    private String beat_id; // 如果是句子 有此字段存在
    private int can_beat;// 1 则是可以做句子
    private int show_beat;// 为中间展这个翻唱的句子的隐藏显示
    private int can_game;
    private int is_has_bells;// 是否有歌单列表
    public String name;
    public String avatar; // 专辑图
    public String channel_name;
    public int bitrate_pos;
    public int isShowCommendTime;
    public int commend_time;
    private PreAd pre_adv;
    public int length;// 时长

    private MBellsList mMBellsList;// 此音乐对应的制作铃声结果
    private MSoundRankList mMSoundRankList;// 此音乐对应的排行版集合

    @Override
    public String getShare_url() {
        return null;
    }

    /**
     * Parses the stored string through StringUtils.parseInt; setType(int) writes the decimal text
     * back, so setType(5) followed by getType() gives 5.
     */
    @Override
    public int getType() {
        return StringUtils.parseInt(type);
    }

    @Override
    public void setCurrentSource(MRateSource source1) {

    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    public void setType(int type) {
        this.type = type + "";
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only the exact string "0" counts; a null status is not treated as deleted.
     */
    public boolean isStatusDelete() {
        return "0".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean islike() {
        return is_like == 1;
    }

    @Override
    public int getLike_count() {
        return like_count;
    }

    @Override
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    @Override
    public int getShare_count() {
        return share_count;
    }

    @Override
    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    @Override
    public int getComment_count() {
        return comment_count;
    }

    @Override
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getIs_like() {
        return is_like;
    }

    @Override
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public MChannel getChannel_info() {
        return channel;
    }

    /**
     * Writes the same field as setChannel, so channel_info and channel are one value.
     */
    public void setChannel_info(MChannel channel_info) {
        this.channel = channel_info;
    }

    public MAccount getUser_info() {
        return user;
    }

    /**
     * Writes the same field as setUser.
     */
    public void setUser_info(MAccount user_info) {
        this.user = user_info;
    }

    /**
     * Prefers the explicit user_id, then the nested user's id, then an empty string; it returns
     * null only when user_id is null and user.id itself is null.
     */
    public String getUser_id() {
        return user_id != null ? user_id : getUser() != null ? getUser().id : "";
    }

    @Override
    public String getUserName() {
        return getUser() != null ? getUser().getName() : "";
    }

    @Override
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public ArrayList<MLike> getLike() {
        return like;
    }

    public void setLike(ArrayList<MLike> like) {
        this.like = like;
    }

    /**
     * Null-safe view of info for display; getInfo() returns the raw value.
     */
    @Override
    public String getDes() {
        return info == null ? "" : info;
    }

    @Override
    public boolean isEchoMusic() {
        return true;
    }

    @Override
    public boolean isEncrypt() {
        return true;
    }

    @Override
    public int getCommentType() {
        return 1;
    }

    /**
     * Compares the nested channel's id with a fixed string; the channel_id field is not consulted.
     */
    public boolean isSoundMemory() {
        return channel != null && "1112".equals(channel.id); // 音记
    }

    /**
     * Uses Object.clone, so the copy shares the lists, accounts, channel and mir with the
     * original; replace those before mutating them on either side.
     */
    @Override
    public MVoiceDetails clone() throws CloneNotSupportedException {
        return (MVoiceDetails) super.clone();
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public boolean isExpre() {
        return isExpre;
    }

    public void setExpre(boolean isExpre) {
        this.isExpre = isExpre;
    }

    public boolean isLiking() {
        return liking;
    }

    public void setLiking(boolean isLiking) {
        this.liking = isLiking;
    }

    public boolean isLiquefying() {
        return isLiquefying;
    }

    public void setLiquefying(boolean isLiquefying) {
        this.isLiquefying = isLiquefying;
    }

    public int getProgressing() {
        return progressing;
    }

    public void setProgressing(int progressing) {
        this.progressing = progressing;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getBeat_id() {
        return beat_id;
    }

    public void setBeat_id(String beat_id) {
        this.beat_id = beat_id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPic() {
        if (pic != null && !pic.contains("http://") && !pic.contains("https://")) {
            pic = "http://media-cdn.example".concat(pic);
        }
        if (pic == null && pic_500 != null) {
            return pic_500;
        }
        if (pic == null && pic_200 != null) {
            return pic_200;
        }
        if (pic == null && pic_100 != null) {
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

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

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Passes the raw create_time string to AppSession.formatDuring; the field itself stays
     * unformatted.
     */
    public String getCreateDate() {
        return AppSession.formatDuring(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public int getIs_bought() {
        return is_bought;
    }

    public void setIs_bought(int is_bought) {
        this.is_bought = is_bought;
    }

    /**
     * True only for a paid item (is_pay 1) that is not yet bought (is_bought 0); any other
     * is_bought value, such as 1, hides the purchase UI.
     */
    @Override
    public boolean showPurchaseUI() {
        return 1 == is_pay && is_bought == 0;
    }

    public PreAd getPre_adv() {
        return pre_adv;
    }

    public void setPre_adv(PreAd pre_adv) {
        this.pre_adv = pre_adv;
    }

    /**
     * An empty or null pic_100 falls back to getPic(), which can itself return pic_500; with
     * pic_100 and pic null and pic_500 set, this returns the pic_500 value.
     */
    @Override
    public String getPic_100() {
        return TextUtils.isEmpty(pic_100) ? getPic() : pic_100;
    }

    @Override
    public String getPic_200() {
        return TextUtils.isEmpty(pic_200) ? getPic() : pic_200;
    }

    /**
     * When pic_500 is empty and pic is null, getPic() moves on to pic_200 and then pic_100.
     */
    @Override
    public String getPic_500() {
        return TextUtils.isEmpty(pic_500) ? getPic() : pic_500;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getPay_coins() {
        return pay_coins;
    }

    public void setPay_coins(String pay_coins) {
        this.pay_coins = pay_coins;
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

    public int getIs_xm() {
        return is_xm;
    }

    public void setIs_xm(int is_xm) {
        this.is_xm = is_xm;
    }

    public int getRelay_count() {
        return relay_count;
    }

    public void setRelay_count(int relay_count) {
        this.relay_count = relay_count;
    }

    public int getDownload_level() {
        return download_level;
    }

    public void setDownload_level(int download_level) {
        this.download_level = download_level;
    }

    public MAccount getAuthor() {
        return author;
    }

    public void setAuthor(MAccount author) {
        this.author = author;
    }

    public String getChannel_id() {
        return channel_id;
    }

    /**
     * Independent of channel.id; isSoundMemory checks the nested channel instead.
     */
    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * With no task passed in, looks up the offline database record by id; a lookup failure is
     * printed and treated as no record. The item counts as downloaded only when the record's state
     * is 5 and a cache file is found on disk, so a finished record whose file was removed reports
     * false.
     */
    @Override
    public boolean isDownloaded(DownLoadTaskInfo task) {
        if (task==null) {
            try {
                task = (DownLoadTaskInfo) OfflineDBHelper.getInstance().getItem(getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // state 5: download finished
        return task != null && task.getState() == 5 && isDownloadFileExit();
    }

    /**
     * getCacheFileOld() returns its last probed path even when none exists, so this existence
     * check is what decides the result.
     */
    @Override
    public boolean isDownloadFileExit() {
        return getCacheFileOld() != null && new File(getCacheFileOld()).exists();
    }

    /**
     * Treats source as a filesystem path; a null source makes the File constructor throw, which is
     * caught and gives false.
     */
    @Override
    public boolean isLocal() {
        boolean isLocal = false;
        try {
            isLocal = (new File(getUrl()).exists());
        } catch (Exception e) {
        }
        return isLocal;
    }

    /**
     * Deletes the resolved cache file and a sibling in the same directory whose name is the MD5 of
     * the full cache path. Each getCacheFileOld() call probes the directories again, and failed
     * File.delete calls are ignored.
     */
    @Override
    public void deleteCache() {
        new File(getCacheFileOld()).delete();
        new File(new File(getCacheFileOld()).getParent() + File.separator + Md5Utils.makeMd5Sum(getCacheFileOld()))
                .delete();
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    /**
     * Same value as getSource(); getFile names its first cache candidate after it.
     */
    public String getUrl() {
        return source;
    }

    public static String getMusicTime(int time) {
        return AppSession.getMusicTimeSecond(time);
    }

    @Override
    public String toString() {
        return "MusicFile [name=" + name + ", album=" + album + ", artist=" + artist + ", source="
                + source + ", duration=" + duration + ", size=" + size + "]";
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Duration 0 with length 215 gives 215, while duration 180 gives 180 whatever length holds.
     */
    @Override
    public int getDuration() {
        return duration == 0 ? length : duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 下载音乐的本地文件名
     */
    public String getLocalId() {
        return getId();
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    /**
     * Formats the duration field directly, not getDuration(), so the length fallback does not
     * apply here.
     */
    public String getTime() {
        return getMusicTime(duration);
    }

    public String getTempFile() {
        return getTempFile(id);
    }

    /**
     * Uses the hashed naming of getLocalFileName(id, false), so the name derives from the last
     * path segment of id; the temp directory is created if missing.
     */
    public String getTempFile(String id) {
        String tempFile = getTempdir() + "/" + getLocalFileName(id, false);
        return tempFile;
    }

    /**
     * Uses id-based naming and cache type 0; for id "42" this yields the type-0 directory plus
     * "/42.mp3".
     */
    public String getCacheFile() {
        return getCacheFile(id, true, 0);
    }

    /**
     * An empty or null id yields "" without touching the filesystem; otherwise getdir creates the
     * directory for isId and type before the name is appended.
     */
    public String getCacheFile(String id, boolean isId, int type) {
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        return getdir(isId, type) + "/" + getLocalFileName(id, isId);
    }

    /**
     * Probes cache types 0 to getCode()-1 in order and returns the first candidate that exists. If
     * none exists the last type's candidate is returned, and if getCode() is 0 or less the result
     * is "", so callers must still check existence.
     */
    @Override
    public String getCacheFileOld() {
        int size = APPConfig.getObject(AppConfigProvider.class).getCode();
        String file = "";
        for (int i = 0; i < size; i++) {
            file = getFile(i);
            if (new File(file).exists()) {
                break;
            }
        }
        return file;
    }

    /**
     * Tries three names for one cache type: the hash of the source URL's last segment, then the
     * hash of the id, both in the directory for isId false, then the plain id with .mp3 in the
     * directory for isId true. The last candidate is returned whether or not it exists, and each
     * getCacheFile call may create its directory.
     */
    private String getFile(int type) {
        String file = getCacheFile(getUrl(), false, type);
        boolean b = new File(file).exists();
        String id = this.id;
        if (!b) {
            file = getCacheFile(id, false, type);
            if (!new File(file).exists()) {
                file = getCacheFile(id, true, type);
            }
        }
        return file;
    }

    /**
     * With isId the name is simply id plus .mp3. Otherwise the text after the last "/" is taken
     * and everything from the first "?" on is dropped, so "a/b?x=1" gives "b"; a string with no
     * "/" is used whole because lastIndexOf returns -1. A segment without a dot becomes its MD5
     * from Md5Utils plus .mp3.
     */
    public String getLocalFileName(String id, boolean isId) {
        String localFileName = "";
        if (isId) {
            localFileName = id + ".mp3";
        } else {
            String[] str = id.substring(id.lastIndexOf("/") + 1, id.length()).split("\\?");
            if (str[0].contains(".")) {
                String[] st = str[0].split(".");
                if (st.length > 1) { // baa.mp3
                    localFileName = Md5Utils.makeMd5Sum(str[0]) + st[1];
                } else {
                    localFileName = Md5Utils.makeMd5Sum(str[0]) + ".mp3";
                }
            } else {
                localFileName = Md5Utils.makeMd5Sum(str[0]) + ".mp3";
            }
        }
        return localFileName;
    }

    /**
     * The directory for each isId and type pair comes from AppConfigProvider.getMessage; it is
     * created with mkdirs when missing, and a failed mkdirs is not reported.
     */
    public static String getdir(boolean isId, int type) {
        String path = APPConfig.getObject(AppConfigProvider.class).getMessage(isId, type);
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    /**
     * Fixed temp directory under FilePathManager.getFilepath(), created on first use.
     */
    public static String getTempdir() {
        // The returned path has no trailing separator. Callers add the "/" before a name.
        String path = FilePathManager.getFilepath() + "/temp/.x/t/e";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    public ArrayList<MVoiceDetails> getSimilar() {
        return similar;
    }

    /**
     * Positional server flags: is3D, isExclusiveRights, isEchoFirstPublish, isOriginVersion,
     * isCoverVersion, isReBuildVersion and isThreeDVersion read indices 0 through 6 in that order.
     */
    private ArrayList<Integer> status_mask_array;

    public ArrayList<Integer> getStatus_mask_array() {
        return status_mask_array;
    }

    public void setStatus_mask_array(ArrayList<Integer> status_mask_array) {
        this.status_mask_array = status_mask_array;
    }

    public Banner getAd() {
        return ad;
    }

    public void setAd(Banner ad) {
        this.ad = ad;
    }

    public boolean showPlayTimes() {
        return "0".equals(hidden_play_count);
    }

    public int getIsShowCommendTime() {
        return isShowCommendTime;
    }

    public void setIsShowCommendTime(int isShowCommendTime) {
        this.isShowCommendTime = isShowCommendTime;
    }

    public int getCommend_time() {
        return commend_time;
    }

    public void setCommend_time(int commend_time) {
        this.commend_time = commend_time;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * Asks OfflineManager by id; any exception is printed and reported as false.
     */
    public boolean isPlay() {
        boolean isPlay = false;
        try {
            isPlay = OfflineManager.isPlay(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlay;
    }

    /**
     * Each flag reader returns true only when its index exists, holds a non-null value and that
     * value is 1; for [0, 1] this gives false here, true for isExclusiveRights and false for
     * isEchoFirstPublish because the list is too short.
     */
    public boolean is3D() {
        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 1 && array.get(0) != null) {
            value = array.get(0);
        }
        return value == 1;
    }

    /**
     * Index 1; a one-element list or a null entry leaves value at -1 and yields false.
     */
    public boolean isExclusiveRights() {

        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 2 && array.get(1) != null) {
            value = array.get(1);
        }
        return value == 1;
    }

    /**
     * Index 2, which needs at least three entries.
     */
    public boolean isEchoFirstPublish() {
        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 3 && array.get(2) != null) {
            value = array.get(2);
        }
        return value == 1;
    }

    /**
     * Index 3, which needs at least four entries.
     */
    public boolean isOriginVersion() {
        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 4 && array.get(3) != null) {
            value = array.get(3);
        }
        return value == 1;
    }

    /**
     * Index 4, which needs at least five entries.
     */
    public boolean isCoverVersion() {
        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 5 && array.get(4) != null) {
            value = array.get(4);
        }
        return value == 1;
    }

    /**
     * Index 5, which needs at least six entries.
     */
    public boolean isReBuildVersion() {
        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 6 && array.get(5) != null) {
            value = array.get(5);
        }
        return value == 1;
    }

    /**
     * Index 6, which needs all seven entries.
     */
    public boolean isThreeDVersion() {
        ArrayList<Integer> array = getStatus_mask_array();
        int value = -1;
        if (array != null && array.size() >= 7 && array.get(6) != null) {
            value = array.get(6);
        }
        return value == 1;
    }

    /**
     * True when fdnUrl is set and differs from source; an equal or null fdnUrl means source is
     * used as is.
     */
    public boolean useFdn() {
        return fdnUrl != null && !fdnUrl.equals(source);
    }

    /**
     * Returns the channel's list, or null without a channel; the hot_sounds field is not read.
     */
    public ArrayList<MVoiceDetails> getHot_sounds() {
        return getChannel() == null ? null : getChannel().getHot_sounds();
    }

    @Override
    public String getAppendString() {
        return id;
    }

    public MVoiceDetails() {
        super();
    }

    /**
     * Copies identity, text, user, review status, liking, channel, images, counters, is_like and
     * media fields by reference. type, mir, payment, mask, credit and play-state fields keep their
     * defaults, and a null vo throws.
     */
    public MVoiceDetails(MVoiceDetails vo) {

        this.id = vo.id;
        this.name = vo.name;
        this.info = vo.info;
        this.user = vo.user;
        this.liking = vo.liking;
        this.status = vo.status;

        this.channel = vo.channel;
        this.channel_id = vo.channel_id;
        this.channel_name = vo.channel_name;

        this.pic = vo.pic;
        this.pic_100 = vo.pic_100;
        this.pic_200 = vo.pic_200;
        this.pic_500 = vo.pic_500;
        this.avatar = vo.avatar;

        this.view_count = vo.view_count;
        this.share_count = vo.share_count;
        this.like_count = vo.like_count;
        this.download_count = vo.download_count;
        this.comment_count = vo.comment_count;
        this.create_time = vo.create_time;
        this.is_like = vo.is_like;
        this.name = vo.name;
        this.album = vo.album;
        this.artist = vo.artist;
        this.source = vo.source;
        this.duration = vo.duration;
        this.size = vo.size;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    /**
     * This model keeps no bitrate sources: both source getters return null and setCurrentSource
     * ignores its argument.
     */
    @Override
    public ArrayList<MRateSource> getSources() {
        return null;
    }

    @Override
    public MRateSource getCurrentSources() {
        return null;
    }

    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitrateIndex) {
        bitrate_pos = bitrateIndex;
    }

    public MAccount getOri_singer() {
        return ori_singer;
    }

    public void setOri_singer(MAccount ori_singer) {
        this.ori_singer = ori_singer;
    }

    public MAccount getLyrics() {
        return lyrics;
    }

    public void setLyrics(MAccount lyrics) {
        this.lyrics = lyrics;
    }

    public MAccount getComposer() {
        return composer;
    }

    public void setComposer(MAccount composer) {
        this.composer = composer;
    }

    public int getCan_game() {
        return can_game;
    }

    public void setCan_game(int can_game) {
        this.can_game = can_game;
    }

    public int getCan_beat() {
        return can_beat;
    }

    public void setCan_beat(int can_beat) {
        this.can_beat = can_beat;
    }

    public int getShow_beat() {
        return show_beat;
    }

    public void setShow_beat(int show_beat) {
        this.show_beat = show_beat;
    }

    public int getIs_has_bells() {
        return is_has_bells;
    }

    public void setIs_has_bells(int is_has_bells) {
        this.is_has_bells = is_has_bells;
    }

    public MBellsList getMBellsList() {
        return mMBellsList;
    }

    public void setMBellsList(MBellsList mMBellsList) {
        this.mMBellsList = mMBellsList;
    }

    public MSoundRankList getMSoundRankList() {
        return mMSoundRankList;
    }

    public void setMSoundRankList(MSoundRankList mMSoundRankList) {
        this.mMSoundRankList = mMSoundRankList;
    }

    /**
     * Holds a list of MVoiceSource entries, a byte count and a type; key and n are static and
     * non-final, so every Encrypt shares them.
     */
    public static class Encrypt extends BaseModel {
        public ArrayList<MVoiceSource> sources;
        public long bytes;
        public int type;

        public static int key = 127;
        public static int n = 256;
    }

    /**
     * Two instances are equal when their sources match or their ids match; a null source or id on
     * this side never matches, so an instance with both null equals nothing, itself included.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof MVoiceDetails) {
            MVoiceDetails voiceDetails = (MVoiceDetails) o;
            boolean equals1 = source != null && source.equals(voiceDetails.getSource());
            boolean equals2 = id != null && id.equals(voiceDetails.id);
            if (equals1 || equals2) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Maps this item to the storage entity. size is narrowed to int, so values above
     * Integer.MAX_VALUE wrap; booleans become 1 or 0; images go through getPic_* so their
     * fallbacks apply; type is re-stringified from getType().
     */
    @Override
    public GdEchoMusic getGreenDataFromData() {
        GdEchoMusic gdMusic = new GdEchoMusic();
        gdMusic.setId(getId());
        gdMusic.setSize((int) getSize());
        gdMusic.setDuration(getDuration());
        gdMusic.setLiking(isLiking() ? 1 : 0);
        gdMusic.setDownload_count(getDownload_count());
        gdMusic.setLike_count(getLike_count());
        gdMusic.setView_count(getView_count());
        gdMusic.setComment_count(getComment_count());
        if (getUser() != null) {
            gdMusic.setGdUser(getUser().getGdUser());
        }
        gdMusic.setIsLiquefying(isLiquefying() ? 1 : 0);
        gdMusic.setShare_count(getShare_count());
        gdMusic.setPic_500(getPic_500());
        gdMusic.setSource(getSource());
        gdMusic.setAlbum(getAlbum());
        gdMusic.setStatus(getStatus());
        gdMusic.setInfo(getInfo());
        gdMusic.setType(getType() + "");
        gdMusic.setPic_100(getPic_100());
        gdMusic.setAvatar(getAvatar());
        gdMusic.setChannel_name(getChannel_name());
        gdMusic.setPic_200(getPic_200());
        gdMusic.setName(getName());
        gdMusic.setCreate_time(getCreate_time());
        gdMusic.mir = mir;
        return gdMusic;
    }
}
