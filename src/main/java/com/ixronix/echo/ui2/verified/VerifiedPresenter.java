/*
 * Holds the prompt text for the verification screen and pushes it to the view on request. On
 * "right now" it reads the echo id from the hosting activity's intent and starts the upload
 * activity with that id.
 */
package com.ixronix.echo.ui2.verified;

import android.content.Intent;
import android.text.TextUtils;

public class VerifiedPresenter implements VerifiedContract.VerifiedPresenterContract {
    private VerifiedContract.VerifiedViewContract view;
    private String message;

    public VerifiedPresenter(VerifiedContract.VerifiedViewContract view) {
        this.view = view;
    }

    @Override
    public void loadMessage() {
        view.setMessage(message);
    }

    @Override
    public void openUploadInfo() {
        Intent intent = view.getActivity().getIntent();
        if (intent != null) {
            String echoId = intent.getStringExtra("id");
            // An empty or missing id means no screen is started.
            if (!TextUtils.isEmpty(echoId)) {
                view.getActivity().startActivity
                        (VerifiedUploadInfoActivity.newIntent(view.getActivity(), echoId));
            }
        }
    }

    /**
     * Only stores the text; the view sees it when loadMessage runs.
     */
    public void setMessage2(String message) {
        this.message = message;
    }
}
