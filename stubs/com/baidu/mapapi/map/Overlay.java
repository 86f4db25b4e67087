// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which no public registry serves: something drawn on
// the map; remove() takes it off again.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
