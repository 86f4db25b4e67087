/*
 * Collects a name, an ID number and a picture for identity verification and submits them through
 * the presenter. checkArguments runs after each edit of either text field, after each new photo
 * and once at setup. It greys the top-right commit text while any of the three values is empty,
 * and a tap on that text calls verify only when all three are filled. The picture arrives through
 * the setPhoto override, which swaps the upload prompt for the image preview. After a successful
 * submit, the presenter asks for a dialog whose confirm button opens the main screen.
 */
package com.ixronix.echo.ui2.verified;

import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;

import java.util.Map;

public class VerifiedUploadInfoFragment extends EchoBaseFragment implements IRegisterDebugMethod,
        VerifiedUploadInfoContract.VerifiedUploadInfoViewContract {
    private VerifiedUploadInfoContract.VerifiedUploadInfoPresenterContract mPresenter;
    private ImageView mUserPicView;
    /**
     * Path of the chosen picture; it stays null until setPhoto runs, which keeps the form
     * incomplete.
     */
    private String mPic;
    @Override
    protected void createView(LayoutInflater inflater) {
        mContentView = (ViewGroup) inflate(R.layout.verified_upload_info_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.verified);
        TextView textView = (TextView) findViewById(R.id.top_right_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.commit);
        textView.setOnClickListener(this);
        findViewById(R.id.upload_pic_container).setOnClickListener(this);
        findViewById(R.id.pic_container).setOnClickListener(this);
        findViewById(R.id.top_right_tv).setOnClickListener(this);
        mUserPicView = (ImageView) findViewById(R.id.user_pic);
        // One watcher serves both fields; only onTextChanged does any work, and it re-runs the
        // check after every keystroke.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkArguments();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((EditText)findViewById(R.id.user_name)).addTextChangedListener(textWatcher);
        ((EditText)findViewById(R.id.user_id_num)).addTextChangedListener(textWatcher);
        // mPic is still null here, so this first check always fails and the commit text starts
        // greyed.
        checkArguments();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.upload_pic_container:
            // Tapping either the upload prompt or the shown picture calls showSelectPic, so a
            // chosen photo can be picked again.
            case R.id.pic_container:
                showSelectPic();
                break;
            case R.id.top_right_tv:
                verified();
                break;
        }
    }

    public void showUploadPicContainer() {
        findViewById(R.id.upload_pic_container).setVisibility(View.VISIBLE);
    }

    public void hideUploadPicContainer() {
        findViewById(R.id.upload_pic_container).setVisibility(View.GONE);
    }

    public void showPicContainer() {
        findViewById(R.id.pic_container).setVisibility(View.VISIBLE);
    }

    public void hidePicContainer() {
        findViewById(R.id.pic_container).setVisibility(View.GONE);
    }

    /**
     * Receives the chosen picture's path. It hides the upload prompt, shows the preview, loads the
     * image, records the path and rechecks the form so the commit text can turn active.
     */
    @Override
    public void setPhoto(String photo) {
        super.setPhoto(photo);
        hideUploadPicContainer();
        showPicContainer();
        ImageLoadUtils.loadImage(photo, mUserPicView);
        mPic = photo;
        checkArguments();
    }

    private void verified() {
        // The form is checked again here rather than relying on the text colour, so a tap while
        // the form is incomplete does nothing.
        if (checkArguments()) {
            mPresenter.verify(getUserName(), getUserIdNum(), getPic());
        }
    }

    private boolean checkArguments() {
        // TextUtils.isEmpty treats null as empty, so a null mPic fails just like an empty field.
        // Example: with a name and ID typed but no photo, failed is true and the commit text gets
        // the light-grey colour.
        boolean failed = TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getUserIdNum()) || TextUtils.isEmpty(getPic());
        TextView tv = (TextView) findViewById(R.id.top_right_tv);
        if (failed) {
            tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_light_light_gray, getActivity().getTheme()));
        } else {
            tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_gray, getActivity().getTheme()));
        }
        // True only when all three values are non-empty.
        return !failed;
    }

    public String getPic() {
        return mPic;
    }

    public String getUserName() {
        return ((EditText) findViewById(R.id.user_name)).getText().toString();
    }

    public String getUserIdNum() {
        return ((EditText) findViewById(R.id.user_id_num)).getText().toString();
    }

    @Override
    public void registerDebugMethod(Map<String, Object> methods) {

    }

    public static VerifiedUploadInfoFragment newInstance() {
        return new VerifiedUploadInfoFragment();
    }

    @Override
    public void autoFill(String... args) {

    }



    @Override
    public void setPresenter(VerifiedUploadInfoContract.VerifiedUploadInfoPresenterContract presenter) {
        mPresenter = presenter;
    }

    private void openEchoPreviewActivity() {
        Intent intent = getActivity().getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
            EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
        }
    }

    @Override
    public void showSubmitSuccessDialog(String title, String message) {
        // Touching outside the dialog does not close it. Its confirm button opens the main screen
        // on the echo tab.
        new PromptDialog.Builder().setTitle(title).setMessage(message).setIconRes(R.drawable.echo_tv_notification_dialog_cross).setConfirmTitle(getString(R.string.certain)).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
            }
        }).setCancelOnTouchOutside(false).show3(getFragmentManager());
    }
}
