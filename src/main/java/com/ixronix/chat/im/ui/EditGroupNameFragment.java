/*
 * Edits a group name, prefilled from the GroupInfo in "EXTRA_DATA" or, without it, from the
 * current account's name. The hint line ends with a colored, clickable customer-service label that
 * opens the dialer with the phone number from the system settings. Finish returns a non-empty name
 * under "name" or shows a toast.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.utils.AccountManager;

public class EditGroupNameFragment extends BaseFragment {
    EditText mNameEt;
    TextView mHintTv;

    GroupInfo mGroupInfo;

    @Override
    protected void findViews() {
        super.findViews();
        if (null != getArguments() && null != getArguments().getSerializable("EXTRA_DATA")) {
            mGroupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
        }
        mNameEt = (EditText) findViewById(R.id.name_et);
        // The account name is the fallback only when no GroupInfo argument was given.
        String name = mGroupInfo != null ? mGroupInfo.getName() : AccountManager.getCurrentAccount().getName();
        mNameEt.setText(name);
        mNameEt.setSelection(mNameEt.length());
        setTitle(R.string.group_name);
        mHintTv = (TextView) findViewById(R.id.hint_tv);
        String hiit_prefix = getString(R.string.edit_group_name_hint);
        String custom_service = getString(R.string.echo_official_customer_service);
        // The label is appended to the prefix, so its span starts at the prefix length. With a
        // 10-character prefix and a 4-character label, both spans cover characters 10 to 14.
        String content = hiit_prefix + custom_service;

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(-9513620);


        // The color span and the click span cover the same range, so the colored text is exactly
        // what responds to taps.
        spannableString.setSpan(foregroundColorSpan, hiit_prefix.length(), hiit_prefix.length() + custom_service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                callCustomService();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping super leaves the default link color and underline unapplied, so the
                // label keeps the ForegroundColorSpan color with no underline.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, hiit_prefix.length(), hiit_prefix.length() + custom_service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHintTv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mHintTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_edit_group_name;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.addTextMenuItem(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameStr = mNameEt.getText().toString();
                // TextUtils.isEmpty checks only the length, so a name made only of spaces is
                // accepted.
                if (!TextUtils.isEmpty(nameStr)) {
                    Intent intent = new Intent();
                    intent.putExtra("name", nameStr);
                    finish(intent);
                } else {
                    toast(R.string.pls_input_group_name);
                }
            }
        }).setTextColor(-9513620);
    }
    private void callCustomService() {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call, so no
        // call permission is needed.
        Uri uri = Uri.parse("tel:" + MSystem.getSystemSetting().getCustom_service_telephone());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }
}
