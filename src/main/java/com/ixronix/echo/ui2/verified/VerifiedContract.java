/*
 * Declares the two sides of the verification prompt screen. The view shows a message and exposes
 * its Activity, and the presenter loads that message and opens the upload step.
 */
package com.ixronix.echo.ui2.verified;

import android.app.Activity;

import com.ixronix.echo.ui2.bell.choose.PresenterBindable;

public interface VerifiedContract {
    interface VerifiedViewContract extends PresenterBindable<VerifiedPresenterContract> {
        void setMessage(String message);

        void finishActivity();

        void back();

        Activity getActivity();
    }

    interface VerifiedPresenterContract {
        void loadMessage();

        void openUploadInfo();
    }
}
