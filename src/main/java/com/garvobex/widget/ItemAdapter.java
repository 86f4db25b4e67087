package com.garvobex.widget;

/**
 * The owner of list items (an adapter, or a fragment that hosts items itself) that an item is
 * created for.
 */
public interface ItemAdapter {
}
