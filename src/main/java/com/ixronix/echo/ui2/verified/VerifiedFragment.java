/*
 * Shows the verification prompt with two choices. "Not now" returns to the main screen, and "right
 * now" asks the presenter to open the upload step. initView registers both buttons, hides the
 * top-left button and then calls mPresenter.loadMessage. Because of that call, setPresenter must
 * run before the view is initialised, as VerifiedActivity does.
 */
package com.ixronix.echo.ui2.verified;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class VerifiedFragment extends EchoBaseFragment implements VerifiedContract.VerifiedViewContract {
    private VerifiedContract.VerifiedPresenterContract mPresenter;
    @Override
    protected void createView(LayoutInflater inflater) {
        mContentView = (ViewGroup) inflate(R.layout.verified_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.add_echo);
        findViewById(R.id.verified_but_not_now).setOnClickListener(this);
        findViewById(R.id.verified_right_now).setOnClickListener(this);
        findViewById(R.id.top_left_imagebutton).setVisibility(View.GONE);
        // The presenter answers through setMessage, so the message view must already be inflated
        // at this point.
        mPresenter.loadMessage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.verified_but_not_now:
                verifiedButNotNow();
                break;
            case R.id.verified_right_now:
                verifiedRightNow();
                break;
        }
    }

    private void verifiedButNotNow() {
        Intent intent = getActivity().getIntent();
        // Only an intent with a non-empty echo id leads anywhere; without one, tapping "not now"
        // does nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
            EchoMainActivity.open(getActivity());
        }
    }

    private void verifiedRightNow() {
       mPresenter.openUploadInfo();
    }

    public static VerifiedFragment newInstance() {
        return new VerifiedFragment();
    }

    @Override
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    public void setMessage(String message) {
        ((TextView)findViewById(R.id.message_view)).setText(message);
    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void setPresenter(VerifiedContract.VerifiedPresenterContract presenter) {
        mPresenter = presenter;
    }
}
