/*
 * Declares the two sides of the identity upload screen. The presenter's verify takes a name, ID
 * number and picture path. The view shows and hides progress, shows a success dialog and accepts
 * auto-filled values.
 */
package com.ixronix.echo.ui2.verified;

import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.ui2.bell.choose.PresenterBindable;

public interface VerifiedUploadInfoContract {
    interface VerifiedUploadInfoViewContract extends PresenterBindable<VerifiedUploadInfoPresenterContract> {
        void addProgressBar();

        void hideProgressBar();

        FragmentActivity getActivity();

        void showSubmitSuccessDialog(String title, String message);

        void autoFill(String... args);
    }

    interface VerifiedUploadInfoPresenterContract {
        void verify(String userName, String IdNum, String picPath);
    }
}
