// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which no public registry serves: what
// BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
