// Stand-in for Baidu location SDK's LocationClient: reports the last known location of Android's LocationManager
// (GPS, else network) with the city from Geocoder; with none it reports TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Only requestLocation delivers a fix in this stub. It posts the fix to the main looper, and each
 * listener gets it only while started is true. Baidu's client also reports after start() and at
 * the scan span set through setLocOption. This stub ignores setLocOption, setDebug and
 * requestOfflineLocation.
 */
public class LocationClient {
    /** The phone's Geocoder; a run may hand in one whose answers it has set. */
    public static Geocoder geocoder;
    private Context context;
    private List listeners = new ArrayList();
    private boolean started;
    private Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void setDebug(boolean debug) {
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(locate());
            }
        });
    }

    public void requestOfflineLocation() {
    }

    private void report(BDLocation location) {
        for (Object listener : new ArrayList(listeners)) {
            if (started) {
                ((BDLocationListener) listener).onReceiveLocation(location);
            }
        }
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int type = BDLocation.TypeGpsLocation;
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            type = BDLocation.TypeNetWorkLocation;
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
        }
        String city = null;
        try {
            List addresses = (geocoder != null ? geocoder : new Geocoder(context, Locale.CHINA)).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = ((Address) addresses.get(0)).getLocality();
            }
        } catch (IOException e) {
        }
        return new BDLocation(type, last.getLatitude(), last.getLongitude(), city);
    }
}
