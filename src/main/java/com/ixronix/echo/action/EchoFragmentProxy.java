package com.ixronix.echo.action;

import android.app.Activity;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;

/**
 * What the old base fragments ask of the app module: login, the loading page, search, the player
 * page and the page log. NavigationHandler implements it, so the handler registered with
 * APPConfig.putObject answers APPConfig.getObject(EchoFragmentProxy.class) too.
 */
public interface EchoFragmentProxy {

    void openLoadingPage(Activity context);

    void showSearch(Activity context, String string);

    void openPlayer(Activity activity);

    void autoLogin(IContext iContext);

    void showToast(String content);

    void onFragmentResume(LibFragment f);

    void onFragmentPause(LibFragment f);

    void backToMain(LibFragment fragment);

    Object startLogin(LibFragment f);
}
