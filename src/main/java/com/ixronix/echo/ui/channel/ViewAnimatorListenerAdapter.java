/*
 * Supplies empty start and cancel callbacks, so subclasses need only implement onAnimationEnd.
 */
package com.ixronix.echo.ui.channel;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

public abstract class ViewAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationCancel(View view) {

    }
}
