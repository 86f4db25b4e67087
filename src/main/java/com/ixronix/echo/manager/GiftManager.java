/*
 * Fetches the gift list through LiveApi and keeps the response in a process-wide singleton. It
 * downloads each gift icon into a cache directory, naming each file by the MD5 of its URL. The
 * static accessors return null and start a load while no response is held, so callers get data
 * only on a later call. loadGifts posts REFRESH_GIFT_LIST when a non-empty list arrives.
 */
package com.ixronix.echo.manager;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.RespGiftList;
import com.ixronix.echo.utils.EchoFileCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class GiftManager extends VolleyTagBase {
    private RespGiftList giftResponse;
    private boolean loading;

    /**
     * This initializer runs after VolleyTagBase has set mVolleyTag, so requests carry this class's
     * name as their tag.
     */
    LiveApi api = new LiveApi(getVolleyTag());

    private GiftManager() {

    }

    private static class GiftManagerHolder {
        private static GiftManager instance = new GiftManager();
    }

    public static GiftManager getInstance() {
        return GiftManagerHolder.instance;
    }

    public void loadGifts() {
        // Calls made while a request is pending are ignored, so repeated accessor calls before the
        // first response send only one request.
        if (loading) return;
        loading = true;
        api.getGiftList(new ResponseListener<RespGiftList>() {

            @Override
            public void deliverResponse(RespGiftList response) {
                onGiftListLoaded(response);
            }

            public void onGiftListLoaded(RespGiftList giftList) {
                loading = false;
                // The response is stored even when null or empty. The event is posted only for a
                // non-empty list, but icon caching is started either way and stops by itself on an
                // empty list.
                giftResponse = giftList;
                if (giftResponse != null && CollectionUtils.isNotEmpty(giftResponse.getResult().getList())) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GIFT_LIST);
                }
                cacheGiftIcons();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
            }
        });
    }

    private void cacheGiftIcons() {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the field once, so the loop works on one response even if a newer one is
                // stored meanwhile; icons already on disk are not downloaded again.
                RespGiftList resp = giftResponse;
                if (resp == null || CollectionUtils.isEmpty(resp.getResult().getList())) {
                    return;
                }
                for (MGift gift : resp.getResult().getList()) {
                    String url = gift.getIcon();
                    String local = getGiftIconPath(gift);
                    File file = new File(local);
                    if (!file.exists()) {
                        WebUtils.download(url, local);
                    }
                }
            }
        });
    }

    /**
     * Creates the gift_res directory if needed and returns its path joined with the MD5 of the
     * icon URL, so the same URL always maps to the same file.
     */
    public static String getGiftIconPath(MGift gift) {
        String path = EchoFileCacheUtils.getFilepath() + "/gift_res";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        String name = EchoFileCacheUtils.getFilepath() + "/gift_res/" + DigestUtils.md5String(gift.getIcon());
        return name;
    }

    public static ArrayList<MGift> getGiftList() {
        GiftManager manager = GiftManager.getInstance();
        if (manager.giftResponse == null) {
            manager.loadGifts();
            return null;
        }
        return manager.giftResponse.getResult().getList();
    }

    public static MGift getHeartGift() {
        GiftManager manager = GiftManager.getInstance();
        if (manager.giftResponse == null) {
            manager.loadGifts();
            return null;
        }
        return manager.giftResponse.getResult().getHeart();
    }
}
