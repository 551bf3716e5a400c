// Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry).
package com.baidu.location;

/**
 * Receives the location that LocationClient found.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
