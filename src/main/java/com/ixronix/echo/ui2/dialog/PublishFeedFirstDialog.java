/*
 * Introduces feed publishing. The message is assembled from string resources with some words
 * highlighted, and the start button opens PublishFeedActivity and then dismisses.
 */
package com.ixronix.echo.ui2.dialog;

import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;

public class PublishFeedFirstDialog extends BasePromptDialog {

    private View     mBtnStart;
    private TextView mTvMessage;

    public static PublishFeedFirstDialog show(FragmentManager fm) {
        PublishFeedFirstDialog dialog = new PublishFeedFirstDialog();
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected void initViews() {
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        // The plain fragments and the words to emphasize go in as two separate arrays with a
        // highlight color. The two literal entries act as separators in the first array, so when
        // changing the wording keep both arrays in the same order.
        Spanned content = StringUtils.getHtmlString(new String[] {
                getString(R.string.support_publish)
                , "\u3001", "\u3001"
                , getString(R.string.dynamic_will_show_in), getString(R.string.in)
        }, new String[] {
                getString(R.string.profile_entry_echo)
                , getString(R.string.characters)
                , getString(R.string.image)
                , getString(R.string.feed_persional_homeage)
        }, "#00AE05");
        mTvMessage.setText(content);
        mBtnStart = findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublish();
            }
        });
    }

    private void startPublish() {
        // Opens the publishing screen before closing this dialog.
        showActivity(PublishFeedActivity.class);
        dismiss();
    }

    /**
     * Fixed tag used by show().
     */
    @Override
    protected String TAG() {
        return "FEED_FIRST_DIALOG";
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_publish_feed_first;
    }
}
