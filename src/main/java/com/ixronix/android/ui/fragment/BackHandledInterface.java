package com.ixronix.android.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Host (activity or dialog) that routes the back key to the page shown in it; each page reports
 * itself when it becomes the selected one.
 */
public interface BackHandledInterface {
    void setSelectedFragment(Fragment selectedFragment);
}
