package com.ixronix.proxy.ui;

import com.ixronix.android.data.model.IKeepProguard;

/**
 * toolbar
 */

public interface IToolbar extends IKeepProguard {

    int FLAG_EMPTY = 0x00;
    /**
     * All 32 bits are set, which equals -1 as an int.
     */
    int FLAG_NONE = 0xffffffff;
    int FLAG_BACK = 0x01;
    int FLAG_DISK = FLAG_BACK << 1;
    int FLAG_LINE = FLAG_BACK << 2;
    int FLAG_DARK = FLAG_BACK << 3;

    void setBackgroundColor(int color);

}
