/*
 * A map screen for choosing a location. It locates the device and places a marker there. After the
 * user pans, it reverse-geocodes the map center and lists nearby POIs; while the search field has
 * text, it instead lists POI search results for the located city. Picking an item moves the map
 * and updates the address label. Send snapshots the middle of the map, saves it to a file and
 * finishes with RESULT_OK; the caller then reads the chosen POI and the image path from the static
 * getters. The isCanUpdateMap flag stops map moves made by the code from triggering another
 * reverse geocode.
 */
package com.ixronix.baidu.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.BaseListActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.base.ListPresenter;

import java.io.File;
import java.util.List;

public class EchoLocationSelectActivity extends BaseListActivity<ListPresenter, List>
        implements BaseRVAdapter.IHolderItemClick<PoiHolder> {

    /**
     * These values serve both as loadingHandler message codes and as arguments to showMapOrSearch.
     */
    public static final int        SHOW_MAP = 0;
    private static final int       SHOW_SEARCH_RESULT = 1;
    /**
     * Milliseconds before the loading spinner hides itself if no result has hidden it first.
     */
    private static final int       DELAY_DISMISS = 30 * 1000;                              // 30秒消失
    private BaiduMap               mBaiduMap;
    private MapView                mMapView;
    private Marker                 mMarker = null;
    private ImageButton            mLocateIb;
    private EditText               mCityPoiEt;
    private TextView               mLocationShowTv;
    /**
     * The last located or reverse-geocoded place; POI search reads its city and is skipped while
     * it is null.
     */
    private LocationBean           mLocationBean;
    /**
     * Static so the selection outlives finish() for the caller to read; onCreate clears it. Only a
     * PoiInfo selection sets it.
     */
    private static PoiInfo          sCurrentLocation;
    private static String           sCurrentLocationBitmapFile;
    private ImageView              mLoadingIv;
    private static Animation       hyperspaceJumpAnimation;
    /**
     * Tapping the map only hides the keyboard; POI taps on the map are not handled here.
     */
    BaiduMap.OnMapClickListener    mapOnClickListener = new BaiduMap.OnMapClickListener() {

        /**
         * 地图单击事件回调函数
         *
         * @param point 点击的地理坐标
         */
        public void onMapClick(LatLng point){
            hideSoftinput();
        }

        /**
         * 地图内 Poi 单击事件回调函数
         *
         * @param poi 点击的 poi 信息
         */
        public boolean onMapPoiClick(MapPoi poi){
            return false;
        }
    };
    /**
     * A one-shot flag. onSelect clears it before moving the map, so the next
     * onMapStatusChangeFinish skips reverse geocoding and sets it back to true, and the list the
     * user picked from is not replaced.
     */
    private boolean                isCanUpdateMap     = true;
    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 地图状态变化开始时的回调函数
         *
         * @param status 地图状态的描述信息
         */
        public void onMapStatusChangeStart(MapStatus status){
        }

        /**
         * 地图状态变化中的回调
         *
         * @param status 当前地图状态
         */
        public void onMapStatusChange(MapStatus status){
        }

        /**
         * 地图状态改变结束时的回调函数
         *
         * @param status 地图状态的描述信息
         */
        public void onMapStatusChangeFinish(MapStatus status){
            if (isCanUpdateMap) {
                LatLng target = new LatLng(status.target.latitude,
                                           status.target.longitude);
                // Called with true so the address label follows the new map center.
                reverseGeoCode(target, true);
                // The spinner is only started when it is hidden, so a pan made while it is showing
                // does not restart it or queue another timeout.
                if (mLoadingIv != null && mLoadingIv.getVisibility() == View.GONE) {
                    loadingHandler.sendEmptyMessageDelayed(SHOW_SEARCH_RESULT, 0);
                }
            } else {
                isCanUpdateMap = true;
            }
        }
    };
    /**
     * SHOW_MAP stops and hides the spinner. SHOW_SEARCH_RESULT reloads the animation, shows the
     * spinner and queues a SHOW_MAP after DELAY_DISMISS as a fallback hide.
     */
    Handler                        loadingHandler     = new Handler() {
        public void handleMessage(Message msg){

            switch (msg.what) {
                case SHOW_MAP:

                    if (mLoadingIv != null) {
                        mLoadingIv.clearAnimation();
                        mLoadingIv.setVisibility(View.GONE);
                    }
                    break;

                case SHOW_SEARCH_RESULT:

                    hyperspaceJumpAnimation = AnimationUtils.loadAnimation(EchoLocationSelectActivity.this, ResourceIds.AnimationResIds.dialog_loading_animation);
                    mLoadingIv.setVisibility(View.VISIBLE);
                    mLoadingIv.startAnimation(hyperspaceJumpAnimation);

                    if (mLoadingIv != null && mLoadingIv.getVisibility() == View.VISIBLE) {
                        loadingHandler.sendEmptyMessageDelayed(SHOW_MAP, DELAY_DISMISS);
                    }
                    break;



            }

        }
    };

    /**
     * Returns the POI chosen since the last onCreate, or null if none has been chosen.
     */
    public static PoiInfo getLocationBean() {
        return sCurrentLocation;
    }

    /**
     * Returns the path of the saved map snapshot; it is set only when Send completes.
     */
    public static String getCurrentLocationBitmapFile() {
        return sCurrentLocationBitmapFile;
    }

    @Override
    protected int contentLayoutRes() {
        return ResourceIds.LayoutResIds.mapview_location_poi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        // Clears results left by an earlier instance, so the caller never receives a stale
        // selection.
        sCurrentLocation = null;
        sCurrentLocationBitmapFile = null;
        mLocateIb = (ImageButton) findViewById(ResourceIds.ViewResIds.ibMLLocate);
        mCityPoiEt = (EditText) findViewById(ResourceIds.ViewResIds.etMLCityPoi);
        mLocationShowTv = (TextView) findViewById(ResourceIds.ViewResIds.tvShowLocation);
        mLoadingIv = (ImageView) findViewById(ResourceIds.ViewResIds.ivMLPLoading);

        mMapView = (MapView) findViewById(ResourceIds.ViewResIds.mMapView);
        mBaiduMap = mMapView.getMap();

        // 对地图的缩放
        // 设定地图的缩放等级
        // 添加地图状态改变响应事件回调
        mBaiduMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory
                                       .zoomTo(16));
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

        //地图结束点击事件重写
        mBaiduMap.setOnMapClickListener(mapOnClickListener);

        mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
        // 设置定位数据
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locate();
        iniEvent();
    }

    private void showMapOrSearch(int showType) {
        if (showType == SHOW_SEARCH_RESULT) {
            findViewById(ResourceIds.ViewResIds.map_layout).setVisibility(View.GONE);
        } else {
            findViewById(ResourceIds.ViewResIds.map_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定位
     */
    public void locate() {
        BaiduLocationHelper.requestLocation(this, 2000, new BaiduLocationHelper.LocateCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLocated(LocationBean bean) {
                mLocationBean = bean;

                // On the first fix there is no marker yet, so the whole map is cleared; on later
                // fixes only the old marker is removed.
                if (mMarker != null) {
                    mMarker.remove();
                } else {
                    mBaiduMap.clear();
                }
                // The marker is kept so the next fix can remove it.
                mMarker = BaiduLocationHelper.addMarker(mLocationBean.getLatitude().doubleValue(), mLocationBean.getLongitude().doubleValue(), ResourceIds.DrawableResIds.point, mBaiduMap, 0, true);
            }
        });
    }

    /**
     * POI搜索
     */
    public void getPoiByPoiSearch() {
        // The search is scoped to a city, so it cannot run until a location is known.
        if (mLocationBean == null) {
            return;
        }
        showMapOrSearch(SHOW_SEARCH_RESULT);
        BaiduLocationHelper.searchPoi(mLocationBean.getCity(), mCityPoiEt.getText().toString().trim(), 0, new BaiduLocationHelper.PoiSearchCallback() {
            @Override
            public void onResult(List<LocationBean> locationBeanList, PoiResult poiResult) {
                // The callback is asynchronous: if the field was cleared while the search ran, the
                // results are dropped so they do not replace the restored map view.
                if (mCityPoiEt != null && mCityPoiEt.getText().toString().trim().length() > 0) {
                    setSearchData(locationBeanList);
                    updateCityPoiListAdapter();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(EchoLocationSelectActivity.this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Search results are LocationBean items, which buildAdapterHolder binds to CityPoiHolder.
     */
    private void setSearchData(List<LocationBean> locationBeanList) {
        setData(locationBeanList);
    }

    /**
     * Nearby results are PoiInfo items, which are bound to PoiInfoHolder.
     */
    private void setNearbyPoiList(List<PoiInfo> list) {
        setData(list);
    }

    /**
     * 根据Latlng获取result
     */
    public void reverseGeoCode(LatLng target, final boolean updateLocationText) {
        BaiduLocationHelper.reverseGeoCode(target.latitude, target.longitude, new BaiduLocationHelper.GeoCodeCallback() {
            @Override
            public void onResult(LocationBean locationBean, List<PoiInfo> poiInfoList) {
                // Stores a clone rather than the helper's object, so later changes on either side
                // do not affect the other.
                mLocationBean = (LocationBean) locationBean.clone();
                Toast.makeText(EchoLocationSelectActivity.this,
                               mLocationBean.getProvince() + "-" + mLocationBean.getCity() + "-"
                                       + mLocationBean.getDistrict() + "-"
                                       + mLocationBean.getStreet() + "-"
                                       + mLocationBean.getStreetNumber(),
                               Toast.LENGTH_SHORT).show();

                // onSelect passes false because it has already set the label from the chosen
                // search result.
                if (updateLocationText) {
                    mLocationShowTv.setText(locationBean.getAddress());
                }
                if (poiInfoList != null) {
                    setNearbyPoiList(poiInfoList);
                }else{
                    Toast.makeText(EchoLocationSelectActivity.this,"該周邊沒有熱點",Toast.LENGTH_SHORT).show();
                }
                // The spinner is hidden whether or not any POIs came back.
                updatePoiListAdapter();
            }

            @Override
            public void onFailed() {
                Toast.makeText(EchoLocationSelectActivity.this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void iniEvent() {
        // Tapping the field repeats the search for text that is already there.
        mCityPoiEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCityPoiEt.getText().toString().trim().length() > 0) {
                    getPoiByPoiSearch();
                }
            }
        });

        mCityPoiEt
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){
                        // Every text change starts a new search. Emptying the field resets the
                        // screen: the list is cleared, the map is shown again, the keyboard is
                        // hidden and the device is located again.
                        if (s.toString().trim().length() > 0) {
                            getPoiByPoiSearch();
                        } else {
                            setData(null);
                            showMapOrSearch(SHOW_MAP);
                            hideSoftinput();
                            locate();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable){
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                });

        mLocateIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });

    }

    @Override
    protected void onPause() {
        // MapView needs its host's lifecycle forwarded, so pause and resume are passed to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 被地图点击时触发,隐藏软键盘
     */
    private void hideSoftinput() {
        InputMethodManager im = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden by way of the search field's window token.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(mCityPoiEt.getWindowToken(), 0);
        }
    }

    /**
     * Only stops and hides the loading spinner.
     */
    private void updatePoiListAdapter() {
        mLoadingIv.clearAnimation();
        mLoadingIv.setVisibility(View.GONE);
    }

    private void updateCityPoiListAdapter() {
        showMapOrSearch(SHOW_SEARCH_RESULT);
    }

    @Override
    public void onDestroy() {
        mLocationBean = null;
        mLocateIb.setImageBitmap(null);
        mLocateIb.setImageResource(0);
        mLocateIb = null;

        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }

        if (mMapView != null) {
            mMapView.destroyDrawingCache();
            mMapView.onDestroy();
            mMapView = null;
        }

        if (mCityPoiEt != null) {
            mCityPoiEt.setBackgroundResource(0);
            mCityPoiEt = null;
        }

        mMarker = null;

        super.onDestroy();
        System.gc();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(ResourceIds.StringResIds.title_location);
        // Send works only after a POI has been chosen. It captures a 300x180 dp rectangle centred
        // on the map. For example, on a 1080x1500 px map with 900x540 px for that size, x = 90 and
        // y = 480, giving the rectangle (90, 480, 990, 1020).
        mToolbar.addTextMenuItem(ResourceIds.StringResIds.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sCurrentLocation != null) {
                    int mapWidth = mMapView.getWidth();
                    int mapHeight = mMapView.getHeight();

                    int width = ViewUtils.dp2Px(300);
                    int height = ViewUtils.dp2Px(180);
                    int x = (mapWidth - width) / 2;
                    int y = (mapHeight - height) / 2;

                    Rect rect = new Rect(x, y, x + width, y + height);

                    mMapView.getMap().snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {
                            // The saved path is published through the static field, the bitmap is
                            // recycled, and the activity finishes with an empty result intent.
                            sCurrentLocationBitmapFile = BitmapUtils.saveBitmap(snapshot, getMapBitmapFile());
                            snapshot.recycle();
                            final Intent intent = new Intent();
                            EchoLocationSelectActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void buildAdapterHolder() {
        // Each data class is mapped to its row holder, so one list can show either search results
        // or nearby POIs.
        mAdapter.build(LocationBean.class, PoiHolder.CityPoiHolder.class);
        mAdapter.build(PoiInfo.class, PoiHolder.PoiInfoHolder.class);
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    public static void open(IContext context, int selectLocationCode) {
        // The caller must handle selectLocationCode in onActivityResult and then read the static
        // getters.
        Intent intent = new Intent(context.getActivity(), EchoLocationSelectActivity.class);
        context.startActivityForResult(intent, selectLocationCode);
    }

    @Override
    public boolean enablePullToRefresh() {
        // The list is replaced wholesale by each search or geocode, so paging gestures are turned
        // off.
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void setData(int offset, List data) {
        super.setData(offset, data);
        // Auto-selects the first item of any non-empty list. For nearby lists this sets
        // sCurrentLocation without a tap.
        if(CollectionUtils.isNotEmpty(data)){
            onSelect(data.get(0));
        }
    }

    @Override
    public void onItemClick(PoiHolder holder) {
        hideSoftinput();
        // Cleared here as well as in onSelect, so the map move that follows does not trigger a
        // reverse geocode.
        isCanUpdateMap = false;
        onSelect(holder.getData());
    }

    private void onSelect(Object item){
        // Choosing a PoiInfo makes it the result, moves the map to it and shows its name.
        if (item instanceof PoiInfo) {// 查看附近，点击,poi
            sCurrentLocation =(PoiInfo) item;
            isCanUpdateMap = false;
            BaiduLocationHelper.moveMapTo(sCurrentLocation.location.latitude, sCurrentLocation.location.longitude, mBaiduMap);
            mLocationShowTv.setText(sCurrentLocation.name);
            showMapOrSearch(SHOW_MAP);
        } else {// 搜索，点击poi。
            // Any item that is not a PoiInfo is cast to LocationBean. Choosing a search result
            // does not set the result directly: it starts a reverse geocode whose nearby list then
            // auto-selects its first POI.
            LocationBean bean=(LocationBean) item;
            isCanUpdateMap = false;
            // 设置经纬度
            BaiduLocationHelper.moveMapTo(bean.getLatitude().doubleValue(), bean.getLongitude().doubleValue(), mBaiduMap);
            //显示地点
            mLocationShowTv.setText(bean.getAddress());
            //查看附近
            reverseGeoCode(new LatLng(bean.getLatitude(),bean.getLongitude()), false);
            if (mLoadingIv != null && mLoadingIv.getVisibility() == View.GONE) {
                loadingHandler.sendEmptyMessageDelayed(SHOW_SEARCH_RESULT, 0);
            }
            showMapOrSearch(SHOW_MAP);
        }
    }

    public File getMapBitmapFile(){
        // The file is named by the current time in milliseconds, so two snapshots in the same
        // millisecond would share a file.
        return new File(FilePathManager.getFilepath() + "/temp/" + System.currentTimeMillis() + ".png");
    }

    @Override
    protected int getToolbarFlags() {
        // The toolbar shows only the back action; Send is added separately in setupToolbar.
        return FLAG_BACK;
    }
}
