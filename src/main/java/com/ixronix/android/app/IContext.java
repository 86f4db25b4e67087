/*
 * Declares the host that holders and helpers call instead of a concrete Activity or Fragment. It
 * covers view lookup, resources, the fragment manager, toasts, strings, starting activities,
 * finishing and resume state. It also inherits the loading-progress and fragment-state calls.
 */
package com.ixronix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixronix.android.data.model.IKeepProguard;

public interface IContext  extends ILoadingProgress,IFragmentState ,IKeepProguard {

    <T extends View> T findView(View view, @IdRes int id);
    FragmentActivity getActivity();
    Resources getResource();
    FragmentManager getSupportFragmentManager();
    void toast(CharSequence message);
    void toast(@StringRes int message);
    String getString(int id);
    String getString(int id, Object... formatArgs);
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int resultCode);
    void showActivity(Class<? extends Activity> clazz, Bundle args);
    void showActivity(Class<? extends Activity> clazz);
    void finish();

    boolean isResume();
    String getPackageName();
}
