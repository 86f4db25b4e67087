package com.ixronix.echo.ui;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Pane of a multi-step flow (shop, order, payment): replace stacks the next step on top of this
 * pane, in the same container, and back returns to it. A pane shown again that way reloads its
 * data through refreshDate.
 */
public class EchoRefreshFragment extends EchoBaseFragment {

    /**
     * Shows a new clazz pane (with args as its arguments) over this one and returns it; the step is
     * on the back stack under tagFragmentName. anims are the enter / exit (/ pop enter / pop exit)
     * animations, none for no animation.
     */
    public <T extends Fragment> T replace(Class<T> clazz, String tagFragmentName, Bundle args, @AnimRes int... anims) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || getActivity() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T fragment = (T) Fragment.instantiate(getActivity(), clazz.getName(), args);
        FragmentTransaction ft = fm.beginTransaction();
        if (anims != null && anims.length >= 4) {
            ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        } else if (anims != null && anims.length >= 2) {
            ft.setCustomAnimations(anims[0], anims[1]);
        }
        ft.hide(this);
        ft.add(getId(), fragment, tagFragmentName);
        ft.addToBackStack(tagFragmentName);
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !isDestroy) {
            refreshDate();
        }
    }
}
