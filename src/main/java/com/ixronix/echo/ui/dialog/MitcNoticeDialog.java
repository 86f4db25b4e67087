/*
 * A prompt dialog that shows a notice's title, message and confirm text. On confirm it opens the
 * chat category for the notice's group and closes. The notice is passed as a serializable
 * argument: show stores it in a Bundle under MITC_NOTICE, and render reads it back when the base
 * class calls initViews.
 */
package com.ixronix.echo.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MitcNotice;
import com.ixronix.widget.BaseTextView;

public class MitcNoticeDialog extends BasePromptDialog {
    private ImageView mIv1;
    private BaseTextView mTitleTv;
    private BaseTextView mMessageTv;
    private Button      mSureBtn;
    private static final String MITC_NOTICE = "MITC_NOTICE";

    {
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
    }

    @Override
    protected void initViews() {
        // Makes the inherited card size itself to its content width.
        mCardView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
        mMessageTv = (BaseTextView) findViewById(R.id.message_tv);
        mSureBtn = (Button) findViewById(R.id.sure_btn);

        render();
    }

    private void render(){
        // Needs the arguments set by show. A dialog created any other way has no arguments Bundle
        // and fails here.
        final MitcNotice notice = (MitcNotice) getArguments().getSerializable(MITC_NOTICE);
        mTitleTv.setText(notice.title);
        mMessageTv.setText(notice.message);
        mSureBtn.setText(notice.confirm_text);

        // notice is final so this listener can capture it. Its group_id and the value 30 are
        // passed to EchoRouter as they are.
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoRouter.openChatCategory(getActivity(), notice.group_id, 30);
                // The state-loss variant lets the dismiss go through even if the activity's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    public static void show(FragmentManager supportFragmentManager,MitcNotice notice){
        MitcNoticeDialog dialog = new MitcNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MITC_NOTICE,notice);
        dialog.setArguments(bundle);
        dialog.show(supportFragmentManager, "supportFragmentManager");
    }

    private void initView() {
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
        mMessageTv = (BaseTextView) findViewById(R.id.message_tv);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_mitc;
    }
}
