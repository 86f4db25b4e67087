/*
 * Collects feedback text and posts it through ApiSystem2.feedback. Tapping commit shows the
 * progress bar and disables the button while the request is pending, which keeps it from being
 * sent twice. Success clears feedbackRequest, toasts a confirmation and closes the screen. Failure
 * only re-enables the button and hides the progress bar.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiSystem2;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;

public class EchoFeedbackFragment extends EchoBaseFragment {

    private BaseRequest<BaseResponse> feedbackRequest;
    private View commitView;

    @Override
    protected String topTitle() {
        // getResources() can be null while the fragment is detached; in that case the base title
        // is used.
        return getResources()!=null? getString(R.string.feedback):super.topTitle();
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.echo_feedback, null);
    }

    @Override
    public void initView() {
        super.initView();
        mEtText = (EditText) mContentView.findViewById(R.id.et);
        commitView = mContentView.findViewById(R.id.commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        addProgressBar();
        commitView.setEnabled(false);
        feedbackRequest = new ApiSystem2(mVolleyTag).feedback(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgressBar();
                commitView.setEnabled(true);
                feedbackRequest = null;
                ToastUtils.show(getActivity(), R.string.feedback_success);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                commitView.setEnabled(true);
                hideProgressBar();
            }
        }, mEtText.getText().toString().trim());
    }

}
