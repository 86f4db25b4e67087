/*
 * Fetches scene-based radio data from remote REST endpoints: the default list of scenes for a kind
 * of device, and the songs of one scene by page. getDefaultSceneListSync maps a DeviceType to a
 * numeric string code and sends it with the device id from DeviceUtil. getMusicList, the
 * BaseManager entry point, routes through getSceneMusicListAsync and hands the scene's items to
 * OnGetMusicListListener. The async methods run the synchronous fetch inside a Job submitted to
 * DataRequestThreadPool and pass the result to a listener. One instance of the manager is shared
 * through a static field.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.DefaultSceneList;
import com.baidu.music.model.Music;
import com.baidu.music.model.Scene;
import com.baidu.music.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 情绪电台Manager 支持默认场景信息获取， 场景歌曲列表获取
 * 
 */
public class SceneRadioManager extends BaseManager {
    private String tag = SceneRadioManager.class.getSimpleName();

    private static final long CACHE_TIME_ONE_SECOND = 1 * 1000;
    /**
     * volatile so that the double-checked locking in getSceneManagerInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile SceneRadioManager instance;
    private Context mContext;

    /**
     * Codes sent as the devicetype parameter, one per DeviceType constant, chosen by
     * getEnumTypeValue.
     */
    private static String BOXTYPE = "1";
    private static String HEADSETTYPE = "2";
    private static String VEHICLETYPE = "3";
    private static String FURNTURETYPE = "4";
    private static String OTHERTYPE = "5";

    /**
     * Device kinds accepted by getDefaultSceneListSync; in declaration order they map to the codes
     * "1" through "5".
     */
    public enum DeviceType {
        box, headset, vehicle, furnture, other
    }

    /**
     * Double-checked lazy singleton guarded by the class lock; only the first caller's Context is
     * kept.
     */
    public static SceneRadioManager getSceneManagerInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (SceneRadioManager.class) {
                if (instance == null) {
                    instance = new SceneRadioManager(context);
                }
            }
            return instance;
        }
    }

    private SceneRadioManager(Context mContext) {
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

    /**
     * 获取情绪电台场景下的歌曲列表
     * 
     */
    @Override
    public void getMusicList(final String sceneid,
            final OnGetMusicListListener listener,
            final int page_size, final int page_no) {
        // Records ad listen type "6" with the scene id; the page arguments arrive as (page_size,
        // page_no) and are passed on as (page_no, page_size) to match getSceneMusicListAsync.
        setAdListenTypeAndId("6", sceneid);
        getSceneMusicListAsync(sceneid, page_no, page_size,
                new SceneMusicListListener() {
                    @Override
                    public void onGetSceneMusicList(Scene scene) {
                        // A null scene means no callback; otherwise the items are cast to
                        // ArrayList, which requires getItems to return one at runtime.
                        if (scene != null) {
                            List<Music> list = scene.getItems();
                            if (listener != null) {
                                listener.onGetMusicList((ArrayList<Music>) list);
                            }
                        }
                    }
                });
    }

    /**
     * 获取默认情绪电台场景信息
     * 
     */
    public DefaultSceneList getDefaultSceneListSync(DeviceType deviceType) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null deviceType throws NullPointerException in getEnumTypeValue's switch before any
        // request is built.
        params.put("devicetype", getEnumTypeValue(deviceType));
        // cuid carries the id DeviceUtil.getDeviceId derives from the stored Context, and from is
        // always "android".
        params.put("cuid", DeviceUtil.getDeviceId(mContext));
        params.put("from", "android");
        DefaultSceneList result = new DefaultSceneList();
        result = new ApiRequest<DefaultSceneList>().request(mContext,
                "http://openapi.qianqian.com/rest/3.0/music/scene/getCategorySceneList?",
                params, result, CACHE_TIME_ONE_SECOND);
        return result;
    }

    /**
     * 获取默认情绪电台场景信息
     * 
     */
    public void getDefaultSceneListAsync(
            final SceneListListener sceneListListener,
            final DeviceType deviceType) {
        // run fetches the scene list for the given device type, and onPostRun passes it to
        // onGetDefaultSceneList.
        Job request = new Job() {
            DefaultSceneList mDefaultSceneList;

            @Override
            protected void run() {
                mDefaultSceneList = getDefaultSceneListSync(deviceType);
            }

            @Override
            protected void onPostRun() {
                if (sceneListListener != null) {
                    sceneListListener.onGetDefaultSceneList(mDefaultSceneList);
                }
            }
        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * 将enum类型转化为string
     * 
     */

    private String getEnumTypeValue(DeviceType type) {
        // Maps each DeviceType to its code, e.g. vehicle gives "3"; the default branch would leave
        // null, but every current constant has its own case.
        String typeValue = null;
        switch (type) {
            case box:
                typeValue = BOXTYPE;
                break;
            case headset:
                typeValue = HEADSETTYPE;
                break;
            case vehicle:
                typeValue = VEHICLETYPE;
                break;
            case furnture:
                typeValue = FURNTURETYPE;
                break;
            case other:
                typeValue = OTHERTYPE;
                break;
            default:
                break;
        }
        return typeValue;
    }

    private Scene getSceneMusicListSync(String sceneid, int pageno,
            int page_size) {
        Scene result = new Scene();
        // Unlike the paged playlist and radio fetches, nothing checks pageno or page_size here;
        // pageno is sent as given, and the size is sent as PageSizeCalculator.calculate returns
        // it.
        int paging = PageSizeCalculator.calculate(page_size);
        HashMap<String, String> params = new HashMap<String, String>();
        // tag and item_id are always sent as "0"; only scene_id and the paging values vary between
        // calls.
        params.put("tag", "0");
        params.put("scene_id", String.valueOf(sceneid));
        params.put("item_id", "0");
        params.put("page_no", String.valueOf(pageno));
        params.put("page_size", String.valueOf(paging));
        result = new ApiRequest<Scene>().request(mContext,
                "http://openapi.qianqian.com/rest/3.0/music/song/getSmartSongList?",
                params, result, CACHE_TIME_ONE_SECOND);
        return result;
    }

    private void getSceneMusicListAsync(final String sceneid,
            final int pageno, final int page_size,
            final SceneMusicListListener listener) {
        // run fetches the scene page, and onPostRun passes it to onGetSceneMusicList.
        Job request = new Job() {
            Scene mScene;

            @Override
            protected void run() {
                mScene = getSceneMusicListSync(sceneid, pageno, page_size);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetSceneMusicList(mScene);
                }
            }
        };
        DataRequestThreadPool.submit(request);
    }

    public interface SceneListListener {
        /**
         * 获取场景默认信息回调
         * 
         */
        public void onGetDefaultSceneList(DefaultSceneList defaultSceneList);
    }

    public interface SceneMusicListListener {
        /**
         * 获取场景默认信息中歌曲列表回调
         * 
         */
        public void onGetSceneMusicList(Scene sceneList);
    }

}
