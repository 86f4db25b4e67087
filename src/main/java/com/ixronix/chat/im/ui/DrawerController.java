/*
 * Contract for opening and closing a drawer; the implementation decides what each call does.
 */
package com.ixronix.chat.im.ui;

public interface DrawerController {
    void openDrawer();
    void closeDrawer();
}
