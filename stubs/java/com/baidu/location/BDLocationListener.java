// Stand-in for Baidu location SDK's BDLocationListener: receives the fixes of the LocationClient stand-in.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
