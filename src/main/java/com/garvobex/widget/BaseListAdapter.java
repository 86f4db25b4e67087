package com.garvobex.widget;

/**
 * The list adapter a row holder belongs to (implemented by com.garvobex.base.BaseListAdapter).
 */
public interface BaseListAdapter extends ItemAdapter {
}
