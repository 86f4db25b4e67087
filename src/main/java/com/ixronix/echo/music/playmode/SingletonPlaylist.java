/*
 * One shared playlist that loads a channel category, a scene list or a music album and replaces
 * the play queue with it, starting its first sound. getInstance reuses one object and resets its
 * type and model on every call. The model's id plus the mode's title forms the tag under which
 * RequestResponseManager tracks the page and cached results. Each load first tries a cached page
 * for that tag and queries the network only on a miss. reload resets paging to the first page,
 * registers this playlist with PlayQueue and MusicManager, and passes the result to a callback
 * instead of playing it.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.RequestResponseManager;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.famous.AlbumMusicSource;
import com.ixronix.echo.data.model2.famous.RespAlbumMusicSource;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.PlayQueue;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SingletonPlaylist extends AbstractPlaylist {

    private BaseModel model;

    private static SingletonPlaylist instance;

    RequestResponseManager requestManager = new RequestResponseManager();

    public static SingletonPlaylist getInstance(BaseModel id, PlayMode type) {
        synchronized (SingletonPlaylist.class) {
            // The instance is created on the first call; each later call overwrites its type and
            // model, so holders of an earlier reference see the new values too.
            if (instance == null) {
                synchronized (SingletonPlaylist.class) {
                    instance = new SingletonPlaylist();
                }
            }
        }
        // The type must be set before the model, because setModel reads type.title to build the
        // tag; on the very first call the type would otherwise still be null.
        instance.setType(type);
        instance.setModel(id);
        return instance;
    }

    private SingletonPlaylist() {
    }

    public void setModel(BaseModel model) {
        this.model = model;
        // The tag is the model id followed by the mode title, so the same id in two modes gets
        // separate paging and cache entries; the tag is replaced only when it differs.
        String tag = model.getId() + type.title;
        if (!tag.equals(requestManager.getTag())) {
            requestManager.setTag(tag);
        }
    }

    @Override
    public void playSounds(List<MVoiceDetails> tmp) {
        if (CollectionUtils.isEmpty(tmp)) return;
        MusicManager.getInstance().setPlayListAndSave(tmp, false);
        MusicManager.playVoiceNow(tmp.get(0));
    }


    @Override
    public void loadMore() {
        load(null,null);
    }

    /**
     * With a success callback, the result goes to that callback instead of the queue. Errors are
     * reported only to an error callback, so loadMore and reload drop them.
     */
    private void load(Action1 success, Action1 error) {
        // concat subscribes to the network source only after the cache observable completes, which
        // it does only on a miss.
        Observable.concat(cachedSounds(), createSourceObservable()).subscribe(new HttpSubscriber<List<MVoiceDetails>>() {
            @Override
            public void deliverResponse(List<MVoiceDetails> t) {
                if (success != null) {
                    success.call(t);
                } else {
                    playSounds(t);
                }
            }

            @Override
            public void onErrorResponse(ApiException e) {
                if (error != null) {
                    error.call(e);
                }
            }
        });
    }

    /**
     * On a cache hit this advances the page and emits without completing, so the network source is
     * never subscribed for that load. On a miss it completes at once and the network fetch runs.
     */
    private Observable<List<MVoiceDetails>> cachedSounds() {
        return Observable.create(new Observable.OnSubscribe<List<MVoiceDetails>>() {
            @Override
            public void call(Subscriber<? super List<MVoiceDetails>> subscriber) {
                Object tag = requestManager.getTag();
                int page = requestManager.getPage();
                // cached pages stay valid for one hour
                List<MVoiceDetails> sounds = (List<MVoiceDetails>) requestManager.getCache(tag, page, 1 * 60 * 60 * 1000);
                if (CollectionUtils.isNotEmpty(sounds)) {
                    requestManager.pageAdd(tag);
                    subscriber.onNext(sounds);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<List<MVoiceDetails>> createSourceObservable() {
        // The tag and page are read when the observable is built, before the cache step runs, so a
        // network result is stored under the page that was current when load started.
        final Object tag = requestManager.getTag();
        final int page = requestManager.getPage();
        Observable<List<MVoiceDetails>> observable = null;
        // Only channellist and scenelist results are cached and paged. musicAlbum maps the album's
        // sounds without caching, and every other mode gets an empty network stream.
        switch (type) {
            case channellist:
                observable = getChannelApi().getChannelFreeListenDatas(model.getId(), requestManager.getPage())
                        .compose(RxUtils.observeIoToMain())
                        .flatMap(x -> cacheSounds(x.getResult().getData(), tag, page));
                break;
            case scenelist:
                observable = getChannelApi().getScenesListenData(model.getId(), requestManager.getPage())
                        .compose(RxUtils.observeIoToMain())
                        .flatMap(x -> cacheSounds(x.getResult().getData(), tag, page));
                break;
            case musicAlbum:
                observable = RetrofitApi.create2(ApiAlbum.class)
                        .getInfo(model.id)
                        .compose(RxUtils.observeIoToMain())
                        .map(x -> copySounds(x.getResult().getSound()));
                break;
            default:
                observable = Observable.empty();
                break;
        }
        return observable;
    }

    /**
     * Keeps only entries whose type is 1 and builds new sound objects from them, using sound_id as
     * the id and copying pic, source, name, user and channel.
     */
    private List<MVoiceDetails> copySounds(List<MVoiceDetails> sounds) {
        ArrayList<MVoiceDetails> voices = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sounds)) {
            for (MVoiceDetails sound : sounds) {
                if (sound.getType() == 1) {
                    MVoiceDetails copy = new MVoiceDetails();
                    copy.setId(sound.getSound_id());
                    copy.setPic(sound.getPic());
                    copy.setSource(sound.getSource());
                    copy.setName(sound.getName());
                    copy.setUser(sound.getUser());
                    copy.setChannel(sound.getChannel());
                    voices.add(copy);
                }
            }
        }
        return voices;
    }

    /**
     * Merges the origin and cover sound lists, origin first, and skips either one when it is null
     * or empty.
     */
    private Observable<List<MVoiceDetails>> albumSources(RespAlbumMusicSource x) {
        AlbumMusicSource origin = x.getResult().origin;
        AlbumMusicSource cover = x.getResult().cover;
        ArrayList<MVoiceDetails> sounds = new ArrayList<>();
        if (origin != null && CollectionUtils.isNotEmpty(origin.sounds)) {
            sounds.addAll(origin.sounds);
        }
        if (cover!= null && CollectionUtils.isNotEmpty(cover.sounds)) {
            sounds.addAll(cover.sounds);
        }
        return Observable.just(sounds);
    }

    /**
     * Stores the page under the captured tag and page, then advances the page; for example, after
     * page 1 is cached, the next load reads page 2 from cache or network.
     */
    private Observable<List<MVoiceDetails>> cacheSounds(List<MVoiceDetails> sounds, Object tag, int page) {
        requestManager.putCache(tag, page, sounds);
        requestManager.pageAdd(tag);
        return Observable.just(sounds);
    }

    static ApiChannel getChannelApi() {
        return RetrofitApi.create2(ApiChannel.class);
    }

    /**
     * Resetting both counters to 1 makes the load start from the first page, which is served from
     * cache if stored within the last hour and otherwise fetched from the network. The playlist is
     * registered with PlayQueue and MusicManager before the result arrives.
     */
    public void reload(Action1<ArrayList<MVoiceDetails>> callback) {
        requestManager.setPage(1);
        requestManager.setLastPage(1);

        PlayQueue.getInstance().setPlaylist(this);
        MusicManager.setPlayMode(type);
        load(callback, null);
    }
}
