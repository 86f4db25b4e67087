/*
 * Fetches recommendation pages for a channel and merges them with per-tag in-memory caches.
 * loadRecommend either returns cached data held by the shared RequestResponseManager or picks one
 * of three endpoints by channel type. Every response goes through toResult, which keeps the
 * server's passback for the next request and stamps sounds with the selected tab ids.
 * mergeRecommends then joins a new page with the cache for its tag, removes duplicates, caps the
 * cache at 50 on refresh, and may hold back the last item, carrying it into the next merge.
 * setRequestManager must be called before loading, since the page number and cached data come from
 * that manager.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Build;

import com.ixronix.android.presenter.RequestResponseManager;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DeviceUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MGuessLike;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.android.data.net.RetrofitApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 频道内容获取
 */
public class RecommendLoader {

    /**
     * Read once when the class loads and sent with every request.
     */
    public static String deviceId = DeviceUtils.getDeviceId();

    public static String userAgent = APPConfig.getSystemUserAgent();

    public static String channel = DeviceUtils.ChannelHelper.getChannel( AppProxy.getApp() );

    private RequestResponseManager requestManager;

    /**
     * Token taken from the last response and sent with the next editor or guess-like request; it
     * starts as null, and resetPassback sets it to "".
     */
    private String passback;

    /**
     * Merged list for each cache key, either GUESS_KEY or "channel_type_<id>".
     */
    private Map<Object, List<MRecommend>> guessCache = new HashMap<>();

    /**
     * Single-entry map, written only for the guess tag while the guess-like cache setting is on;
     * load-more merges for that tag start from it.
     */
    private Map<Object, List<MRecommend>> loadMoreCache = new HashMap<>();

    /**
     * Item held back by trimOddItem for each tag, appended to the next merge for that tag and then
     * cleared.
     */
    private Map<Object, MRecommend> pendingRecommend = new HashMap<>();

    public final static int TYPE_NONE = 0;

    public final static int TYPE_REFRESH = 1;

    public final static int TYPE_LOAD_MORE = 2;

    public final static String GUESS_KEY = "echo_guess";

    public final static String LOAD_MORE_KEY = "echo_guess_load_more";

    public final static String CHANNEL_TYPE_PREFIX = "channel_type_";


    public interface OnRecommendLoadedListener {

        void onLoaded( int page, Object tag, List<MRecommend> recommends );
    }

    public static class RecommendResult implements Serializable {

        public RecommendResult( MChannelType channelType, List<MRecommend> recommends ) {
            this.channelType = channelType;
            this.recommends = recommends;
        }

        public MChannelType channelType;

        public List<MRecommend> recommends;
    }

    private static RecommendLoader mInstance;

    /**
     * 获取频道内容推荐实例
     */
    public static RecommendLoader getInstance() {
        synchronized ( RecommendLoader.class ) {
            if ( mInstance == null ) {
                synchronized ( RequestResponseManager.class ) {
                    mInstance = new RecommendLoader();
                }
            }
        }
        return mInstance;
    }

    private OnRecommendLoadedListener listener;

    public void setListener( OnRecommendLoadedListener listener ) {
        this.listener = listener;
    }

    /**
     * Only a channel whose id matches the selected tab is reported, so results for a tab the user
     * has left do not reach the listener.
     */
    public void notifyLoaded( MChannelType channelType, int page, List<MRecommend> recommends ) {
        if ( channelType.getId().equals( ChannelTabManager.getSelectedItemId() ) ) {
            if ( listener != null ) {
                listener.onLoaded( page, buildCacheKey( channelType ), recommends );
            }
        }
    }

    public void setRequestManager( RequestResponseManager requestManager ) {
        this.requestManager = requestManager;
    }

    public RequestResponseManager getRequestManager() {
        return requestManager;
    }

    public void resetPassback() {
        passback = "";
    }

    public Observable<RecommendResult> loadRecommend( MChannelType channelType, String direct, boolean useCache ) {
        // The page is read before the cache check; on a cache hit the cached list is deduplicated
        // in place before it is returned.
        int page = requestManager.getPage();

        if ( useCache ) {
            Object dataObj = requestManager.getData( buildCacheKey( channelType ) );
            if ( dataObj != null && dataObj instanceof List ) {

                return Observable.just( new RecommendResult( channelType, removeDuplicates( (List<MRecommend>) dataObj ) ) );
            }
        }

        // Type 0 uses the channel-tab endpoint and type 1 the guess-like endpoint; any other type,
        // or a null channel, goes to the editor endpoint.
        if ( channelType != null && channelType.getType() == 0 ) {
            return loadTabSounds( page, channelType, direct );
        } else if ( channelType != null && channelType.getType() == 1 ) {
            return loadGuessLike( page, channelType, direct );
        }
        return loadEditorRecommend( page, channelType, direct );
    }

    private Observable<RecommendResult> loadEditorRecommend( int page, MChannelType channelType, String direct ) {

        String manufacturer = Build.BRAND;
        String model = Build.MODEL;
        String lang = DeviceUtils.getLanguage();
        String screenSize = ViewUtils.getWidth() + "x" + ViewUtils.getHeight();
        return getSoundApi().getEditorRecommend( requestManager.getPage(), direct, passback, deviceId, userAgent, channel, manufacturer, model, screenSize,
                ViewUtils.getDensity() + "", 0, manufacturer, model, "zh-CN", lang )
                .compose( RxUtils.observeIoToMain() )
                .map( resp -> toResult( page, resp.getResult(), channelType ) );
    }

    private Observable<RecommendResult> loadGuessLike( int page, MChannelType channelType, String direct ) {
        String manufacturer = Build.BRAND;
        String model = Build.MODEL;
        String lang = DeviceUtils.getLanguage();
        String screenSize = ViewUtils.getWidth() + "x" + ViewUtils.getHeight();
        return getSoundApi().getGuessLike( requestManager.getPage(), direct, passback, deviceId, userAgent, channel, manufacturer, model, screenSize,
                ViewUtils.getDensity() + "", 0, manufacturer, model, "zh-CN", lang )
                .compose( RxUtils.observeIoToMain() )
                .map( resp -> toResult( page, resp.getResult(), channelType ) );
    }

    private Observable<RecommendResult> loadTabSounds( int page, MChannelType channelType, String direct ) {
        String rom = Build.BRAND;
        String model = Build.MODEL;
        String screenSize = ViewUtils.getWidth() + "x" + ViewUtils.getHeight();
        // Asks for 10 items for this tab id and sends no passback, yet toResult still overwrites
        // passback from the reply.
        return getChannelApi().getTabSounds( channelType.getId(), 10, direct, deviceId, userAgent, channel, rom, model, screenSize )
                .map( resp -> toResult( page, resp.getResult(), channelType ) )
                .compose( RxUtils.observeIoToMain() );
    }

    public void updateCacheTag( MChannelType type ) {
        Object tag = buildCacheKey( type );
        // The tag set here is the same key that loadRecommend uses for getData lookups.
        if ( !tag.equals( requestManager.getTag() ) ) {
            requestManager.setTag( tag );
        }
    }

    public Object buildCacheKey( MChannelType type ) {
        // All type-1 channels share GUESS_KEY; others get a per-id key, for example
        // "channel_type_42".
        return type.getType() == 1 ? GUESS_KEY : CHANNEL_TYPE_PREFIX + type.getId();
    }

    private RecommendResult toResult( int page, MGuessLike obj, MChannelType channelType ) {
        // A null response leaves passback unchanged and gives a result whose recommends list is
        // null.
        if ( obj != null ) {
            passback = obj.getPassback();
        }

        List<MRecommend> data = obj != null ? obj.getData() : null;
        RecommendLoader.fillTypes( data );
        return new RecommendResult( channelType, data );
    }

    public List<MRecommend> mergeRecommends( int requstType, List<MRecommend> recommends, Object tag ) {
        // 刷新时新数据在前，加载更多时缓存在前
        List<MRecommend> first;
        List<MRecommend> second;

        if ( requstType == TYPE_REFRESH ) {
            // A refresh with the guess-like cache setting off clears every tag's cache first, so
            // only this new page is merged.
            if ( !isCacheEnabled() ) {
                guessCache.clear();
            }
            first = recommends;
            second = getCache( tag );
        } else {
            if ( isGuessKey( tag ) ) {
                first = isCacheEnabled() ? getLoadMoreCache() : getCache( tag );
            } else {
                first = getCache( tag );
            }
            second = recommends;
        }

        List<MRecommend> datas = new ArrayList<>();
        CollectionUtils.addAll( datas, first );
        CollectionUtils.addAll( datas, second );

        // The item held back by the previous merge for this tag goes last, then its slot is
        // cleared; trimOddItem may fill it again below.
        MRecommend pending = pendingRecommend.get( tag );
        if ( pending != null ) {
            datas.add( pending );
        }
        pendingRecommend.put( tag, null );

        // 过滤重复数据
        datas = removeDuplicates( datas );

        // Example: 30 cached plus 20 new items with 2 duplicates gives 48, which is stored as is;
        // 60 would go to fillRecommends. Every refresh branch stores the list under the tag, and
        // the guess tag with caching on also seeds the load-more cache.
        if ( CollectionUtils.size( datas ) < 50 ) {
            if ( requstType == TYPE_REFRESH ) {
                if ( !isGuessKey( tag ) ) {
                    putCache( tag, datas );
                } else if ( isGuessKey( tag ) && isCacheEnabled() ) {
                    putCache( tag, datas );
                    setLoadMoreCache( datas );
                } else if ( isGuessKey( tag ) && !isCacheEnabled() ) {
                    putCache( tag, datas );
                }
            } else {

                if ( !isGuessKey( tag ) ) {
                    putCache( tag, datas );
                } else if ( isGuessKey( tag ) ) {
                    if ( isCacheEnabled() ) {
                        setLoadMoreCache( datas );
                    } else {
                        putCache( tag, datas );
                    }
                }

            }
        } else {
            datas = fillRecommends( datas, requstType, tag );
        }
        // trimOddItem works on the list that was just stored, so a held-back item stays in the
        // cache too; the next merge's removeDuplicates drops the extra copy.
        return trimOddItem( tag, datas );
    }

    private List<MRecommend> getLoadMoreCache() {
        return loadMoreCache.get( LOAD_MORE_KEY );
    }

    private void setLoadMoreCache( List<MRecommend> datas ) {
        loadMoreCache.put( LOAD_MORE_KEY, datas );
    }

    /**
     * Makes the list length's parity match the parity of the count of items whose obj_type is 7.
     * Example: 3 such items in 10 entries, so the last entry is held back and 9 are returned; 2 in
     * 10 returns all 10. A trimmed result is a subList view of the stored list.
     */
    private List<MRecommend> trimOddItem( Object tag, List<MRecommend> datas ) {
        int successCount = 0;
        for ( int i = 0; i < datas.size(); i++ ) {
            if ( datas.get( i ).getObj_type() == 7 ) {
                successCount++;
            }
        }

        if ( successCount % 2 == 0 && datas.size() % 2 == 1 ) {
            pendingRecommend.put( tag, datas.get( datas.size() - 1 ) );
            return datas.subList( 0, datas.size() - 1 );
        } else if ( successCount % 2 == 1 && datas.size() % 2 == 0 ) {
            pendingRecommend.put( tag, datas.get( datas.size() - 1 ) );
            return datas.subList( 0, datas.size() - 1 );
        } else {
            return datas;
        }
    }

    private boolean isCacheEnabled() {
        // Read on each call, so a change to the system setting affects the next merge.
        return MSystem.getSystemSetting().getCache_guess_like() == 1;
    }

    private boolean isGuessKey( Object tag ) {
        return GUESS_KEY.equals( tag );
    }

    /**
     * On refresh every branch keeps only the first 50 items, as a view backed by datas. On load
     * more the whole list is copied into a new ArrayList and stored in the load-more cache or the
     * tag cache.
     */
    private List<MRecommend> fillRecommends( List<MRecommend> datas, int requestType, Object tag ) {
        List<MRecommend> filledList = new ArrayList<>();
        if ( requestType == TYPE_REFRESH ) {
            if ( !isGuessKey( tag ) ) {
                filledList = datas.subList( 0, 50 );
                putCache( tag, filledList );
            } else if ( isGuessKey( tag ) && isCacheEnabled() ) {
                filledList = datas.subList( 0, 50 );
                putCache( tag, filledList );
            } else if ( isGuessKey( tag ) && !isCacheEnabled() ) {
                filledList = datas.subList( 0, 50 );
                putCache( tag, filledList );
            }
        } else {
            CollectionUtils.addAll( filledList, datas );

            if ( isGuessKey( tag ) ) {
                if ( isCacheEnabled() ) {
                    setLoadMoreCache( filledList );
                } else {
                    putCache( tag, filledList );
                }
            } else {
                putCache( tag, filledList );
            }
        }

        return filledList;
    }


    /**
     * Removes duplicates in place, keeping the first entry for each obj_id and obj_type pair; null
     * entries are skipped and left in the list. The list's iterator must support remove.
     */
    private List<MRecommend> removeDuplicates( List<MRecommend> list ) {
        Iterator<MRecommend> it = list.iterator();
        Map<String, MRecommend> ids = new HashMap<>();
        while ( it.hasNext() ) {
            MRecommend recommend = it.next();
            if ( recommend == null ) continue;
            String key = recommend.getObj_id() + "_" + recommend.getObj_type();
            if ( ids.containsKey( key ) ) {
                it.remove();
            } else {
                ids.put( key, recommend );
            }
        }
        return list;
    }

    private void putCache( Object tag, List<MRecommend> datas ) {
        guessCache.put( tag, datas );
    }

    public void clearGuessCache() {
        // Sets the guess entry to null rather than removing it; getCache returns null either way.
        guessCache.put( GUESS_KEY, null );
    }

    private List<MRecommend> getCache( Object tag ) {
        return guessCache.get( tag );
    }


    private ApiChannel getChannelApi() {
        return RetrofitApi.create2( ApiChannel.class );
    }

    private ApiSound getSoundApi() {
        return RetrofitApi.create2( ApiSound.class );
    }

    public static List<MVoiceDetails> toSounds( final List<MRecommend> list ) {
        // fillTypes first removes null entries and stamps the selected tab ids. A null list gives
        // null, and any exception gives null. Only obj_type 1 entries whose sound is present and
        // not a short video are kept.
        RecommendLoader.fillTypes( list );
        final ArrayList<MVoiceDetails> sounds = new ArrayList<>();
        try {
            sounds.clear();
            if ( list == null ) {
                return null;
            }
            for ( MRecommend item : list ) {
                if ( item == null || item.getObj_type() != 1 ||
                        item.getSound() == null || item.getSound().isShortVideo() ) {
                    continue;
                }
                sounds.add( item.getSound() );
            }
        } catch ( Exception e ) {
            return null;
        }
        return sounds;

    }

    /**
     * Removes nulls in place and sets each sound's first and second type to the currently selected
     * item and scene ids, or "" when none is selected. If iteration fails partway, changes already
     * made stay.
     */
    public static void fillTypes( List<MRecommend> recommends ) {

        if ( recommends == null ) return;

        try {
            Iterator<MRecommend> iterator = recommends.iterator();
            while ( iterator.hasNext() ) {
                MRecommend next = iterator.next();
                if ( next == null ) {
                    iterator.remove();
                } else {
                    if ( next.getSound() != null ) {
                        next.getSound().setFirstType( ChannelTabManager.getSelectedItemId() );
                        next.getSound().setSecondType( ChannelTabManager.getSelectedSceneId() );
                    }
                }
            }
        } catch ( Exception e ) {
            return;
        }
    }

}
