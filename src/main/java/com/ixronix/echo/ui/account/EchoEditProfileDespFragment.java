/*
 * Edits the user's profile description with a live "length/140" counter. initView fills the field
 * from the ARGS_USER_DESP argument and turns the counter red whenever the text goes over 140. The
 * length comes from StringUtils.calculateLength, not from the raw character count. The finish
 * button rejects text over the limit with a toast; otherwise it returns the text to the caller
 * with RESULT_CODE_OK and closes the activity.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.utils.KeyboardUtils;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.SettingsUtils;

public class EchoEditProfileDespFragment extends EchoBaseFragment {
    private EditText   mEditDesp;
    private String     mUserDesp;
    private TextView   mTvNum;
    private int DESCRIPTION_MAX_LENGTH = 140;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_edit_profile_desp, null);
    }

    @Override
    public void initView() {
        super.initView();
        mEditDesp= (EditText) findViewById(R.id.edit_desp);
        mTvNum= (TextView) findViewById(R.id.tv_num);
        // The starting text comes from the fragment arguments, which must be set before initView
        // runs.
        mUserDesp=getArguments().getString(EchoEditProfileDespActivity.ARGS_USER_DESP);
        showLeftIbOrBtn(true);
        showRightIbOrBtn(false);
        mTopBar.getRightTextView().setText(R.string.profile_user_summary_finish);
        setTitle(R.string.profile_user_summary);
        mTvNum.setText("" + DESCRIPTION_MAX_LENGTH);
        mEditDesp.setText(mUserDesp);
        // Places the cursor after the existing text, so typing adds to the end.
        mEditDesp.setSelection(mEditDesp.length());
        mTvNum.setText(StringUtils.calculateLength(mUserDesp) + "/" + DESCRIPTION_MAX_LENGTH);
        mEditDesp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // For example, text measuring 150 shows "150/140" in red, and deleting back to 140
                // shows "140/140" in grey again.
                int length = StringUtils.calculateLength(s.toString());
                mTvNum.setText(length + "/" + DESCRIPTION_MAX_LENGTH);
                if (length > DESCRIPTION_MAX_LENGTH) {
                    mTvNum.setTextColor(Color.RED);
                } else {
                    mTvNum.setTextColor(Color.parseColor("#666666"));
                }
            }
        });
        // Focus is requested in a posted Runnable, which runs after initView returns rather than
        // during it.
        mEditDesp.post(new Runnable() {
            public void run() {
                mEditDesp.requestFocus();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is destroyed, the activity's soft input mode is set to hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onRightClick(View v) {
        // The limit check measures the trimmed text, but the extra returns the untrimmed field
        // text. For example, text measuring 140 plus trailing spaces passes the check and is
        // returned with its spaces.
        if (StringUtils.calculateLength(mEditDesp.getText().toString().trim()) > DESCRIPTION_MAX_LENGTH) {
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.description_over_long);
            hideProgress();
            return;
        }
        KeyboardUtils.hideSoftInput();
        Intent intent = new Intent(getActivity(), EchoEditProfileActivity.class);
        intent.putExtra(EchoEditProfileDespActivity.EXTRA_USER_DESP,mEditDesp.getText().toString());
        getActivity().setResult(EchoEditProfileDespActivity.RESULT_CODE_OK,intent);
        getActivity().finish();
    }

    /**
     * PlayResult events need no handling on this screen.
     */
    @Override
    public void onEventMainThread(final PlayResult result) {

    }

}
