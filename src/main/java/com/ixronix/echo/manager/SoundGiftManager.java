/*
 * Keeps the list of sound gifts, fetched from the API through Retrofit and Rx and cached in
 * EchoDataCacheManager under a fixed key, and answers lookups by id from memory or from that
 * cache. Fetching refreshes both the in-memory copy and the cache. getGiftsWithFreeState joins the
 * list with the free-gift counts and flags the free ones. Sending a gift is tracked by saving the
 * last free gift, so the limit message shows when its free count runs out. Static helpers build a
 * gift comment and a note text with the sender's avatar and the gift icon loaded as bitmaps.
 */
package com.ixronix.echo.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.api2.ApiSoundGift;
import com.ixronix.echo.data.api2.FreeGiftResult;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.DoGiftResult;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.channel.SoundGifMode;
import com.ixronix.echo.data.model2.channel.SoundGiftNoteMode;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImgLoadListener;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Actions;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class SoundGiftManager {
    public static final  int             GIFT_REQUEST_CODE = 1001;
    private static final String          SOUND_GIFT_LIST_KEY = "SOUND_GIFT_LIST";
    private static final String          LAST_GIFT_KEY     = "last_GIFT_";
    /**
     * In-memory copy of the list, filled by a fetch or by the first cache read.
     */
    private              SoundGifMode soundGift;
    private              EchoDataCacheManager cacheManager = EchoDataCacheManager.getInstance();

    private SoundGiftManager() {
    }

    public static SoundGiftManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates the instance once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static SoundGiftManager instance = new SoundGiftManager();
    }

    public void preload(MSystem mSystem) {
        // Runs on the computation scheduler. Results and errors are both dropped, so its only
        // effect is refreshing soundGift and the cache.
        fetchSoundGifts().subscribeOn(Schedulers.computation()).subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * Tries memory and then the cache. If both are empty, it starts a background fetch and returns
     * null now, so callers see null until that fetch completes.
     */
    private List<MGift> getGiftList() {
        if (soundGift == null) {
            soundGift = cacheManager.get(SOUND_GIFT_LIST_KEY, SoundGifMode.class);
        }

        if (soundGift != null) {
            return soundGift.getList();
        }

        fetchSoundGifts().subscribeOn(Schedulers.computation()).subscribe(Actions.empty(), Actions.empty());
        return null;
    }

    public Observable<List<MGift>> getGiftsWithFreeState() {
        // combineLatest emits once both the free counts and the gift list have arrived. Gifts are
        // flagged only while a user is stored in ConfigStore, and results are delivered on the
        // main thread.
        return Observable.combineLatest(getSoundGiftApi().getGiftFreeNum(), fetchSoundGifts(), (respFreeGift, mGifts) -> {
            if (ConfigStore.getInstance().getValue() != null) {
                markFreeGifts(mGifts, respFreeGift.getResult().getList());
            }
            return mGifts;
        }).compose(RxUtils.observeIoToMain());
    }

    public Observable<List<MGift>> fetchSoundGifts() {
        // Each response replaces the in-memory copy and the cache entry before the list is passed
        // on.
        return getSoundGiftApi().getSoundGift().map(resp -> {
            soundGift = resp.getResult();
            cacheManager.add(SOUND_GIFT_LIST_KEY, soundGift);
            return soundGift.getList();
        });
    }

    /**
     * Example: a free entry with id 12 and count 2 flags the gift whose id is "12". An entry with
     * count 0 flags nothing, and gifts already flagged are never unflagged. soundGift is saved
     * again so flags set on its own list reach the cache.
     */
    public void markFreeGifts(List<MGift> gifts, List<FreeGiftResult.FreeGift> freeGifts) {
        for (FreeGiftResult.FreeGift freeGift : freeGifts) {
            if (freeGift.getFree_num() >= 1) {
                for (MGift gift : gifts) {
                    if (gift.getId().equals(freeGift.getFree_gift_id() + "")) {
                        gift.setFreeGift(true);
                        break;
                    }
                }
            }
        }
        if (soundGift != null) {
            cacheManager.add(SOUND_GIFT_LIST_KEY, soundGift);
        }
    }

    /**
     * The user is read from ConfigStore and cast to MAccount. The text is the localised send-gift
     * string followed by the gift name.
     */
    public static MComment createComment(MGift gift) {
        MComment comment = new MComment();
        comment.setGift_id(gift.getId());
        comment.setUser((MAccount) ConfigStore.getInstance().getValue());
        comment.setShow(true);
        comment.setContent(AppProxy.getApp().getResources().getString(com.ixronix.common.res.R.string.live_send_gift) + gift.getName());
        return comment;
    }

    private MGift getLastGift() {
        return cacheManager.get(LAST_GIFT_KEY, MGift.class);
    }

    /**
     * Example: sending gift A with free count 1 saves A. Sending A again with free count 0 shows
     * the limit toast, calls freeCountConsumed and clears the saved gift. A count of 0 is checked
     * first, so it clears the saved gift before the save step.
     */
    public void onGiftSent(DoGiftResult result, Action0 freeCountConsumed) {
        MGift lastGift = getLastGift();
        if (lastGift != null && result.getFreeNum() == 0 && lastGift.getId().equals(result.getGift().getId())) {
            Toast.makeText(AppProxy.getApp(), result.getFreeNumLimit(), Toast.LENGTH_SHORT).show();
            freeCountConsumed.call();
            cacheManager.add(LAST_GIFT_KEY, null);
        }

        if (result.getFreeNum() == 1) {//保存当前免费礼物
            cacheManager.add(LAST_GIFT_KEY, result.getGift());
        }
    }

    /**
     * Returns an empty string when no list is available yet or no gift id matches.
     */
    public String getGiftIcon(String id) {
        if (getGiftList() == null) {
            return "";
        }
        for (MGift gift : getGiftList()) {
            if (gift.id.equals(id)) {
                return gift.getIcon();
            }
        }
        return "";
    }

    /**
     * Returns null when the list is not loaded yet, which may start a fetch, or when no id
     * matches.
     */
    public MGift findGift(String id) {
        if (getGiftList() == null) {
            return null;
        }
        for (MGift gift : getGiftList()) {
            if (gift.id.equals(id)) {
                return gift;
            }
        }
        return null;
    }

    private ApiSoundGift getSoundGiftApi() {
        return RetrofitApi.create2(ApiSoundGift.class);
    }

    /**
     * Emits only when both images load. If either load fails, is cancelled or yields null, its
     * stream completes empty, and combineLatest then completes without any text.
     */
    public static Observable<SpannableStringBuilder> buildNoteSpannable(SoundGiftNoteMode noteMode) {
        return Observable.combineLatest(loadDrawable(noteMode.getSender_avatar()),
                loadDrawable(noteMode.getGift_icon()),
                (senderIcon, giftIcon) -> buildNoteText(noteMode, senderIcon, giftIcon));
    }

    /**
     * Each "#" is a single placeholder character covered by an ImageSpan over index 0 to 1. Both
     * icons are given 100 by 100 px bounds and aligned to the bottom, around the text "sender
     * sound gift" joined by spaces.
     */
    private static SpannableStringBuilder buildNoteText(SoundGiftNoteMode noteMode, Drawable senderIcon, Drawable giftIcon) {
        int iconWidth = 100;
        SpannableStringBuilder sb = new SpannableStringBuilder("");
        SpannableString senderIconSpan = new SpannableString("#");
        SpannableString giftIconSpan = new SpannableString("#");
        senderIcon.setBounds(0, 0, iconWidth, iconWidth);
        giftIcon.setBounds(0, 0, iconWidth, iconWidth);
        senderIconSpan.setSpan(new ImageSpan(senderIcon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftIconSpan.setSpan(new ImageSpan(giftIcon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(senderIconSpan);
        sb.append(noteMode.getSender_name() + " " + noteMode.getSound_name() + " " + noteMode.getGift_name());
        sb.append(giftIconSpan);
        return sb;
    }

    private static Observable<Drawable> loadDrawable(final String name) {
        return loadBitmap(name).map(bitmap -> new BitmapDrawable(bitmap));
    }

    /**
     * The BehaviorSubject bridges the callback. Loading starts at call time, not at subscription,
     * and a late subscriber still receives the loaded bitmap. Success emits without completing,
     * while every failure path completes with no value.
     */
    private static Observable<Bitmap> loadBitmap(String url) {
        BehaviorSubject<Bitmap> behaviorSubject = BehaviorSubject.create();
        ImageManager.getInstance().loadImage(url, new ImgLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, Object failReason) {
                behaviorSubject.onCompleted();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    behaviorSubject.onNext(loadedImage);
                } else {
                    behaviorSubject.onCompleted();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                behaviorSubject.onCompleted();
            }
        });
        return behaviorSubject.asObservable();
    }
}
