/*
 * Callback for deleting one item, passed as an untyped object.
 */
package com.ixronix.echo.ui.friend;

public interface DeleteItemListener {

    void deleteItem(Object o);

}
