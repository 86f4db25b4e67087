package com.ixronix.echo.offline;

/**
 * Receives the click on one row of an item menu (SelectDialog, SelectMenuDialog): the row's menu
 * type and the item the menu was opened for.
 */
public interface MenuItemListener<T> {

    void onListMenuClick(int type, T item);
}
