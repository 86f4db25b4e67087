/*
 * Shows a fixed screen titled add_echo with a tip text from the EXTRA_STRING extra.
 * Swipe-to-finish and the top-left button are turned off. The back key opens the main activity on
 * the echo tab instead of simply finishing. A preview view opens EchoPreviewActivity for the "id"
 * extra. newIntent builds an intent carrying both extras.
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class EchoCheckingActivity extends EchoBaseActivity {

    /**
     * No layout resources or pane are supplied; the content is set directly with setContentView in
     * onCreate.
     */
    @Override
    public Integer[] layoutRes() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanSwipeFinish(false);
        setContentView(R.layout.echo_checking_activity);
        findViewById(R.id.top_left_imagebutton).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText(R.string.add_echo);
        findViewById(R.id.preview_echo_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Preview opens only when the starting intent carries a non-empty id; otherwise
                // the click does nothing.
                if (intent != null) {
                    String id = intent.getStringExtra("id");
                    if (!TextUtils.isEmpty(id)) {
                        startActivity(EchoPreviewActivity.newIntent(EchoCheckingActivity.this, id));
                    }
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String tips = intent.getStringExtra("EXTRA_STRING");
            TextView tipText = (TextView) findViewById(R.id.content_tips);
            // A missing EXTRA_STRING yields null, which TextView shows as empty text.
            tipText.setText(tips);
        }

    }

    @Override
    protected LibFragment onCreatePane() {
        return null;
    }


    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it opens the main screen on the echo tab.
        EchoMainActivity.open(this, EchoUtils.TabType.echo);
    }

    public static Intent newIntent(Context context, String id,String tips) {
        Intent intent = new Intent(context, EchoCheckingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("EXTRA_STRING",tips);
        return intent;
    }
}
