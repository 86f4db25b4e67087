// Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no public registry serves.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
