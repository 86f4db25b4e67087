// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which no public registry serves: a point of
// interest tapped on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    public String name;
    public LatLng position;

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
