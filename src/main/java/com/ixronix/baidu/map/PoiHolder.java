/*
 * One list row holding two text views. Each subclass casts its data item to its own type and hands
 * its name and address to show. An item of the other type fails with a ClassCastException.
 */
package com.ixronix.baidu.map;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixronix.android.ui.adapter.BaseRVAdapter;

/**
 * Row of the place list in EchoLocationSelectActivity: name and address. CityPoiHolder shows a
 * place search result (LocationBean), PoiInfoHolder a place near the map centre (PoiInfo).
 */
public class PoiHolder extends BaseRVAdapter.BaseViewHolder<Object> {
    protected TextView mNameTv;
    protected TextView mAddressTv;

    public PoiHolder(ViewGroup parent) {
        super(parent, ResourceIds.LayoutResIds.item_location_poi);
        mNameTv = (TextView) findViewById(ResourceIds.ViewResIds.poi_name_tv);
        mAddressTv = (TextView) findViewById(ResourceIds.ViewResIds.poi_address_tv);
    }

    /**
     * When name is null the address moves up into the name line and the second line is cleared.
     * For example, (null, "5 Main St") shows "5 Main St" on top and nothing below.
     */
    protected void show(String name, String address) {
        mNameTv.setText(name != null ? name : address);
        mAddressTv.setText(name != null ? address : null);
    }

    public static class CityPoiHolder extends PoiHolder {
        public CityPoiHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void setData(Object data) {
            // The base holder gets the item first; the row's text is filled in after that.
            super.setData(data);
            LocationBean bean = (LocationBean) data;
            show(bean.getName(), bean.getAddress());
        }
    }

    public static class PoiInfoHolder extends PoiHolder {
        public PoiInfoHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            PoiInfo info = (PoiInfo) data;
            show(info.name, info.address);
        }
    }
}
