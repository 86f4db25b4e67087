/*
 * Shows the first step of an upload under a custom top bar: findViews makes the bar transparent,
 * sets the cancel and title texts in white and hides the divider line. Cancel closes the screen,
 * and the pc_iv image shows a one-button prompt built from the upload dialog strings. The local
 * area opens EchoSelectSdcardMusicActivity and then passes the tapped view and 200 to
 * ViewUtils.lockView.
 */
package com.ixronix.echo.ui2.ugc.localupload;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;

public class UgcUploadFirstFragment extends BaseFragment {
    @BindView(R.id.top_left_tv)
    TextView mTopLeftTv;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.top_line)
    View mTopLine;
    @BindView(R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.local_rl)
    RelativeLayout mLocalRl;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_ugc_upload_first;
    }

    @Override
    protected void findViews() {

        // These calls need the @BindView fields to be bound first; otherwise each one throws
        // NullPointerException.
        mTop.setBackgroundResource(R.color.transparent);
        mTopLeftTv.setTextColor(Color.WHITE);
        mTopTitle.setTextColor(Color.WHITE);
        mTopLine.setVisibility(View.GONE);
        mTopLeftTv.setText(R.string.cancel);
        mTopTitle.setText(R.string.my_echo_list_echo_upload);
    }


    @OnClick({ R.id.top_left_tv,R.id.pc_iv,R.id.local_rl})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.top_left_tv:
                finish();
                break;
            case R.id.pc_iv:
                PromptDialog.build().setTitle(getString(R.string.pc_upload_dialog_title))
                        .setMessage(getString(R.string.pc_upload_dialog_message))/* mode 3: one button; with no cancel title there is one */.setConfirmTitleRes(R.string.i_known)
                        .show3(getFragmentManager());
                break;
            case R.id.local_rl:
                EchoSelectSdcardMusicActivity.open(getActivity());
                ViewUtils.lockView(view, 200);
                break;
            default:
                break;
        }
    }

}
