/*
 * Wraps one location client shared by the whole process. The first getInstance call builds the
 * client from the application context, and every call, the first included, sets the callback.
 * Later contexts are ignored, so each fix goes to whichever callback was set last, along with a
 * flag for GPS or network origin. Callers start and stop updates on the shared client.
 */
package com.jalvira.push;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位，每次定位结果交给当前的回调
 */
public class LocationService {

    private static LocationService sInstance;

    private final LocationClient mClient;
    private ILocationService mCallback;

    private LocationService(Context context) {
        mClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Any other location type reaches the callback with state false.
                boolean state = location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation;
                // getInstance sets mCallback before it returns the instance, so it is set once a
                // caller can start updates.
                mCallback.LocationCallback(location, state);
            }
        });
    }

    public static synchronized LocationService getInstance(ILocationService callback, Context context) {
        if (sInstance == null) {
            sInstance = new LocationService(context);
        }
        sInstance.mCallback = callback;
        return sInstance;
    }

    public void startLocation() {
        mClient.start();
    }

    public void stopLocation() {
        mClient.stop();
    }

    public interface ILocationService {
        void LocationCallback(BDLocation location, boolean state);
    }
}
