/*
 * Hosts the identity upload screen by building the upload fragment and binding a new upload
 * presenter to it. Its newIntent factory stores the echo id under the extra key "id".
 */
package com.ixronix.echo.ui2.verified;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class VerifiedUploadInfoActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        VerifiedUploadInfoFragment fragment = VerifiedUploadInfoFragment.newInstance();
        fragment.setPresenter(new VerifiedUploadInfoPresenter(fragment));
        return fragment;
    }

    public static Intent newIntent(Context context, String echoId) {
        Intent intent = new Intent(context, VerifiedUploadInfoActivity.class);
        intent.putExtra("id", echoId);
        return intent;
    }
}
