/*
 * Holds one base IContext, fixed at construction. Each method does or returns exactly what the
 * base does with the same arguments, and adds no checks or state of its own. Wrappers can be
 * nested, each passing the call on to the next until a concrete context answers it. The base must
 * not be null: the constructor does not check it, and every forwarded call dereferences it.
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

import rx.Observable;

/**
 * An IContext that forwards every call to another one. Subclasses add their own listener
 * interfaces, so that holders given this context can reach them.
 */
public class ContextWrapper implements IContext {

    /**
     * Final, so the target cannot be replaced after construction; subclasses reach it through
     * getBaseContext.
     */
    private final IContext mBase;

    public ContextWrapper(IContext base) {
        mBase = base;
    }

    /**
     * Returns only the directly wrapped context, which may itself be a wrapper.
     */
    public IContext getBaseContext() {
        return mBase;
    }

    @Override
    public <T extends View> T findView(View view, @IdRes int id) {
        return mBase.findView(view, id);
    }

    @Override
    public FragmentActivity getActivity() {
        return mBase.getActivity();
    }

    @Override
    public Resources getResource() {
        return mBase.getResource();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return mBase.getSupportFragmentManager();
    }

    @Override
    public void toast(CharSequence message) {
        mBase.toast(message);
    }

    @Override
    public void toast(@StringRes int message) {
        mBase.toast(message);
    }

    @Override
    public String getString(int id) {
        return mBase.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return mBase.getString(id, formatArgs);
    }

    @Override
    public void startActivity(Intent intent) {
        mBase.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int resultCode) {
        mBase.startActivityForResult(intent, resultCode);
    }

    @Override
    public void showActivity(Class<? extends Activity> clazz, Bundle args) {
        mBase.showActivity(clazz, args);
    }

    @Override
    public void showActivity(Class<? extends Activity> clazz) {
        mBase.showActivity(clazz);
    }

    @Override
    public void finish() {
        mBase.finish();
    }

    @Override
    public boolean isResume() {
        return mBase.isResume();
    }

    @Override
    public String getPackageName() {
        return mBase.getPackageName();
    }

    @Override
    public void showProgress(@StringRes int resId) {
        mBase.showProgress(resId);
    }

    @Override
    public void showProgress(CharSequence message) {
        mBase.showProgress(message);
    }

    @Override
    public void hideProgress() {
        mBase.hideProgress();
    }

    /**
     * Returns the base's Observable object itself, so subscribers here and on the base observe the
     * same stream.
     */
    @Override
    public Observable viewPrepare() {
        return mBase.viewPrepare();
    }

    @Override
    public boolean isAdded() {
        return mBase.isAdded();
    }

    /**
     * This query, like isResume and isAdded, reports the base's lifecycle state, because the
     * wrapper keeps none of its own.
     */
    @Override
    public boolean isDestroy() {
        return mBase.isDestroy();
    }
}
