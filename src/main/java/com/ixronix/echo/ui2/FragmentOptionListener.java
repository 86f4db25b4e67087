package com.ixronix.echo.ui2;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Set on a fragment by the screen hosting it, which is told once the fragment's views have been
 * created.
 */
public interface FragmentOptionListener {

    void onViewCreate(Fragment fragment, Bundle savedInstanceState);
}
