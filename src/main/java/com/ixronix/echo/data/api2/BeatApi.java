/*
 * Client for the rhythm game endpoints under /echobeat/beat: starting and ending a round, score
 * rankings, flags, sharing, the game list, user state and styles. Unlike the Retrofit interfaces
 * beside it, it extends ApiClient. Each method calls that class's get or post helper with a
 * ResponseListener, the response class to parse into, a path and a SignedParams bundle, and
 * returns the BaseRequest the helper produces.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.game.RespGameBeatList;
import com.ixronix.echo.data.model2.game.RespGameLevelUp;
import com.ixronix.echo.data.model2.game.RespGetFlag;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.ixronix.echo.data.model2.game.RespPlayBeat;
import com.ixronix.echo.data.model2.game.RespSoundRankList;
import com.ixronix.echo.utils.SignedParams;

public class BeatApi extends ApiClient {

    public BeatApi(String apiUrl) {
        // apiUrl goes straight to the ApiClient constructor; this class stores nothing of its own.
        super(apiUrl);
    }

    /**
     * 游戏初始化,获取游戏数据,剩余加速道具
     *
     * @param beat 歌曲id
     */
    public BaseRequest<RespInitBeat> initBeat(ResponseListener<RespInitBeat> responseListener,
                                              String beat) {
        final String api = "/echobeat/beat/init-beat";
        // SignedParams.of takes alternating keys and values; here the single pair beat → id is
        // sent with a GET.
        return get(responseListener, RespInitBeat.class, api, SignedParams.of("beat", beat));
    }

    /**
     * 开始音游，点击后开始拉去谱面，游戏开始
     *
     * @param beat  歌曲id
     * @param level 难度，“1”,“2”,“3
     */
    public BaseRequest<RespPlayBeat> playBeat(ResponseListener<RespPlayBeat> responseListener,
                                              String beat, int level) {
        final String api = "/echobeat/beat/play-beat";
        // playBeat uses POST. level goes as an int, so level 2 adds the pair level → 2 after beat.
        return post(responseListener, RespPlayBeat.class, api,
                SignedParams.of("beat", beat, "level", level));
    }

    /**
     * 游戏结束，本局得分，加速道具消耗数量
     *
     * @param vid             游戏YM
     * @param statu           1通关0没通过
     * @param gold            已经使用的音乐币
     * @param completeDegree  游戏完成看度，小数，如100%,95%等
     * @param maxHit          最大连击
     * @param score           玩家得分，曲库根据此分数评级
     * @param miss            未击中数量
     * @param playDuration    音游持续时间
     * @param encryptParams     是否加密参数
     */
    public BaseRequest<RespInitBeat> endBeat(ResponseListener<RespInitBeat> responseListener,
                                             int vid, int statu, int gold, int completeDegree, int maxHit,
                                             int score, int miss, long playDuration, boolean encryptParams) {
        final String api = "/echobeat/beat/end-beat";
        // A fresh SignedParams is built first so that setEncrypt can be applied before any pairs
        // exist. It is then handed to the overload of of that takes an instance as its first
        // argument.
        SignedParams sp = new SignedParams();
        if (encryptParams) {
            sp.setEncrypt(true);
        }
        // The value returned by of replaces sp, and that is what gets posted. For a cleared round
        // with score 900, miss 4 and play time 120, the pairs include statu → 1, score → 900, miss
        // → 4 and play_duration → 120. completeDegree and maxHit are sent as complete_degree and
        // max_hit.
        sp = SignedParams.of(sp, "vid", vid, "statu", statu, "gold", gold,
                "complete_degree", completeDegree, "max_hit", maxHit,
                "score", score, "miss", miss, "play_duration", playDuration);
        return post(responseListener, RespInitBeat.class, api, sp);
    }

    /**
     * 获取某首歌的选歌列表（分数排行,如果有获取本人的）
     *
     * @param beat                             音游编号
     * @param pageSize                         页码
     * @param page                             偏移量
     */
    public BaseRequest<RespSoundRankList> getSoundScoreRankList(
            ResponseListener<RespSoundRankList> responseListener, String beat, int pageSize, int page) {
        final String api = "/echobeat/beat/get-sound-score-rank-list";
        // pageSize is sent under the key limit and page under page, so a call with beat id, 20 and
        // 2 queries beat, limit=20 and page=2.
        return get(responseListener, RespSoundRankList.class, api,
                SignedParams.of("beat", beat, "limit", pageSize, "page", page));
    }

    /**
     * 获取排行列表
     *
     * @param pageSize 页码
     * @param page     偏移量
     */
    public BaseRequest<RespSoundRankList> getRankList(
            ResponseListener<RespSoundRankList> responseListener, int pageSize, int page) {
        final String api = "/echobeat/beat/get-rank-list";
        // Uses the same paging keys as the per-song ranking, without a beat filter.
        return get(responseListener, RespSoundRankList.class, api,
                SignedParams.of("limit", pageSize, "page", page));
    }

    /**
     * 获取标志
     *
     * @deprecated
     */
    @Deprecated
    public BaseRequest<RespGetFlag> getFlag(ResponseListener<RespGetFlag> responseListener, String flags) {
        final String api = "/echobeat/beat/get-flag";
        // The flags argument is sent under the key names, whereas setFlag uses the key flags.
        return get(responseListener, RespGetFlag.class, api, SignedParams.of("names", flags));
    }

    /**
     * 设置标志,在支持游戏的时候调用设置
     *
     * @param flags 要设置的flag字段，多个用逗号分隔
     */
    public BaseRequest<BaseResponse> setFlag(ResponseListener responseListener, String flags) {
        final String api = "/echobeat/beat/set-flag";
        // Takes a raw ResponseListener and parses into plain BaseResponse, so no payload type is
        // read.
        return post(responseListener, BaseResponse.class, api, SignedParams.of("flags", flags));
    }

    /**
     * 分享游戏，获得道具
     *
     * @param beat    音游编号
     * @param channel 分享渠道，1微信2朋友圈4QQ
     * @param free    是否免费分享
     */
    public BaseRequest<RespInitBeat> shareBeat(ResponseListener<RespInitBeat> responseListener,
                                               String beat, int channel, int free) {
        final String api = "/echobeat/beat/share-beat";
        // All three values are posted, with channel and free as ints.
        return post(responseListener, RespInitBeat.class, api,
                SignedParams.of("beat", beat, "channel", channel, "free", free));
    }

    /**
     * 游戏列表
     *
     * @param limit 条目数量
     * @param page  分页
     */
    public BaseRequest<RespGameBeatList> getBeatList(ResponseListener<RespGameBeatList> responseListener, int limit, int page) {
        final String api = "/echobeat/beat/get-list";
        // Paged with the same limit and page keys as the rankings.
        return get(responseListener, RespGameBeatList.class, api,
                SignedParams.of("limit", limit, "page", page));
    }

    /**
     * 用户点开选歌界面或者获取道具时获取
     */
    public BaseRequest<RespInitBeat> getUserInfo(ResponseListener<RespInitBeat> responseListener) {
        final String api = "/echobeat/beat/get-user-info";
        // Passes null for the parameters because the call has no arguments; how null is handled is
        // up to ApiClient's get.
        return get(responseListener, RespInitBeat.class, api, null);
    }

    /**
     * 获取样式信息
     */
    public BaseRequest<RespGameLevelUp> getStyles(ResponseListener<RespGameLevelUp> responseListener, String styles) {
        final String api = "/echobeat/beat/get-styles";
        // styles is sent as one string under the key of the same name and parsed into a
        // RespGameLevelUp.
        return get(responseListener, RespGameLevelUp.class, api, SignedParams.of("styles", styles));
    }
}
