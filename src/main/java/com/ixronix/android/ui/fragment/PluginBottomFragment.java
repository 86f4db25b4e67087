package com.ixronix.android.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.ixronix.echo.base.BaseBottomFragment;

/**
 * Bottom panel of a plugin page: the app's bottom panel ({@link BaseBottomFragment}) that a
 * plugin shows with or without its slide-in animation.
 */
public abstract class PluginBottomFragment extends BaseBottomFragment {

    /**
     * @param animated true slides the panel in with getShowCustomAnimations()
     */
    public void show(FragmentManager fm, boolean animated) {
        if (animated) {
            show(fm);
        } else {
            showNoAnim(fm);
        }
    }
}
