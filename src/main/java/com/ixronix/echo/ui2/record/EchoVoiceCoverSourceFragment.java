/*
 * Offers three ways to get a cover: two open EchoVoiceCoverSelectActivity with the NORMAL or
 * EXPRESSION source type, and the third goes through the base class's picture chooser into
 * setPhoto. Either way this screen ends by finishing with a picture path under "EXTRA_STRING". A
 * selection result arriving in onActivityResult is passed straight on, while an uploaded photo is
 * compressed first. The left button finishes with RESULT_CANCELED.
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.android.image.ImageChooser;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;

public class EchoVoiceCoverSourceFragment extends AddEchoFragmentBase implements View.OnClickListener{
    private  LinearLayout upload_image_bt;
    private  LinearLayout echo_select_bt;
    private  LinearLayout git_expression_bt;
    public Handler        handler = new Handler();

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.layout_add_echo).setBackgroundResource(R.drawable.transparent);
        upload_image_bt = (LinearLayout) findViewById(R.id.upload_image_ll);
        echo_select_bt = (LinearLayout) findViewById(R.id.echo_select_ll);
        git_expression_bt = (LinearLayout) findViewById(R.id.git_expression_ll);
        findViewById(R.id.top_line).setVisibility(View.GONE);
        mTvTitle.setText(R.string.publish_add_cover);
        mTvTitle.setTextColor(Color.WHITE);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        upload_image_bt.setOnClickListener(this);
        echo_select_bt.setOnClickListener(this);
        git_expression_bt.setOnClickListener(this);
    }
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.echo_select_ll:
                EchoVoiceCoverSelectActivity.start(EchoVoiceCoverSourceFragment.this, EchoUtils.SourceType.NORMAL);
                break;
            case R.id.git_expression_ll:
                EchoVoiceCoverSelectActivity.start(EchoVoiceCoverSourceFragment.this, EchoUtils.SourceType.EXPRESSION);
                break;
            case R.id.tv_left:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            case R.id.upload_image_ll:
                // The button stays disabled for 200 ms after opening the chooser, so a quick
                // double tap opens it only once.
                v.setEnabled(false);
                showSelectPic();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                },200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries a path under "EXTRA_STRING" is forwarded;
        // cancelled or empty results leave this screen open for another choice.
        if (resultCode==Activity.RESULT_OK) {
            if(data!=null&&data.getStringExtra("EXTRA_STRING")!=null) {
                finish(data);
            }
        }
    }
    @Override
    protected boolean configLeft() {
        showPre();
        return true;
    }

    @Override
    protected boolean configRight() {
        return false;
    }

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.voice_cover_source_layout;
    }
    @Override
    public void setPhoto(String uri) {
        super.setPhoto(uri);
        mSelectPic= ImageChooser.compressImage(uri);
        Intent extra = new Intent();
        extra.putExtra("EXTRA_STRING", mSelectPic);
        finish(extra);
    }
}
