/*
 * Gathers the map pages' layout, view, animation, drawable and string ids in nested groups. Each
 * constant only copies the matching R value, so the pages of this package use one place instead of
 * naming R directly.
 */
package com.ixronix.baidu.map;

import com.ixronix.echo.R;

/**
 * The resources of the map pages, grouped by kind, so the pages of this package name them in one
 * place.
 */
public class ResourceIds {

    public static class LayoutResIds {
        /**
         * These are copies of R values; a renamed or deleted resource shows up here as a compile
         * error.
         */
        public static final int mapview_location_poi = R.layout.mapview_location_poi;
        public static final int item_location_poi = R.layout.item_location_poi;
        public static final int activity_echo_map = R.layout.activity_echo_map;
    }

    public static class ViewResIds {
        public static final int ibMLLocate = R.id.ibMLLocate;
        public static final int etMLCityPoi = R.id.etMLCityPoi;
        public static final int tvShowLocation = R.id.tvShowLocation;
        public static final int ivMLPLoading = R.id.ivMLPLoading;
        public static final int mMapView = R.id.mMapView;
        public static final int map_layout = R.id.map_layout;
        public static final int poi_name_tv = R.id.poi_name_tv;
        public static final int poi_address_tv = R.id.poi_address_tv;
        /**
         * The MapView that EchoMapActivity looks up in activity_echo_map.
         */
        public static final int echo_map_view = R.id.echo_map_view;
    }

    public static class AnimationResIds {
        public static final int dialog_loading_animation = R.anim.dialog_loading_animation;
    }

    public static class DrawableResIds {
        /**
         * The marker image that EchoMapActivity places at the shown point.
         */
        public static final int point = R.drawable.point;
    }

    public static class StringResIds {
        public static final int title_location = R.string.title_location;
        public static final int send = R.string.send;
    }
}
