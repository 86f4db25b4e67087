/*
 * Holds the client-side record of one sound or short video as parsed from server data. It carries
 * identity, media URLs, counters, payment and rights flags, song credits, and UI state such as
 * selection and play progress. Most members are plain accessors, but a few compute results: cover
 * URLs fall back across sizes, rights flags are read from fixed positions in status_mask_array,
 * duration falls back to length, and equality falls back from id to source URLs. Cache paths join
 * a folder from AppConfigProvider with a name taken from the id or from a hash of the URL, and
 * getCacheFileOld probes these layouts on disk in turn. getGreenDataFromData copies the record's
 * getter view into a new GdEchoMusic.
 */
package com.ixronix.echo.data.model2.voice;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.action.AppConfigProvider;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.data.model2.bells.MBellsList;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.channel.MLike;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.game.MSoundRankList;
import com.ixronix.echo.data.model2.live.Commentable;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.gdmodel.GdEchoMusic;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.utils.download.DownloadTaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several interface methods here return constants rather than state: isEncrypt, isEchoMusic,
 * getCommentType, getShare_url, getUsers and getCurrentSources.
 */
public class MVoiceDetails extends BaseUserInfoListModel implements StringUtils.StringAppendable, Commentable, LiveContent, SoundItem<DownLoadTaskInfo, GdEchoMusic>, Cloneable {
    private static final long serialVersionUID = 1L;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected; // 控制多选编辑状态切换的选择样式
    public int getEditorStatus() {
        return mEditorStatus;
    }

    public void setEditorStatus(int editorStatus) {
        this.mEditorStatus = editorStatus;
    }

    private int mEditorStatus;    // 控制多项编辑状态

    public String getWeb_source() {
        return web_source;
    }

    public void setWeb_source(String web_source) {
        this.web_source = web_source;
    }

    /**
     * Besides marking video, a non-empty value drives isShortVideo, isUGCMv and the id-less branch
     * of equals.
     */
    private String web_source; // 非空表示有视频

    public int getUgcType() {
        return ugcType;
    }

    public void setUgcType(int ugcType) {
        this.ugcType = ugcType;
    }

    private int ugcType;

    /**
     * Only the exact string "1" counts as set; null or any other value gives false.
     */
    public boolean isSendGoods() {
        return "1".equals(is_send_goods);
    }

    // 商品音频标记
    private String is_send_goods;

    public String getIs_send_goods() {
        return is_send_goods;
    }

    public void setIs_send_goods(String is_send_goods) {
        this.is_send_goods = is_send_goods;
    }

    /**
     * 编辑声音需要的几个字段
     */
    private String copyright; // 版权声明
    private String lrc; // 歌词
    private SongExtra song_info; // 扩展信息

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getExtLrc() {
        return lrc;
    }

    public void setExtLrc(String extLrc) {
        this.lrc = extLrc;
    }

    /**
     * Creates an empty SongExtra on first call, so this getter never returns null. The getExt*
     * readers below check the field directly instead, so reading never creates it, while every
     * setExt* setter goes through here and does.
     */
    public SongExtra getSong_info() {
        if (song_info == null) {
            song_info = new SongExtra();
        }
        return song_info;
    }

    /**
     * Returns "" when song_info or its name entry is absent. The author, album, compose and
     * lyricist readers below follow the same pattern on their own entries.
     */
    public String getExtOriginSongName() {

        if (null != song_info &&
                null != song_info.getName()) {
            return song_info.getName().getName();
        }

        return "";
    }

    /**
     * Replaces the whole name entry with a fresh SongInfo holding only this string, creating
     * song_info if needed. The other setExt* setters work the same way on their own entry, so any
     * other data on the replaced SongInfo is dropped.
     */
    public void setExtOriginSongName(String extOriginSongName) {
        SongInfo des = new SongInfo();
        des.setName(extOriginSongName);
        getSong_info().setName(des);
    }

    public String getExtOriginAuthorName() {
        if (null != song_info &&
                null != song_info.getAuthor()) {
            return song_info.getAuthor().getName();
        }

        return "";
    }

    public void setExtOriginAuthorName(String extOriginAuthorName) {
        SongInfo des = new SongInfo();
        des.setName(extOriginAuthorName);
        getSong_info().setAuthor(des);
    }

    public String getExtAlbumName() {
        if (null != song_info &&
                null != song_info.getAlbum_name()) {
            return song_info.getAlbum_name().getName();
        }

        return "";
    }

    public void setExtAlbumName(String extAlbumName) {
        SongInfo des = new SongInfo();
        des.setName(extAlbumName);
        getSong_info().setAlbum_name(des);
    }

    public String getExtComposeName() {
        if (null != song_info &&
                null != song_info.getCompose_name()) {
            return song_info.getCompose_name().getName();
        }

        return "";
    }

    /**
     * Null lrc and info are turned into "" before joining, and the getExt* readers already give ""
     * for missing entries, so the result is true only when all seven parts are empty. For example,
     * lrc null, info "" and no song_info join to "" and give true.
     */
    public boolean isExtEmpty() {
        return TextUtils.isEmpty(
                (getExtLrc() == null ? "" : getExtLrc()) + (getInfo() == null ? "" : getInfo()) +
                        getExtOriginSongName() +
                        getExtOriginAuthorName() +
                        getExtAlbumName() +
                        getExtComposeName() +
                        getExtLyricist());
    }

    public void setExtComposeName(String extComposeName) {
        SongInfo des = new SongInfo();
        des.setName(extComposeName);
        getSong_info().setCompose_name(des);
    }

    public String getExtLyricist() {
        if (null != song_info &&
                null != song_info.getLyrics_name()) {
            return song_info.getLyrics_name().getName();
        }

        return "";
    }

    public void setExtLyricsName(String extLyricsName) {
        SongInfo des = new SongInfo();
        des.setName(extLyricsName);
        getSong_info().setLyrics_name(des);
    }

    private EchoResult<MRankUser> giftRank;  /* 礼物排行记录 */

    public EchoResult<MRankUser> getGiftRank() {
        return giftRank;
    }

    public void setGiftRank(EchoResult<MRankUser> giftRank) {
        this.giftRank = giftRank;
    }

    public ArrayList<MRateSource> getSource_list() {
        return source_list;
    }

    public void setSource_list(ArrayList<MRateSource> source_list) {
        this.source_list = source_list;
    }

    /**
     * Separate from song_info and from the top-level tags field; getGreenDataFromData copies the
     * top-level tags, not these.
     */
    private ExtInfo extInfo;

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }


    private MCoverSongInfo cover_song;

    public MCoverSongInfo getCover_song() {
        return cover_song;
    }

    public void setCover_song(MCoverSongInfo cover_song) {
        this.cover_song = cover_song;
    }


    private String camp_icon;

    public String getCamp_icon() {
        return camp_icon;
    }

    public void setCamp_icon(String camp_icon) {
        this.camp_icon = camp_icon;
    }

    /**
     * Decided by camp_icon alone; camp_id is not consulted.
     */
    public boolean isCampSound() {
        return !TextUtils.isEmpty(camp_icon);
    }

    private String camp_id;

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    private ArrayList<MVoiceDetails> relevance;

    public ArrayList<MVoiceDetails> getRelevance() {
        return relevance;
    }

    public void setRelevance(ArrayList<MVoiceDetails> relevance) {
        this.relevance = relevance;
    }

    private Banner mBanner;

    public Banner getBanner() {
        return mBanner;
    }

    public void setBanner(Banner banner) {
        this.mBanner = banner;
    }


    private int add_tag_user_count;

    public int getAdd_tag_user_count() {
        return add_tag_user_count;
    }

    public void setAdd_tag_user_count(int add_tag_user_count) {
        this.add_tag_user_count = add_tag_user_count;
    }

    private int img_download_count;

    public int getImg_download_count() {
        return img_download_count;
    }

    public void setImg_download_count(int img_download_count) {
        this.img_download_count = img_download_count;
    }

    private String uploadAuthor;
    /**
     * Backed by the uploadAuthor field; there is no separate field for this accessor name.
     */
    public String getSpanned() {
        return uploadAuthor;
    }

    public void setSpanned(String uploadAuthor) {
        this.uploadAuthor = uploadAuthor;
    }

    private int short_video_count;
    public int getShort_video_count() {
        return short_video_count;
    }

    public void setShort_video_count(int short_video_count) {
        this.short_video_count = short_video_count;
    }

    // 是否自动选中视频
    private boolean autoSelectedVideo = true;
    /**
     * The field starts true, and the copy constructor does not copy it, so a copy made that way
     * always begins with true.
     */
    public boolean isAutoSelectedVideo() {
        return autoSelectedVideo;
    }

    public void setAutoSelectedVideo(boolean autoSelectedVideo) {
        this.autoSelectedVideo = autoSelectedVideo;
    }

    public MVoiceDetails getParent_sound() {
        return parent_sound;
    }

    public void setParent_sound(MVoiceDetails parent_sound) {
        this.parent_sound = parent_sound;
    }

    /**
     * Another instance of this same class, so details can nest one level or more through
     * parent_sound.
     */
    private MVoiceDetails parent_sound;
    private String event_icon;
    private String event_topic_content;
    private String event_bullet_icon;
    private String event_bullet_border_color;
    private String event_icon_jump_url;

    public String getEvent_icon() {
        return event_icon;
    }

    public void setEvent_icon(String event_icon) {
        this.event_icon = event_icon;
    }

    public String getEvent_topic_content() {
        return event_topic_content;
    }

    public void setEvent_topic_content(String event_topic_content) {
        this.event_topic_content = event_topic_content;
    }

    public String getEvent_bullet_icon() {
        return event_bullet_icon;
    }

    public void setEvent_bullet_icon(String event_bullet_icon) {
        this.event_bullet_icon = event_bullet_icon;
    }

    public String getEvent_bullet_border_color() {
        return event_bullet_border_color;
    }

    public void setEvent_bullet_border_color(String event_bullet_border_color) {
        this.event_bullet_border_color = event_bullet_border_color;
    }

    public String getEvent_icon_jump_url() {
        return event_icon_jump_url;
    }

    public void setEvent_icon_jump_url(String event_icon_jump_url) {
        this.event_icon_jump_url = event_icon_jump_url;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    private String event_title;

    /**
     * 第三方音乐来源
     */
    private String third_id;
    private String third_type;

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    private int agree_edit_sound; // 是否允许编辑

    /**
     * Exposed as getAgree_echo and setAgree_echo, which read and write agree_edit_sound.
     */
    public int getAgree_echo() {
        return agree_edit_sound;
    }

    public void setAgree_echo(int agree_echo) {
        this.agree_edit_sound = agree_echo;
    }

    public ArrayList<MComment> getBullets() {
        return bullets;
    }

    public void setBullets(ArrayList<MComment> bullets) {
        this.bullets = bullets;
    }

    private ArrayList<MComment> bullets;
    private ArrayList<MComment> comment;

    public String getLyrics_from_sound() {
        return lyrics_from_sound;
    }

    public void setLyrics_from_sound(String lyrics_from_sound) {
        this.lyrics_from_sound = lyrics_from_sound;
    }

    private String lyrics_from_sound;

    /**
     * Play counts are shown only when hidden_play_count is exactly "0"; null or any other value
     * hides them.
     */
    public boolean showPlayTimes() {
        return "0".equals(hidden_play_count);
    }

    private String hidden_play_count;


    public MVoiceDetails() {
    }

    /**
     * Copies only the listed fields; every other field keeps its declared default, for example
     * autoSelectedVideo true, status_mask_array null and sound_type 0. Objects and lists such as
     * user, channel and source_list are assigned by reference, so both instances share them
     * afterwards.
     */
    public MVoiceDetails(MVoiceDetails obj) {
        this.id = obj.id;
        this.name = obj.name;
        this.info = obj.info;
        this.user = obj.user;
        this.liking = obj.liking;
        this.status = obj.status;
        this.channel = obj.channel;
        this.channel_id = obj.channel_id;
        this.channel_name = obj.channel_name;
        this.pic = obj.pic;
        this.pic_100 = obj.pic_100;
        this.pic_200 = obj.pic_200;
        this.pic_500 = obj.pic_500;
        this.avatar = obj.avatar;
        this.view_count = obj.view_count;
        this.share_count = obj.share_count;
        this.like_count = obj.like_count;
        this.download_count = obj.download_count;
        this.comment_count = obj.comment_count;
        this.create_time = obj.create_time;
        this.is_like = obj.is_like;
        this.name = obj.name;
        this.album = obj.album;
        this.artist = obj.artist;
        this.source = obj.source;
        this.duration = obj.duration;
        this.size = obj.size;

        this.source_list = obj.source_list;
    }

    private String parent_id;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    private PreAd pre_adv;

    public int getSound_type() {
        return sound_type;
    }

    public void setSound_type(int sound_type) {
        this.sound_type = sound_type;
    }

    /**
     * Values of sound_type tested by isUGCMv (1) and isShortVideo (2); a missing value leaves 0,
     * which matches neither.
     */
    public static final int SOUND_TYPE_ECHO_VOICE = 1;
    public static final int SOUND_TYPE_SHORT_VIDEO = 2;

    private int sound_type;

    public PreAd getPre_adv() {
        return pre_adv;
    }

    public void setPre_adv(PreAd pre_adv) {
        this.pre_adv = pre_adv;
    }

    /**
     * Shows purchase UI only for a paid sound (is_pay 1) that is not yet bought (is_bought 0). Any
     * other is_bought value, including codes other than 0 and 1, hides it.
     */
    @Override
    public boolean showPurchaseUI() {
        return 1 == is_pay && is_bought == 0;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public static final String LOCAL_VOICE_PREFIX = "local_";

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

    public int getIs_bought() {
        return is_bought;
    }

    public void setIs_bought(int is_bought) {
        this.is_bought = is_bought;
    }

    public String pay_cash;
    public String pay_coins;
    public int is_bought;
    /**
     * 付费音
     */
    public int is_pay;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Fallback used by getDuration when duration is 0.
     */
    public int length;

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ArrayList<MShortVideo> getShort_videos() {
        return short_videos;
    }

    public void setShort_videos(ArrayList<MShortVideo> short_videos) {
        this.short_videos = short_videos;
    }

    public MShortVideo getSelectedShortVideo() {
        return selected_short_video;
    }

    public void setSelectedShortVideo(MShortVideo selected_short_video) {
        this.selected_short_video = selected_short_video;
    }

    private MShortVideo selected_short_video;
    private ArrayList<MShortVideo> short_videos;

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    private int musicType;

    /**
     * Uses the hashed naming (isNew false) under getTempdir. For id "42", which has no "/" or ".",
     * the name becomes DigestUtils.md5String("42") followed by ".mp3".
     */
    public String getTempFile() {
        return getTempFile(id);
    }

    public String getTempFile(String localId) {
        return getTempdir() + "/" + getLocalFileName(localId, false);
    }

    /**
     * New-layout path for this sound: the id-named file in getdir(true, 0). For example, id "42"
     * gives the folder path plus "/42.mp3", and an empty id yields "".
     */
    public String getCacheFile() {
        return getCacheFile(id, true, 0);
    }

    /**
     * 历史文件local_1224423这种历史空间下的文件
     */
    @Override
    public String getCacheFileOld() {
        // Tries each index from 0 up to the count from AppConfigProvider.getCode() and stops at
        // the first candidate that exists on disk. If none exists, the candidate for the last
        // index is returned anyway, and a count of zero or less returns "".
        String rs = "";
        int count = APPConfig.getObject(AppConfigProvider.class).getCode();
        for (int i = 0; i < count; i++) {
            rs = getFile(i);
            if (new File(rs).exists()) {
                break;
            }
        }

        return rs;
    }

    /**
     * Probes three names for one index in this order: the hashed name of the current URL in the
     * old folder, the hashed name of the id in the old folder, then id.mp3 in the new folder. The
     * first two are returned only if the file exists; the last is returned unchecked, so the
     * caller must test existence itself. The URL comes from getSource, so it depends on what
     * BitrateManager picks for this item.
     */
    private String getFile(int isHttps) {
        String filepath = getCacheFile(getUrl(), false, isHttps);
        if (new File(filepath).exists()) {
            return filepath;
        }
        // 兼容老空间下的旧文件
        String id = this.id;
        filepath = getCacheFile(id, false, isHttps);
        if (new File(filepath).exists()) {
            return filepath;
        }

        filepath = getCacheFile(id, true, isHttps);
        return filepath;
    }

    /**
     * Returns "" for an empty id instead of a path; otherwise joins the folder for (isNew,
     * isHttps) with the name from getLocalFileName. Building the path creates the folder if it is
     * missing, as a side effect of getdir.
     */
    public String getCacheFile(String localId, boolean isNew, int isHttps) {

        if (StringUtils.isEmpty(localId)) {
            return "";
        }
        String localFolder = getdir(isNew, isHttps);
        return localFolder + "/" + getLocalFileName(localId, isNew);
    }

    /**
     * The folder comes from AppConfigProvider.getMessage(isNew, isHttps) and is created on demand.
     * The mkdirs result is not checked, so the returned path may still not exist if creation
     * fails.
     */
    public static String getdir(boolean isNew, int isHttps) {
        String tempDir = APPConfig.getObject(AppConfigProvider.class).getMessage(isNew, isHttps);
        // 检查目录是否存在
        if (!new File(tempDir).exists()) {
            new File(tempDir).mkdirs();
        }
        return tempDir;

    }


    /**
     * With isNew the id is used verbatim plus ".mp3". Otherwise only the text after the last "/"
     * and before any "?" is kept and hashed with DigestUtils.md5String, so one file reached
     * through different query strings maps to one name. For example, a URL ending in "/a/b?x=1"
     * keeps "b" and gives md5("b") + ".mp3".
     */
    public String getLocalFileName(String localId, boolean isNew) {

        if (isNew) {
            return localId + ".mp3";
        } else {
            String[] urlSegment = (localId.substring(localId.lastIndexOf("/") + 1, localId.length())).split("\\?");
            if (urlSegment[0].contains(".")) {
                String[] arr = urlSegment[0].split(".");
                if (arr.length > 1) {
                    return DigestUtils.md5String(urlSegment[0]) + arr[1];
                } else {
                    return DigestUtils.md5String(urlSegment[0]) + ".mp3";
                }
            } else {
                return DigestUtils.md5String(urlSegment[0]) + ".mp3";
            }
        }
    }

    /**
     * Static and rooted at FilePathManager's path rather than AppConfigProvider's; created on
     * demand like getdir.
     */
    public static String getTempdir() {
        String tempDir = FilePathManager.getFilepath() + "/temp/.x/t/e";
        // 检查目录是否存在
        if (!new File(tempDir).exists()) {
            new File(tempDir).mkdirs();
        }
        return tempDir;
    }

    /**
     * Prints only the basic tag fields under the label MusicFile; id, counters and cover URLs are
     * left out.
     */
    @Override
    public String toString() {
        return "MusicFile [name=" + name + ", album=" + album + ", artist="
                + artist + ", source=" + source + ", duration=" + duration
                + ", size=" + size + "]";
    }

    public String album; // 专辑
    public String artist;// 歌手

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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


    public String getBackground_source() {
        return background_source;
    }

    public void setBackground_source(String background_source) {
        this.background_source = background_source;
    }

    private String background_source;

    /**
     * Returns the URL chosen by BitrateManager for this item rather than the raw field;
     * getOriginSource gives the value set by setSource. getUrl, getFile and getGreenDataFromData
     * all go through this method.
     */
    @Override
    public String getSource() {
        return BitrateManager.getInstance().getSource(this);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOriginSource() {
        return source;
    }

    /* 元数据来源 */
    protected ArrayList<MRateSource> source_list;

    private String source;// 歌曲对应的路径

    /**
     * A duration of 0 falls back to length. For example, duration 0 with length 215 returns 215,
     * while duration 200 returns 200 whatever length is.
     */
    @Override
    public int getDuration() {
        return duration == 0 ? length : duration;
    }

    private int duration;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long size;

    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitrate_pos) {
        this.bitrate_pos = bitrate_pos;
    }

    public int bitrate_pos;

    /**
     * Returns the same list object as source_list, so changes made through it show up in the
     * field.
     */
    @Override
    public ArrayList<MRateSource> getSources() {
        return source_list;
    }

    /**
     * Current-source tracking is not kept in this class: the getter returns null and the setter
     * below ignores its argument.
     */
    @Override
    public MRateSource getCurrentSources() {
        return null;
    }

    @Override
    public void setCurrentSource(MRateSource source) {
    }


    public String getLocalId() {
        return getId();
    }

    /**
     * Reported as encrypted for every instance, whether or not mir is set.
     */
    @Override
    public boolean isEncrypt() {
        return true;
    }

    /**
     * Computes the old-layout path twice, probing the disk each time; a "" result fails the exists
     * check and gives false.
     */
    @Override
    public boolean isDownloadFileExit() {
        return getCacheFileOld() != null && new File(getCacheFileOld()).exists();
    }

    /**
     * Uses the raw source, not getSource. Any non-null value that does not start with "http" (a
     * prefix that also covers "https") counts as local, and null counts as not local.
     */
    @Override
    public boolean isLocal() {
        return source != null && !source.startsWith("http");
    }

    /**
     * Delegates to DownloadTaskHelper with both the task and this item.
     */
    @Override
    public boolean isDownloaded(DownLoadTaskInfo task) {
        return DownloadTaskHelper.isDownloaded(task, this);
    }

    /**
     * Deletes the file found by getCacheFileOld, then a sibling in the same folder named by the
     * MD5 of that file's full path. Delete results are ignored, so missing files are not an error.
     */
    @Override
    public void deleteCache() {
        new File(getCacheFileOld()).delete();
        String rstempDir = new File(getCacheFileOld()).getParent() + File.separator + DigestUtils.md5String(getCacheFileOld());
        new File(rstempDir).delete();
    }

    public String getUrl() {
        return getSource();
    }

    @Override
    public boolean isEchoMusic() {
        return true;
    }

    /**
     * Payload held in the mir field and handed by reference to GdEchoMusic in
     * getGreenDataFromData. key and n are static and non-final, so a change to either is seen by
     * every instance.
     */
    public static class Encrypt extends BaseModel {

        public static int key = 0x7f;    //low index bytes
        public static int n = 0x100; //bytes count.
        public long bytes;
        public ArrayList<MVoiceSource> sources;
        public int type;

        @Override
        public String toString() {
            return "Encrypt{" +
                    "bytes=" + bytes +
                    ", type=" + type +
                    '}';
        }
    }

    private String info;// 歌曲详情
    private String status;// 歌曲状态
    private String type; // 歌曲类型
    public String avatar;
    public Encrypt mir;
    public MAccount user;// 歌手对象
    public String name;// 标题(歌名或者声音名)
    public MChannel channel;
    private String channel_id; // 标签ID
    public MShareInfo share;
    public ArrayList<MLike> like;
    public String channel_name;
    public String pic;
    protected String pic_100;
    protected String pic_200;
    protected String pic_500;
    public String user_id;
    /**
     * 播放计数器
     */
    public int view_count;
    /**
     * 分享计数器
     */
    public int share_count;
    /**
     * 点赞计算器
     */
    public int like_count;
    /**
     * 下载计数器
     */
    public int download_count;
    /**
     *  评论计数器
     */
    public int comment_count;
    /**
     * 创建时间
     */
    public String create_time;
    /**
     * 是否喜欢
     */
    public int is_like; // 0:没有赞,1:已经赞
    public boolean liking;
    public boolean isExpre;
    public boolean isLiquefying;
    /**
     * 下载级别
     */
    private int download_level;

    // 状态条目标志,自定义
    public int flag;
    public int positionInList;
    public int progressing;
    protected int rank;
    public int playStatus;
    private String beat_id; //翻版ID
    private int can_beat; // 是否可以翻版
    private int show_beat; // 是否显示翻版的icon
    public List<MVoiceDetails> sound_source_list;
    public int sound_source_count;
    private int is_has_bells;/*是否有设置铃声*/
    private int is_hide_bells; /*是否是隐藏的铃声*/

    /**
     * 音频主播
     */
    private MAccount author;
    public String fdnUrl;
    // 是否是官方推荐
    public int is_hot;

    /**
     * True only when fdnUrl is set and differs from the raw source field; a null fdnUrl, or one
     * equal to source, gives false.
     */
    public boolean useFdn() {
        return fdnUrl != null && !fdnUrl.equals(source);
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    private ArrayList<MVoiceDetails> hot_sounds;

    /**
     * Reads the list from the channel rather than the hot_sounds field, and gives null when there
     * is no channel.
     */
    public ArrayList<MVoiceDetails> getHot_sounds() {
        return getChannel() == null ? null : getChannel().getHot_sounds();
    }

    public ArrayList<MVoiceDetails> getSimilar() {
        return similar;
    }

    public void setSimilar(ArrayList<MVoiceDetails> similar) {
        this.similar = similar;
    }

    private ArrayList<MVoiceDetails> similar;

    /**
     * Rebuilds the mask as p+1 entries with a single 1 at index p. For example, p 2 gives [0, 0,
     * 1], which makes isEchoFirstPublish true and every other flag false. A negative p leaves an
     * empty list.
     */
    public void setStatus_mask_Int(int p) {
        status_mask_array = new ArrayList<Integer>();
        for (int i = 0; i < p + 1; i++) {
            if (i == p)
                status_mask_array.add(1);
            else
                status_mask_array.add(0);
        }
    }

    /**
     * Returns the index of the first 1, which inverts setStatus_mask_Int. A null list, or one with
     * no 1, gives -1. If a list set through setStatus_mask_array holds several 1s, only the lowest
     * index is reported.
     */
    public int getStatus_mask_Int() {
        if (status_mask_array != null) {
            for (int i = 0; i < status_mask_array.size(); i++) {
                if (status_mask_array.get(i) == 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ArrayList<Integer> getStatus_mask_array() {
        return status_mask_array;
    }

    public void setStatus_mask_array(ArrayList<Integer> status_mask_array) {
        this.status_mask_array = status_mask_array;
    }

    /**
     * Positional flags read by is3D through isThreeDVersion; only an entry equal to 1 counts as
     * set.
     */
    private ArrayList<Integer> status_mask_array;

    public Banner getAd() {
        return adBanner;
    }

    public void setAd(Banner ad) {
        this.adBanner = ad;
    }

    private Banner adBanner;


    public int getIs_xm() {
        return is_xm;
    }

    public void setIs_xm(int is_xm) {
        this.is_xm = is_xm;
    }

    public int is_xm;// 是否是上传到虾米的
    public int original;// 是否有原唱

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getIsShowCommendTime() {
        return isShowCommendTime;

    }

    public void setIsShowCommendTime(int isShowCommendTime) {
        this.isShowCommendTime = isShowCommendTime;
    }

    public int isShowCommendTime;// 是否显示时间戳

    public int getCommend_time() {
        return commend_time;
    }

    public void setCommend_time(int commend_time) {
        this.commend_time = commend_time;
    }

    public int commend_time;

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * A non-null pic without an http or https scheme is rewritten in place by prefixing a fixed
     * media host, so the field changes on first read. The size fallbacks apply only while pic is
     * null and are tried from pic_500 down to pic_100; if all are null the result is null.
     */
    @Override
    public String getPic() {
        if (pic != null && !pic.contains("http://") && !pic.contains("https://")) {
            pic = "http://media.example" + pic;
        }
        if (pic == null && pic_500 != null) {
            return pic_500;
        } else if (pic == null && pic_200 != null) {
            return pic_200;
        } else if (pic == null && pic_100 != null) {
            return pic_100;
        } else {
            return pic;
        }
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

    /**
     * 获取播放次数
     */
    @Override
    public int getView_count() {
        return view_count;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    /**
     * 获取喜欢次数
     */
    @Override
    public int getLike_count() {
        return like_count;
    }

    @Override
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * An empty size-specific URL falls back to getPic, which may itself rewrite pic. The 200 and
     * 500 variants below follow the same rule.
     */
    @Override
    public String getPic_100() {
        return TextUtils.isEmpty(pic_100) ? getPic() : pic_100;
    }

    @Override
    public String getPic_200() {
        return TextUtils.isEmpty(pic_200) ? getPic() : pic_200;
    }

    @Override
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

    /**
     * 是否喜欢
     */
    public int getIs_like() {
        return is_like;
    }

    @Override
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }


    public int getRelay_count() {
        return relay_count;
    }

    public void setRelay_count(int relay_count) {
        this.relay_count = relay_count;
    }

    public int relay_count; // 转载数


    /**
     * 音频文件状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * Only status "0" marks deletion; null or any other value does not.
     */
    public boolean isStatusDelete() {
        return "0".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 歌曲类型
     */
    @Override
    public int getType() {
        // type is kept as a string: setType stores the decimal text of the int, and this getter
        // converts it back through StringUtils.parseInt.
        return StringUtils.parseInt(type);
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    /**
     * Only is_like 1 counts as liked; the liking field is tracked separately.
     */
    @Override
    public boolean islike() {
        return is_like == 1;
    }

    @Override
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 歌手对象
     */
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
     * Unlike getInfo, never returns null; a missing info gives "".
     */
    @Override
    public String getDes() {
        return info == null ? "" : info;
    }

    /**
     * Delegates to super.clone() and narrows the type; this method itself duplicates no lists or
     * referenced objects.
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

    public void setExpre(boolean expre) {
        isExpre = expre;
    }

    public boolean isLiking() {
        return liking;
    }

    public void setLiking(boolean liking) {
        this.liking = liking;
    }

    public boolean isLiquefying() {
        return isLiquefying;
    }

    public void setLiquefying(boolean liquefying) {
        isLiquefying = liquefying;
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

    /**
     * Alias of getChannel and setChannel over the same field; getUser_info and setUser_info below
     * do the same for user.
     */
    public MChannel getChannel_info() {
        return channel;
    }

    public void setChannel_info(MChannel channel) {
        this.channel = channel;
    }

    public MAccount getUser_info() {
        return user;
    }

    public void setUser_info(MAccount user_info) {
        this.user = user_info;
    }

    /**
     * Prefers the explicit user_id, then the nested user's id, and gives "" when neither is
     * present; the nested id may itself be null.
     */
    public String getUser_id() {
        return user_id != null ? user_id : (getUser() != null ? getUser().id : "");
    }


    @Override
    public String getUserName() {
        return getUser() != null ? getUser().getName() : "";
    }

    /**
     * Reads mask index 0; a null list, a shorter list or a null entry all count as not set. The
     * six methods below apply the same rule to indices 1 to 6, so is3D (index 0) and
     * isThreeDVersion (index 6) test different positions.
     */
    public boolean is3D() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 1) {
                if (mask.get(0) != null) {
                    status = mask.get(0);
                }
            }
        }
        return status == 1;
    }

    public boolean isExclusiveRights() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 2) {
                if (mask.get(1) != null) {
                    status = mask.get(1);
                }
            }
        }
        return status == 1;
    }

    public boolean isEchoFirstPublish() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 3) {
                if (mask.get(2) != null) {
                    status = mask.get(2);
                }
            }
        }
        return status == 1;
    }

    public boolean isOriginVersion() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 4) {
                if (mask.get(3) != null) {
                    status = mask.get(3);
                }
            }
        }
        return status == 1;
    }

    public boolean isCoverVersion() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 5) {
                if (mask.get(4) != null) {
                    status = mask.get(4);
                }
            }
        }
        return status == 1;
    }

    public boolean isReBuildVersion() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 6) {
                if (mask.get(5) != null) {
                    status = mask.get(5);
                }
            }
        }
        return status == 1;
    }

    public boolean isThreeDVersion() {
        ArrayList<Integer> mask = getStatus_mask_array();
        int status = -1;
        if (mask != null) {
            if (mask.size() >= 7) {
                if (mask.get(6) != null) {
                    status = mask.get(6);
                }
            }
        }
        return status == 1;
    }

    /**
     * Holds a name, an author and a tag list of its own; getGreenDataFromData copies none of
     * these.
     */
    public static class ExtInfo extends BaseModel {
        private ArrayList<GdEchoTag> tags;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        private String author;  // 原唱

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

        public ArrayList<GdEchoTag> getTags() {
            return tags;
        }

        public void setTags(ArrayList<GdEchoTag> tags) {
            this.tags = tags;
        }
    }

    /**
     * The id is the text this item contributes through StringUtils.StringAppendable.
     */
    @Override
    public String getAppendString() {
        return id;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    private int recommend_type;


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

    private MAccount ori_singer; // 原唱
    private MAccount lyrics;  // 歌词
    private MAccount composer; // 作曲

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

    private int can_game; // 是否可以开唱游戏
    private ArrayList<GdEchoTag> tags;

    public ArrayList<GdEchoTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<GdEchoTag> tags) {
        this.tags = tags;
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

    public void setMBellsList(MBellsList mBellsList) {
        mMBellsList = mBellsList;
    }

    private MBellsList mMBellsList;

    public MSoundRankList getMSoundRankList() {
        return mMSoundRankList;
    }

    public void setMSoundRankList(MSoundRankList mSoundRankList) {
        mMSoundRankList = mSoundRankList;
    }

    private MSoundRankList mMSoundRankList;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom_icon() {
        return from_icon;
    }

    public void setFrom_icon(String from_icon) {
        this.from_icon = from_icon;
    }

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    private String from;
    private String from_icon;

    private String sound_id; // 打榜的时候需要用到

    private String firstType;
    private String secondType;

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public String getFirstType() {
        return firstType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getSecondType() {
        return secondType;
    }

    private MRank rank_info;

    public MRank getRank_info() {
        return rank_info;
    }

    public MMusicAlbum getSpecial() {
        return special;
    }

    public void setSpecial(MMusicAlbum special) {
        this.special = special;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    private MMusicAlbum special;

    public int getIs_hide_bells() {
        return is_hide_bells;
    }

    public void setIs_hide_bells(int is_hide_bells) {
        this.is_hide_bells = is_hide_bells;
    }

    /**
     * Requires both sound_type 2 and a non-empty web_source. The same web_source with sound_type 1
     * makes isUGCMv true instead, so the two never hold at once.
     */
    @Override
    public boolean isShortVideo() {
        return sound_type == SOUND_TYPE_SHORT_VIDEO && !TextUtils.isEmpty(web_source);
    }

    /**
     * Parses third_type and gives 0 when it is null or not an integer, because any exception is
     * swallowed. For example, "2" gives 2 and "x" gives 0.
     */
    public int getThirdType() {
        int rs = 0;
        try {
            rs = Integer.valueOf(third_type);
        } catch (Exception ex) {
        }
        return rs;
    }

    /**
     * True only for third_type exactly "1" or "2"; it compares the raw text rather than the result
     * of getThirdType.
     */
    public boolean isBaiduMusic() {
        return TextUtils.isEmpty(third_type) ? false :
                (third_type.equals("1") || third_type.equals("2")) ? true : false;
    }

    public boolean isUGCMv() {
        return !TextUtils.isEmpty(web_source) && sound_type == SOUND_TYPE_ECHO_VOICE;
    }

    public boolean isCoverSong() {
        return null != cover_song;
    }

    private String latest_tag;

    /**
     * Only the exact string "1" marks a latest upload; null or any other value gives false.
     */
    public boolean isLatestUpload() {
        return latest_tag != null && latest_tag.equals("1");
    }

    /**
     * Two items are equal when their ids match. Only when this item's id is null does it fall back
     * to a matching raw source, or else to a non-empty web_source equal to the other's. For
     * example, both ids null with both sources "a.mp3" gives true, while ids "1" and null with
     * equal sources gives false.
     */
    @Override
    public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o instanceof MVoiceDetails) {
                MVoiceDetails item = (MVoiceDetails) o;
                 boolean hashId = id != null && id.equals(item.id);
                 boolean hasSource = source != null && source.equals (item.getOriginSource());
                 boolean hasWebSource = !TextUtils.isEmpty(web_source) && web_source.equals(item.getWeb_source());

                return  hashId || (id == null && hasSource) || (id == null && hasWebSource);
            }

            return false;
    }


    /**
     * Fills a new GdEchoMusic through the getters, so it stores the bitrate-chosen source, the
     * fallback cover URLs and a duration already defaulted to length. The size is narrowed from
     * long to int. The third type is written from getThirdType, so an unparsable value is stored
     * as "0". mir and tags are passed by reference, and the user is set only when present.
     */
    @Override
    public GdEchoMusic getGreenDataFromData() {
        GdEchoMusic music = new GdEchoMusic();
        music.setId(getId());
        music.setSize((int) getSize());
        music.setDuration(getDuration());
        music.setLiking(isLiking() ? 1 : 0);
        music.setDownload_count(getDownload_count());
        music.setLike_count(getLike_count());
        music.setView_count(getView_count());
        music.setComment_count(getComment_count());
        if (null != getUser()) {
            music.setGdUser(getUser().getGdUser());
        }
        music.setIsLiquefying(isLiquefying() ? 1 : 0);
        music.setShare_count(getShare_count());
        music.setPic_500(getPic_500());
        music.setSource(getSource());
        music.setAlbum(getAlbum());
        music.setStatus(getStatus());
        music.setInfo(getInfo());
        music.setType(getType() + "");
        music.setPic_100(getPic_100());
        music.setAvatar(getAvatar());
        music.setChannel_name(getChannel_name());
        music.setPic_200(getPic_200());
        music.setName(getName());
        music.setCreate_time(getCreate_time());
        music.setThird_id(getThird_id());
        music.setThird_type(getThirdType() + "");

        if (null != mir) {
            music.mir = mir;
        }

        music.setTags(getTags());

        return music;
    }

    /**
     * Fixed answers for the interfaces: comment type 1, and getShare_url and getUsers below always
     * return null.
     */
    @Override
    public int getCommentType() {
        return 1;
    }

    @Override
    public String getShare_url() {
        return null;
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }
}
