// Stand-in for Baidu location's BDLocationListener: told of each located position.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
