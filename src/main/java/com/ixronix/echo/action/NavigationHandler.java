/*
 * Abstract contract for navigation, login, toast, player and page-lifecycle hooks, extended by
 * EchoNavigationHandler and also implementing EchoFragmentProxy.
 */
package com.ixronix.echo.action;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.base.ICurrentPage;

public abstract class NavigationHandler implements EchoFragmentProxy {

    public abstract Dialog showActionDialog(LibFragment f);

    public abstract RelativeLayout findContentLayout(ViewGroup v);

    public abstract void openLoadingPage(Activity context);

    public abstract void dispatchTouch(Activity activity, MotionEvent ev);

    /**
     * Paired with onPagePause; the Echo implementation starts analytics and page logging here and
     * ends them there.
     */
    public abstract void onPageResume(Activity activity, ICurrentPage i);

    public abstract void showSearch(Activity context, String string);

    public abstract void autoLogin(IContext iContext);

    public abstract void showToast(String content);

    public abstract boolean isMusicPlaying();

    public abstract void openPlayer(Activity activity);

    public abstract void onPagePause(Activity activity, ICurrentPage i);

    /**
     * Paired with onFragmentPause; the Echo implementation posts the analytics page start and end
     * calls 16 ms after each.
     */
    public abstract void onFragmentResume(LibFragment f);

    public abstract void onFragmentPause(LibFragment f);

    public abstract void backToMain(LibFragment fragment);

    /**
     * Returns Object; the Echo implementation returns its logout request.
     */
    public abstract Object startLogin(LibFragment f);
}
