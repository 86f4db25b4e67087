// Stand-in for the Baidu Location SDK (com.baidu.location), which no public registry serves. Instead of
// Baidu's positioning service it reports the platform's last known location (GPS, then network
// provider) to the registered listeners, on the main thread, and while started it asks the platform's
// enabled providers for new fixes and reports each one as it comes. With no known location and no
// enabled provider (or no permission) the result has type TypeCriteriaException; with an enabled
// provider but no fix yet it waits for the provider's fix. It repeats every scan span (>= 1000 ms).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            if (location.getLocType() != BDLocation.TypeCriteriaException || !waitingForFix) {
                report(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    /** True while an enabled provider was asked for new fixes. */
    private boolean waitingForFix;

    /** New fixes of the platform's providers, reported as they come. */
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (started) {
                report(toBDLocation(fix, LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            requestUpdates();
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(updates);
        }
        waitingForFix = false;
    }

    private void report(BDLocation location) {
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }

    /** Asks each enabled provider for new fixes, at most one per scan span. */
    private void requestUpdates() {
        waitingForFix = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(option.getScanSpan(), 0), 0, updates,
                            Looper.getMainLooper());
                    waitingForFix = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
    }

    private static BDLocation toBDLocation(Location fix, int type) {
        BDLocation result = new BDLocation();
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setLocType(type);
        return result;
    }

    /**
     * The stand-in has no hotspot detection.
     */
    public boolean requestHotSpotState() {
        return false;
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return result;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation};
        for (int i = 0; i < providers.length; i++) {
            try {
                Location last = manager.getLastKnownLocation(providers[i]);
                if (last != null) {
                    return toBDLocation(last, types[i]);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        return result;
    }
}
