/*
 * Fetches radio data from remote REST endpoints: the station catalog, songs of a public or artist
 * channel by page, a private stream, the favorite songs of that stream, and play actions reported
 * against it. Each fetch pairs a synchronous method with an asynchronous wrapper. The synchronous
 * method builds parameters and returns whatever ApiRequest.request gives back; the wrapper runs it
 * in a Job submitted to DataRequestThreadPool and passes the result to a RadioListener or
 * ServRadioListener. getMusicList is the shared BaseManager entry point: it stores the channel
 * type in mChannelType, routes to one of four async fetches, and turns the model's items into a
 * song list for OnGetMusicListListener. One instance of the manager is shared through a static
 * field.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Channel;
import com.baidu.music.model.Music;
import com.baidu.music.model.RadioList;
import com.baidu.music.model.ServRadio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电台 Manager
 * 
 */
public class RadioManager extends BaseManager {
    /**
     * 1 * 1000 = 1000, passed to ApiRequest.request by every fetch here except the catalog.
     */
    private static final long CACHE_TIME_ONE_SECOND = 1 * 1000;
    private static final String TAG = RadioManager.class.getSimpleName();
    /**
     * volatile so that the double-checked locking in getRadioInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile RadioManager instance;
    private Context mContext;
    /**
     * Sent as the ch_name parameter of every play action built by radioAction.
     */
    private final String servName = "private";

    /**
     * Double-checked lazy singleton guarded by the class lock; only the first caller's Context is
     * kept, and later callers' contexts are ignored.
     */
    public static RadioManager getRadioInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (RadioManager.class) {
                if (instance == null) {
                    instance = new RadioManager(context);
                }
            }
            return instance;
        }
    }

    private RadioManager(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Delegates unchanged to BaseManager.
     */
    @Override
    public void setAdListenTypeAndId(String type, String id) {
        super.setAdListenTypeAndId(type, id);
    }

    /** radio & private fm */
    private int mChannelType = CHANNEL_TYPE_PUBLIC;

    /** channel_type. public */
    public static final int CHANNEL_TYPE_PUBLIC = 1;

    /** channel_type. artist */
    public static final int CHANNEL_TYPE_ARTIST = 2;

    /** channel_type. private fm */
    public static final int CHANNEL_TYPE_PRIVATE = 3;

    /** channel_type. favorivate private fm */
    public static final int CHANNEL_TYPE_FAVORIVATE = 4;

    /**
     * get music list
     * 
     * @param channelid , if radio, should be channel id; if artist channel,
     *            should be artist id.
     * @param listener
     * @see OnGetMusicListListener
     * @param page_size
     * @param page_no , begins with 0
     * @param channel_type , private, artist or public
     */
    @Override
    public void getMusicList(final String channelid,
            final OnGetMusicListListener listener, int page_size, int page_no,
            int channel_type) {
        // Records ad listen type "7" with the channel id, then stores channel_type in the
        // instance-wide mChannelType before branching on it, so concurrent callers share and
        // overwrite that field. A value other than the four CHANNEL_TYPE constants matches no
        // branch: no request is made and the listener is never called.
        setAdListenTypeAndId("7", channelid);
        mChannelType = channel_type;
        if (mChannelType == CHANNEL_TYPE_PUBLIC) {
            // The public fetch takes page_no before page_size, so the arguments are passed in that
            // order; e.g. page_size 20 and page_no 1 reach getPublicChannelSync as page_no 1 and
            // page_size 20.
            getPublicChannelAsync(channelid, page_no, page_size,
                    new RadioListener() {

                        @Override
                        public void onGetRadioList(RadioList radiolist) {
                            System.out.println();
                        }

                        @Override
                        public void onGetPublicChannel(Channel channel) {
                            // A null channel means the listener is not called; otherwise the item
                            // list is cast to ArrayList, which requires getItems to return one at
                            // runtime. A non-null channel carrying an error code is still
                            // forwarded.
                            if (channel != null) {

                                List<Music> list = channel.getItems();

                                if (listener != null) {
                                    listener.onGetMusicList((ArrayList<Music>) list);
                                }
                            }
                        }

                        @Override
                        public void onGetArtistChannel(Channel channel) {

                        }
                    });
        } else if (mChannelType == CHANNEL_TYPE_ARTIST) {
            // getArtistChannelAsync takes page_size before page_no, the reverse of the public
            // fetch, so the arguments are ordered here to match its signature.
            getArtistChannelAsync(channelid, page_size, page_no,
                    new RadioListener() {

                        @Override
                        public void onGetRadioList(RadioList radiolist) {

                        }

                        @Override
                        public void onGetPublicChannel(Channel channel) {

                        }

                        @Override
                        public void onGetArtistChannel(Channel channel) {
                            // Same null rule and ArrayList cast as the public branch, applied to
                            // the artist channel result.
                            if (channel != null) {

                                List<Music> list = channel.getItems();

                                if (listener != null) {
                                    listener.onGetMusicList((ArrayList<Music>) list);
                                }
                            }
                        }
                    });
        } else if (mChannelType == CHANNEL_TYPE_PRIVATE) {
            // The private stream takes no paging or channel id; channelid is used only for the ad
            // record above, and page_size and page_no play no part.
            getServRadioAsync(mContext, new ServRadioListener() {

                @Override
                public void onGetServRadio(ServRadio serv) {
                    if (serv != null) {

                        List<Music> list = serv.getItems();

                        if (listener != null) {
                            listener.onGetMusicList((ArrayList<Music>) list);
                        }
                    }
                }

                @Override
                public void onGetFavorivateRadio(ServRadio serv) {

                }

                @Override
                public void onRadioAction(ServRadio serv) {

                }
            });
        } else if (mChannelType == CHANNEL_TYPE_FAVORIVATE) {
            // The favorite fetch, like the private one, takes no paging or channel id.
            getFavorivateRadioAsync(mContext, new ServRadioListener() {

                @Override
                public void onGetServRadio(ServRadio serv) {

                }

                @Override
                public void onGetFavorivateRadio(ServRadio serv) {
                    // Only a non-null result whose error code is exactly 22000 reaches the
                    // listener; any other code is dropped without a callback, unlike the private
                    // branch, which forwards any non-null result.
                    if (serv != null
                            && serv.getErrorCode() == 22000) {

                        List<Music> list = serv.getItems();

                        if (listener != null) {
                            listener.onGetMusicList((ArrayList<Music>) list);
                        }
                    }

                }

                @Override
                public void onRadioAction(ServRadio serv) {

                }
            });
        }
    }

    /**
     * get radio list
     * 
     * @see RadioListener
     */
    public void getRadioListAsync(final RadioListener listener) {
        // run fetches the catalog, and onPostRun passes it to onGetRadioList.
        Job request = new Job() {
            RadioList mRadioList;

            @Override
            protected void run() {
                mRadioList = getRadioListSync();
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetRadioList(mRadioList);
                }
            }
        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * Requests the catalog with a null parameter map, through the request overload that takes no
     * cache-time argument.
     */
    public RadioList getRadioListSync() {
        RadioList result = new RadioList();
        result = new ApiRequest<RadioList>().request(mContext,
                "http://openapi.qianqian.com/rest/3.0/music/radio/catalog?",
                null, result);
        return result;
    }

    /**
     * get public fm song
     * 
     * @param page_no , count from 0
     * @param page_size
     * @see Channel
     */
    private Channel getPublicChannelSync(String channelid, int page_no,
            int page_size) {
        Channel result = new Channel();
        // page_no counts from 0, so 0 is accepted, and page_size must be at least 1; failing
        // either returns the blank Channel with -904 and sends nothing.
        if (page_no >= 0 && page_size > 0) {
            int paging = PageSizeCalculator.calculate(page_size);
            HashMap<String, String> params = new HashMap<String, String>();

            // String.valueOf on a null String id yields the text "null", which is what would be
            // sent.
            params.put("channelid", String.valueOf(channelid));
            params.put("page_no", String.valueOf(page_no));
            // The size sent is the value PageSizeCalculator.calculate returns, not the caller's
            // page_size.
            params.put("page_size", String.valueOf(paging));
            result = new ApiRequest<Channel>().request(mContext,
                    "http://openapi.qianqian.com/rest/3.0/music/radio/songlist?",
                    params, result, CACHE_TIME_ONE_SECOND);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    private void getPublicChannelAsync(final String channelid,
            final int page_no, final int page_size, final RadioListener listener) {
        // run fetches the public channel page, and onPostRun passes it to onGetPublicChannel.
        Job request = new Job() {
            Channel mChannel;

            @Override
            protected void run() {
                mChannel = getPublicChannelSync(channelid, page_no, page_size);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetPublicChannel(mChannel);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * get artist fm song
     * 
     * @param page_size
     * @param page_no , count from 0
     * @see Channel
     */
    private Channel getArtistChannelSync(String channelid, int page_size,
            int page_no) {
        Channel result = new Channel();
        // Same paging check as the public fetch, but the id is sent as artist_id, so for
        // CHANNEL_TYPE_ARTIST the caller's channelid must be an artist id.
        if (page_no >= 0 && page_size > 0) {
            int paging = PageSizeCalculator.calculate(page_size);
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("artist_id", String.valueOf(channelid));
            params.put("page_no", String.valueOf(page_no));
            params.put("page_size", String.valueOf(paging));
            result = new ApiRequest<Channel>().request(mContext,
                    "http://openapi.qianqian.com/rest/3.0/music/radio/artistsonglist?",
                    params, result, CACHE_TIME_ONE_SECOND);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    private void getArtistChannelAsync(final String channelid,
            final int page_size, final int page_no, final RadioListener listener) {
        // run fetches the artist channel page, and onPostRun passes it to onGetArtistChannel.
        Job request = new Job() {
            Channel mChannel;

            @Override
            protected void run() {
                mChannel = getArtistChannelSync(channelid, page_size, page_no);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtistChannel(mChannel);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * to get private fm song
     * 
     * @see ServRadio fm list
     */
    private ServRadio getServRadio(Context context) {
        // Fetches from an https endpoint with no parameters, passing an extra trailing argument 3
        // to ApiRequest.request after the cache time.
        ServRadio result = new ServRadio();

        result = new ApiRequest<ServRadio>().request(mContext,
                "https://openapi.baidu.com/rest/3.0/music/radio/serv?", null,
                result, CACHE_TIME_ONE_SECOND, 3);
        return result;
    }

    private void getServRadioAsync(final Context context,
            final ServRadioListener listener) {
        // run fetches the private stream, and onPostRun passes it to onGetServRadio.
        Job request = new Job() {
            ServRadio mSongInfo;

            @Override
            protected void run() {
                mSongInfo = getServRadio(context);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetServRadio(mSongInfo);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * to get private fmFavorivate song
     * 
     * @return fm list
     */

    private ServRadio getFavorivateRadio(Context context) {
        // Same call shape as getServRadio, including the trailing 3, against the favorite-songs
        // endpoint.
        ServRadio result = new ServRadio();

        result = new ApiRequest<ServRadio>()
                .request(
                        mContext,
                        "https://openapi.baidu.com/rest/3.0/music/radio/getFavoriteSong?",
                        null, result, CACHE_TIME_ONE_SECOND,
                        3);
        return result;
    }

    private void getFavorivateRadioAsync(final Context context,
            final ServRadioListener listener) {
        // run fetches the favorites, and onPostRun passes them to onGetFavorivateRadio.
        Job request = new Job() {
            ServRadio mSongInfo;

            @Override
            protected void run() {
                mSongInfo = getFavorivateRadio(context);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetFavorivateRadio(mSongInfo);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * private fm operation
     * 
     * @param itemid
     * @param actionNo
     * @see ServRadio
     */
    public ServRadio radioAction(Context context, String itemid,
            String actionNo) {
        // Builds a play action with ch_name fixed to servName plus the given item and action
        // numbers; neither is checked, so null values go into the map as given.
        ServRadio result = new ServRadio();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("ch_name", servName);
        params.put("item_id", itemid);
        params.put("action_no", actionNo);

        result = new ApiRequest<ServRadio>()
                .request(mContext,
                        "https://openapi.baidu.com/rest/3.0/music/radio/playAction?",
                        params, result, CACHE_TIME_ONE_SECOND,
                        3);
        return result;
    }

    public void radioPlayAction(final Context context, final String mId,
            final String action, final ServRadioListener listener) {
        // run reports the action through radioAction, and onPostRun passes the response to
        // onRadioAction.
        Job request = new Job() {
            ServRadio mSongInfo;

            @Override
            protected void run() {
                mSongInfo = radioAction(context, mId, action);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onRadioAction(mSongInfo);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * Callbacks for station fetches; each async method calls only the callback that matches its
     * fetch, which is why getMusicList's anonymous implementations leave the others empty.
     */
    public static interface RadioListener {
        /**
         * get radio list
         * 
         * @see RadioList
         */
        public void onGetRadioList(RadioList radiolist);

        /**
         * get public fm
         * 
         * @see Channel
         */
        public void onGetPublicChannel(Channel channel);

        /**
         * get artist fm
         * 
         * @see Channel
         */
        public void onGetArtistChannel(Channel channel);
    }

    /**
     * Callbacks for the private stream; as with RadioListener, each async method invokes just its
     * own callback.
     */
    public static interface ServRadioListener {

        /**
         * fm operation
         * 
         * @see ServRadio
         */
        public void onRadioAction(ServRadio radioInfo);

        /**
         * to get private fm
         * 
         * @see ServRadio
         */
        public void onGetServRadio(ServRadio radioInfo);

        /**
         * to get favorivate private fm
         * 
         * @see ServRadio
         */
        public void onGetFavorivateRadio(ServRadio serv);
    }
}
