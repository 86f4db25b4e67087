/*
 * Shows one point on a map. open packs the latitude and longitude text into the intent, and
 * onCreate parses them back to doubles and places a point marker there at zoom 16. The MapView's
 * resume, pause and destroy follow the activity's own.
 */
package com.ixronix.baidu.map;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.base.BaseActivity;

/**
 * Shows a location sent in a chat on the map, with a marker at it.
 */
public class EchoMapActivity extends BaseActivity {
    /**
     * Extra keys shared by open (writer) and onCreate (reader); both must change together.
     */
    private static final String EXTRA_LAT = "lat";
    private static final String EXTRA_LNG = "lng";

    private MapView mMapView;

    @Override
    protected int contentLayoutRes() {
        return ResourceIds.LayoutResIds.activity_echo_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the SDK is ready before the layout holding the MapView is
        // inflated; the findViewById just after it depends on that layout.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(ResourceIds.ViewResIds.echo_map_view);
        BaiduMap map = mMapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        // A missing or unreadable extra becomes 0, so the marker then lands at latitude 0,
        // longitude 0.
        double lat = parse(getIntent().getStringExtra(EXTRA_LAT));
        double lng = parse(getIntent().getStringExtra(EXTRA_LNG));
        BaiduLocationHelper.addMarker(lat, lng, ResourceIds.DrawableResIds.point, map, 0, true);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(ResourceIds.StringResIds.title_location);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity itself, the reverse of the order in onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Null or non-numeric text gives 0 instead of an exception; for example " 31.25 " is trimmed
     * and gives 31.25, and "abc" gives 0.
     */
    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * lat and lng as the chat message carries them (text).
     */
    public static void open(IContext context, String lat, String lng) {
        Intent intent = new Intent(context.getActivity(), EchoMapActivity.class);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LNG, lng);
        context.startActivity(intent);
    }
}
