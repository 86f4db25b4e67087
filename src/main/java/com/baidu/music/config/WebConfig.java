/*
 * Builds endpoint strings by joining a host prefix, the shared API path and an endpoint path that
 * ends in '?', so callers append query pairs straight after it. Most endpoints use the plain HTTP
 * prefix; lossless play info, personal and favorite radio lists and radio play actions use the
 * HTTPS one. The file also holds query parameter names and fixed key strings. Each field is a
 * static final String made only from literals, so it is a compile-time constant that Java copies
 * into every class using it; after a change, those classes must be rebuilt too.
 */
package com.baidu.music.config;

public class WebConfig {

    /**
     * Starts and ends with '/', so a host prefix must not end in '/' and an endpoint path must not
     * start with one. For example, host plus this path plus "song/down?" gives exactly one slash
     * at each joint.
     */
    public static final String OPENAPI_VERSION = "/rest/3.0/music/";

    /**
     * Joins the secure host with the API path. Only endpoints built from this prefix go over
     * HTTPS.
     */
    public static final String HTTPS_URL_PRE = "https://openapi.baidu.com" + OPENAPI_VERSION;
    
    /**
     * A bare host with no API path, so an endpoint path added to it must carry its own version
     * path.
     */
    public static final String OPENAPI_HTTPS_URL_PRE = "https://openapi.baidu.com";
    
    /**
     * Also a bare host. The HTTP endpoint prefix below repeats this host as its own literal
     * instead of using this field, so changing one leaves the other as it was.
     */
    public static final String OPENAPI_HTTP_URL_PRE = "http://openapi.qianqian.com";

    /** openAPI v3.0服务器地址 */
    public static final String URL_PRE = "http://openapi.qianqian.com" + OPENAPI_VERSION;
    
    /** VIP支付地址 */
    public static final String VIP_PAY_URL = "http://music.baidu.com/cms/vippayment/";
    
    /**
     * 获取歌曲试听地址
     */
    public static final String SONG_LISTEN = URL_PRE + "song/getSongInfos?";

    /** 无损音乐播放地址 */
    public static final String LOSSLESS_MUSIC_LISTEN_URL = URL_PRE + "song/higherInfo?";

    /** 获取无损播放信息 */
    public static final String LOSSLESS_GET_MUSIC = HTTPS_URL_PRE + "lossless/playinfo?";

    /** 获取歌词图片地址 */
    public static final String SEARCH_LYRIC_URL = URL_PRE + "search/lrcpic?";

    /** 根据query获取suggestion列表 */
    public static final String SEARCH_SUGGESTION_URL = URL_PRE + "search/suggestion?";

    /** 搜索入口 */
    public static final String SEARCH_MERGE_URL = URL_PRE + "search/merge?";

    /** 获取歌曲下载和高低品质的信息 */
    public static final String SONG_DOWNLOAD = URL_PRE + "song/down?";

    /** 获取音频比特率列表接口 */
    public static final String SONG_BITRATE = URL_PRE + "song/songBitrate?";

    /** 更新最新的获取码率的接口 */
    public static final String SONG_ALL_BITREATE = URL_PRE + "song/baseInfo?";

    /** 根据歌手id获取作品列表 */
    public static final String GET_ARTIST_MUSIC_LIST_URL = URL_PRE + "artist/songlist?";

    /** 根据标签获取歌曲列表 */
    public static final String GET_TAG_MUSIC_LIST_URL = URL_PRE + "tag/songlist?";

    /** 歌曲和歌手的推荐标签列表 */
    public static final String GET_TAG_LIST_URL = URL_PRE + "tag/catalog?";

    /** 获取排行榜列表 */
    public static final String GET_TOP_LIST_URL = URL_PRE + "billboard/catalog?";

    /** 获取排行榜详情列表 */
    public static final String GET_TOP_ITEM_URL = URL_PRE + "billboard/billlist?";

    /** 获取专题列表 */
    public static final String GET_TOPIC_LIST_URL = URL_PRE + "officialdiy/diylist?";

    /** 获取专题 */
    public static final String GET_TOPIC_URL = URL_PRE + "officialdiy/songlist?";

    /** 获取专辑详情列表 */
    public static final String GET_ALBUM_ITEM_URL = URL_PRE + "album/info?";

    /** 获取新碟上架列表 */
    public static final String GET_NEW_ALBUM_LIST_URL = URL_PRE + "plaza/recommendalbum?";

    /** 获取专辑列表 */
    public static final String GET_ALBUM_LIST_URL = URL_PRE + "album/albumlist?";

    /** 获取新歌首发列表 */
    public static final String GET_FRESH_MUSIC_LIST_URL = URL_PRE + "plaza/newarrival?";

    /** 获取无损音乐列表 */
    public static final String GET_LOSSLESS_MUSIC_LIST_URL = URL_PRE + "hot/highsong?";

    /** 获取全部歌手列表 */
    public static final String GET_SINGERS_AREA_URL = URL_PRE + "artist/artistlist?";

    /** 获取艺术家专辑列表 */
    public static final String GET_ARTIST_ALBUMS_URL = URL_PRE + "artist/albumlist?";

    /** 获取歌手详情 */
    public static final String GET_SINGER_DETAILS_URL = URL_PRE + "artist/info?";

    /** 获取焦点图信息 */
    public static final String GET_FOCUS_LIST_URL = URL_PRE + "plaza/getFocusPic?";

    /** 获取公共频道列表 **/
    public static final String RADIO_LIST_URL = URL_PRE + "radio/catalog?";

    /** 使用OAuth鉴权接口获取cc_token */
    public static final String OAUTH_CC_URL = URL_PRE + "oauth/token?";

    /** 获取公共频道歌曲列表 **/
    public static final String PUBLIC_CHANNEL_URL = URL_PRE + "radio/songlist?";

    /** 获取用户添加的个性频道歌曲列表 **/
    public static final String PERSONAL_CHANNEL_URL = HTTPS_URL_PRE + "radio/serv?";

    /** 获取歌手频道歌曲列表 **/
    public static final String ARTIST_CHANNEL_URL = URL_PRE + "radio/artistsonglist?";

    /** 用户喜欢频道歌曲列表 **/
    public static final String FAVORIVATE_CHANNEL_URL = HTTPS_URL_PRE + "radio/getFavoriteSong?";

    /** 对频道中歌曲的操作 **/
    public static final String RADIO_PLAYACTION_URL = HTTPS_URL_PRE + "radio/playAction?";

    /** 获取用户基本信息 **/
    public static final String GET_FRESH_USER_INFO_URL = URL_PRE + "user/getUserBaseInfo?";

    /** 向用户的收藏夹添加歌曲 */
    public static final String ADD_FAV_SONG = URL_PRE + "favorite/addSongFavorite?";

    /** 获取用户是否收藏过该单曲 */
    public static final String IS_FAV_SONG = URL_PRE + "favorite/isFavorite?";

    /** 获取用户收藏的歌曲列表 */
    public static final String GET_COLLECT_SONGS = URL_PRE + "favorite/getCollectSong?";

    /** 向用户的收藏夹删除歌曲 */
    public static final String DEL_FAV_SONG = URL_PRE + "favorite/delSongFavorite?";

    /** 获取歌单天天推荐列表 */
    public static final String GET_RECOMMAND_SONGLITS = URL_PRE + "song/getRecommandSongList?";

    /** 获取智能场景大分类列表 */
    public static final String GET_TYPE_SCENE = URL_PRE + "scene/getCategorySceneList?";

    /** 根据场景ID返回歌与标签列表 */
    public static final String GET_SCENE_SONGS = URL_PRE + "song/getSmartSongList?";

    /** 获取歌单列表 */
    public static final String GET_GEDAN_LIST = URL_PRE + "ugcdiy/getChanneldiy?";

    /** 获取歌单分类列表 */
    public static final String GET_GEDAN_CATEGORY = URL_PRE + "officialdiy/getGeDanCategory?";

    /** 获取歌单分类下面的歌单列表 */
    public static final String GET_GEDAN_INFO = URL_PRE + "officialdiy/getGedanInfo?";

    /**
     * These names are keys that callers place after an endpoint's '?'; the values come from the
     * request code.
     */
    public static final String SEX = "sex";
    public static final String AREA = "area";
    /**
     * SCENE_TAG is "tag" while TAG_NAME is "tagname". They are different keys, so mixing them up
     * sends a parameter the endpoint does not read.
     */
    public static final String SCENE_TAG = "tag";
    // 请求歌曲的id
    public static final String SONG_ID = "songId";
    public static final String TAG_NAME = "tagname";
    /**
     * Paging keys, sent as a pair to list endpoints.
     */
    public static final String PARAMETER_PAGE_SIZE = "page_size";
    public static final String PARAMETER_PAGE_NO = "page_no";
    public static final String PARAMETER_ORDER = "order";
    public static final String PARAMETER_QUERY = "query";
    public static final String SCENE_ITEM_ID = "item_id";
    public static final String SCENE_ID = "scene_id";
    /**
     * The constant's name does not match its key: it sends "ver", so search by the value when
     * tracing where it is used.
     */
    public static final String PARAMETER_VER2 = "ver";

    /**
     * A fixed string compiled into every class that uses it, so replacing it means rebuilding all
     * of them.
     */
    public static final String ENCRYPT_CODE = "ENCRYPT_KEY_HERE";

    /**
     * Sent as a pair; changing one without the other leaves a mismatched pair.
     */
    public static final String UNICOM_USERNAME = "UNICOM_USERNAME_PLACEHOLDER";
    public static final String UNICOM_PWD = "UNICOM_PASSWORD_PLACEHOLDER";
    /**
     * Two separate strings picked by name, one for the API and one for logs. Swapping them mixes
     * up the two.
     */
    public static final String ENCRYPT_IV_API = "2012061402992850";
    public static final String ENCRYPT_IV_LOG = "2011121211143000";

    /**
     * Holds its own name in lower case.
     */
    public static final String ABC = "abc";
}
