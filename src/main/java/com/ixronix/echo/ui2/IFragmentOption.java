/*
 * Declares two ways to set up a fragment, one of which also receives a bottom bar view.
 */
package com.ixronix.echo.ui2;

import android.support.v4.app.Fragment;
import android.view.View;

public interface IFragmentOption {

    public void setupFragment(Fragment fragment);
    public void setupFragment(Fragment fragment, View bottomBar);
}
