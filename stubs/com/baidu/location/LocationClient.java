// Stand-in for Baidu location's LocationClient. Baidu's location server can't be reached, so it
// hands on to the platform: positions from the enabled providers of LocationManager and, when the
// option asks for it, the address from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final LocationListener mPlatformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location, findAddress(location));
            for (BDLocationListener listener : mListeners) {
                listener.onReceiveLocation(bdLocation);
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
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        for (String provider : mLocationManager.getProviders(true)) {
            // With minTime and minDistance at 0, every enabled provider reports each change until
            // stop(), while Baidu's client, with its default scan span of 0, locates only once.
            mLocationManager.requestLocationUpdates(provider, 0, 0, mPlatformListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        mLocationManager.removeUpdates(mPlatformListener);
    }

    private Address findAddress(Location location) {
        if (mOption.isNeedAddress) {
            try {
                List<android.location.Address> found = new Geocoder(mContext)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    return new Address(found.get(0).getAddressLine(0), found.get(0).getLocality());
                }
            } catch (IOException e) {
                Log.w("LocationClient", "no address: " + e);
            }
        }
        return new Address(null, null);
    }
}
