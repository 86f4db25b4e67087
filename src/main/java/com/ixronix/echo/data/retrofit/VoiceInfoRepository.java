/*
 * Caches sound detail responses in a single shared instance and publishes them through two RxJava
 * BehaviorSubjects. requestInfo either re-emits a cached response whose refresh duration is under
 * a minute, or fetches the response with ApiSound. Every result goes to infoSubject, and to
 * emitSubject only when asked. load and loadSilently start a request and return the first
 * infoSubject value whose sound id or selected short video id matches, while observe exposes
 * emitSubject. The static helpers copy fields from fresh details into stale objects with the same
 * id.
 */
package com.ixronix.echo.data.retrofit;

import android.text.TextUtils;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class VoiceInfoRepository implements VoiceInfoProvider<RespVoiceInfo> {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static VoiceInfoRepository instance = new VoiceInfoRepository();
    /**
     * Receives every cached or fetched response and every error. It is replaced after an error,
     * because a subject that has sent onError can emit nothing more.
     */
    BehaviorSubject<RespVoiceInfo> infoSubject = BehaviorSubject.create();
    /**
     * Fed only by requests with needEmit set, which load passes and loadSilently does not.
     */
    BehaviorSubject<RespVoiceInfo> emitSubject = BehaviorSubject.create();
    Map<String, RespVoiceInfo> infoById = new HashMap<>();
    Map<String, RespVoiceInfo> infoByShortVideoId = new HashMap<>();
    /**
     * Per-id in-flight flag, true from the start of a request until its success or error callback,
     * so no second request for the same id is sent meanwhile.
     */
    Map<String, Boolean> loading = new Hashtable<>();

    public static VoiceInfoRepository getInstance() {

        return instance;
    }

    /**
     * refresh only controls the cache check. When it is false the cache is skipped, and a request
     * is made unless one for this id is already in flight.
     */
    public void requestInfo(final String soundId, boolean refresh, final boolean needEmit) {
        if (TextUtils.isEmpty(soundId)) {
            return;
        }
        // A cached entry whose refresh duration is under 1000 * 60 * 1 = 60000 ms (for example
        // 45000) is re-emitted without a network call. An older one (say 90000) is evicted and
        // fetched again below.
        if (refresh && infoById.containsKey(soundId)) {
            RespVoiceInfo result = infoById.get(soundId);
            //缓存不足1分钟时直接使用
            if (result.getResult().getRefreshDuration() < 1000 * 60 * 1) {
                infoSubject.onNext(infoById.get(soundId));
                if (needEmit) {
                    emitSubject.onNext(infoById.get(soundId));
                }
                return;
            } else {
                infoById.remove(soundId);
            }
        }

        if (infoByShortVideoId.containsValue(soundId)) {
            return;
        }
        if (loading.get(soundId) == null || !loading.get(soundId)) {
            loading.put(soundId, true);
            RetrofitApi.create2(ApiSound.class).getSoundInfo(soundId)
                    .compose(RxUtils.observeIoToMain())
                    .subscribe(new HttpSubscriber<RespVoiceInfo>() {
                        @Override
                        public void deliverResponse(RespVoiceInfo response) {
                            loading.put(soundId, false);
                            MVoiceDetails details = response.getResult();
                            details.setModelRefresh();
                            // Short-video responses go only into infoByShortVideoId, so the
                            // refresh cache check above never finds them by sound id.
                            if (details.getSelectedShortVideo()!=null){
                                infoByShortVideoId.put(details.getSelectedShortVideo().getId(),response);
                            }else {
                                infoById.put(details.getId(), response);
                            }
                            infoSubject.onNext(response);
                            if (needEmit) {
                                emitSubject.onNext(response);
                            }
                        }

                        @Override
                        public void onErrorResponse(ApiException ex) {
                            loading.put(soundId, false);
                            infoSubject.onError(ex);
                            // Observers already on the terminated subject must subscribe again;
                            // the new subject serves later loads.
                            infoSubject = BehaviorSubject.create();
                            if (needEmit) {
                                emitSubject.onError(ex);
                                // observe() hands out the subject current at call time, so its
                                // callers must call observe() again after this replacement.
                                emitSubject = BehaviorSubject.create();
                            }
                        }
                    });
        }
    }

    /**
     * Each element whose id matches refreshDetails is updated in place; a null list or a null
     * detail does nothing.
     */
    public static void refreshListDetails(List<MVoiceDetails> details, MVoiceDetails refreshDetails) {
        if (details == null || refreshDetails == null) {
            return;
        }
        for (MVoiceDetails detail : details) {
            refreshDetails(detail, refreshDetails);
        }
    }

    /**
     * Copies counts, prices, pay flags, channel, tags, sources and similar fields from voice into
     * voiceDetails when their ids match, and returns at once if both are the same object.
     * voiceDetails' id and voice.getGiftRank() must be non-null, since both are dereferenced
     * without checks.
     */
    public static void refreshDetails(MVoiceDetails voiceDetails, MVoiceDetails voice) {
        if (voiceDetails == voice) {
            return;
        }
        if (voiceDetails.getId().equals(voice.getId())) {
            voiceDetails.setSource(voice.getSource());
            voiceDetails.setIs_pay(voice.getIs_pay());
            voiceDetails.setIs_bought(voice.getIs_bought());
            voiceDetails.setPay_coins(voice.getPay_coins());
            voiceDetails.setPay_cash(voice.getPay_cash());
            voiceDetails.setModelRefresh(voice.getModelRefresh());
            voiceDetails.setView_count(voice.getView_count());
            voiceDetails.setComment_count(voice.getComment_count());
            voiceDetails.setDownload_count(voice.getDownload_count());
            voiceDetails.setLike_count(voice.getLike_count());
            voiceDetails.setShare_count(voice.getShare_count());
            voiceDetails.setRelay_count(voice.getRelay_count());
            voiceDetails.setChannel(voice.getChannel());
            voiceDetails.setChannel_name(voice.getChannel_name());
            voiceDetails.setInfo(voice.getInfo());
            voiceDetails.setTags(voice.getTags());
            voiceDetails.setSource_list(voice.getSource_list());
            voiceDetails.setIs_hide_bells(voice.getIs_hide_bells());
            voiceDetails.setIs_has_bells(voice.getIs_has_bells());
            voiceDetails.setCover_song(voice.getCover_song());
            voiceDetails.setWeb_source(voice.getWeb_source());
            voiceDetails.setImg_download_count(voice.getImg_download_count());
            // 相似列表、送礼榜为空时不覆盖原有数据
            if (!CollectionUtils.isEmpty(voice.getSimilar())) {
                voiceDetails.setSimilar(voice.getSimilar());
            }
            if (!CollectionUtils.isEmpty(voice.getGiftRank().getList())) {
                voiceDetails.setGiftRank(voice.getGiftRank());
            }
            if (voice.getBanner() != null) {
                voiceDetails.setBanner(voice.getBanner());
            }
            Logs.e("refresh success=====================================");
        }

    }

    private VoiceInfoRepository() {
    }

    private void logMessage(String message) {
        Logs.d(getClass().getSimpleName(), message);
    }

    @Override
    public Observable<RespVoiceInfo> observe() {
        return emitSubject.asObservable();
    }

    @Override
    public Observable<RespVoiceInfo> load(final String voiceId, boolean refresh) {
        // The request starts before the subject field is read, so on a cache hit the response is
        // already the BehaviorSubject's latest value and is replayed to the subscriber.
        requestInfo(voiceId, refresh, true);
        // A response matches on either its sound id or its selected short video id, because
        // voiceId may name a short video. take(1) completes after the first match. A latest value
        // that already matches is replayed at once, even while a newer request is in flight.
        return infoSubject.filter(new Func1<RespVoiceInfo, Boolean>() {
            @Override
            public Boolean call(RespVoiceInfo info) {
                if (info.getResult().getId().equals(voiceId)) {
                    return true;
                }else if(info.getResult().getSelectedShortVideo()!=null&&
                        info.getResult().getSelectedShortVideo().getId().equals(voiceId)){
                    return true;
                }
                return false;
            }
        }).take(1);
    }

    @Override
    public Observable<RespVoiceInfo> loadSilently(final String voiceId, boolean refresh) {
        // Same as load except that needEmit is false, so observe() subscribers never see this
        // result.
        requestInfo(voiceId, refresh, false);
        return infoSubject.filter(new Func1<RespVoiceInfo, Boolean>() {
            @Override
            public Boolean call(RespVoiceInfo info) {
                if (info.getResult().getId().equals(voiceId)) {
                    return true;
                }else if(info.getResult().getSelectedShortVideo()!=null&&
                        info.getResult().getSelectedShortVideo().getId().equals(voiceId)){
                    return true;
                }
                return false;
            }
        }).take(1);
    }

}
