// Stand-in for the Baidu Location SDK (com.baidu.location), which no public registry serves.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
