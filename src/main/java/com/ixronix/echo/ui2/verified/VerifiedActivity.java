/*
 * Hosts the verification prompt screen. onCreatePane builds the fragment, binds a new presenter to
 * it and gives the presenter the prompt text from the launching intent. The newIntent factories
 * store the echo id under "id" and the prompt under "EXTRA_STRING"; the fragment and presenter
 * later read the id back through getIntent().
 */
package com.ixronix.echo.ui2.verified;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class VerifiedActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        // Swipe-to-finish is off, so the user leaves this screen through onBackPressed or the
        // fragment's buttons.
        setCanSwipeFinish(false);
        VerifiedFragment fragment = VerifiedFragment.newInstance();
        VerifiedPresenter presenter = new VerifiedPresenter(fragment);
        Intent intent = getIntent();
        if (intent != null) {
            String message = intent.getStringExtra("EXTRA_STRING");
            // If the extra is missing, this is null, and the presenter later passes that null
            // straight to the message view.
            presenter.setMessage2(message);
        }
        fragment.setPresenter(presenter);
        return fragment;
    }

    public static Intent newIntent(Context context, String echoId) {
        // The short form sends an empty prompt, so the message view shows no text.
        return newIntent(context, echoId, "");
    }

    public static Intent newIntent(Context context, String echoId, String promptMessage) {
        Intent intent = new Intent(context, VerifiedActivity.class);
        intent.putExtra("id", echoId);
        intent.putExtra("EXTRA_STRING", promptMessage);
        return intent;
    }

    /**
     * Back does not call super, so the activity is not finished; the main screen opens on the echo
     * tab instead.
     */
    @Override
    public void onBackPressed() {
      EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
    }
}
