// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): it hands on
// to Android's LocationManager (last known fix) and android.location.Geocoder for the address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's last known location and its address off the main thread, then hands one
 * BDLocation to the registered listener on the main thread, unless the client was stopped first.
 */
public class LocationClient {

    private final Context context;
    private LocationClientOption option = new LocationClientOption();
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
    }

    /** Ends the request: a fix that has not been handed over yet is dropped. */
    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        Location fix = lastKnownFix();
        if (fix == null || !option.isNeedAddress() || !Geocoder.isPresent()) {
            return new BDLocation(null, null, null, null);
        }
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return new BDLocation(null, null, null, null);
            }
            Address a = found.get(0);
            return new BDLocation(a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getAddressLine(0));
        } catch (IOException e) {
            return new BDLocation(null, null, null, null);
        }
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // Without the location permission the device gives no fix.
            return null;
        }
        return best;
    }
}
