/*
 * Prompt dialog for the Mitc group point rules, with a visible close icon. Its confirm button
 * opens Mitc, and its rule line ends in a tappable link that opens Mitc sharing. Both actions
 * dismiss the dialog after starting.
 */
package com.ixronix.chat.im.ui;

import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.utils.MitcManager;
import com.ixronix.echo.utils.TextSpanUtils;

public class PointMitcDialog extends BasePromptDialog {

    @Override
    protected void initViews() {
        mIvClose.setVisibility(View.VISIBLE);
        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MitcManager.getInstance().openMitc(getActivity());
                dismissAllowingStateLoss();
            }
        });
        renderSpan();
    }

    private void renderSpan() {
        TextView tvSpan = (TextView) findViewById(R.id.tv_span);
        DelayClickListener listener = new DelayClickListener() {
            @Override
            public void click(View v) {
                MitcManager.getInstance().openMitcShare(getActivity());
                dismissAllowingStateLoss();
            }
        };
        TextSpanUtils.ClickListenerSpan span = new TextSpanUtils.ClickListenerSpan(listener);
        span.setColor(0xff4990E2);
        String point = getString(R.string.mitc_point_rule3);
        String str = getString(R.string.my_invite_picture);
        SpannableString spannableString = new SpannableString(point + str);
        // The span covers only the appended invite text, leaving the rule itself plain. With a
        // 20-character rule and 6-character invite text, it runs from 20 to 26.
        spannableString.setSpan(span, point.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSpan.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the click span.
        tvSpan.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_mitc_group_point;
    }

    public static void show(FragmentManager fragmentManager) {
        PointMitcDialog dialog = new PointMitcDialog();
        dialog.show(fragmentManager, "PointMitcDialog");
    }
}
