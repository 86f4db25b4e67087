package com.garvobex.widget;

/**
 * A fragment that hosts list items directly, without an adapter in between.
 */
public interface FragmentHost extends ItemAdapter {
}
