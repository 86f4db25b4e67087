// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which no public registry serves. There are no map
// tiles: the map keeps its status (centre, zoom) and overlays, tells the listeners about status changes
// and snapshots the MapView's own drawing.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapClickListener clickListener;
    private boolean myLocationEnabled;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        if (statusChangeListener != null) {
            // All three callbacks fire back to back with the final status, where the SDK reports
            // start, progress and finish as the move happens.
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
        mapView.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The SDK animates the change over time; here the status jumps at once through
        // setMapStatus.
        setMapStatus(update);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    void performClick() {
        if (clickListener != null) {
            // Passes the map's centre, not the tapped point the SDK gives, and onMapPoiClick is
            // never called.
            clickListener.onMapClick(status.target);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    /**
     * Draws the map view into a bitmap and hands the part inside rect (clipped to the view) to the
     * callback on the main thread.
     */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        int w = Math.max(1, mapView.getWidth());
        int h = Math.max(1, mapView.getHeight());
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(full));
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, w, h)) {
            r.set(0, 0, w, h);
        }
        final Bitmap part = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
        mapView.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(part);
            }
        });
    }
}
