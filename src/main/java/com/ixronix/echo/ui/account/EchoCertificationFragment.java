/*
 * Collects two text fields and three photos, then hands them to EchoCertificationPresenter to
 * upload and submit. Tapping a photo slot records that slot and its modify label, then opens the
 * album. The picked path comes back through onActivityResult and is loaded into the slot. Once
 * loading finishes, the bitmap is saved to a file and that file's path becomes the slot's tag. The
 * toolbar commit button reads the two fields and the three tags, and calls submit only when all
 * five are non-empty.
 */
package com.ixronix.echo.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.garvobex.framwork.CameraUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoCertificationPresenter.class)
public class EchoCertificationFragment extends BaseFragment<EchoCertificationPresenter> {
    @BindView(R.id.name_tv)
    EditText mNameTv;
    @BindView(R.id.credit_tv)
    EditText mCreditTv;
    @BindView(R.id.choose_hand_file_iv)
    ImageView mChooseHandFileIv;
    @BindView(R.id.modify_hand_file_iv)
    TextView mModifyHandFileIv;
    @BindView(R.id.choose_frontend_file_iv)
    ImageView mChooseFrontendFileIv;
    @BindView(R.id.modify_frontend_file_iv)
    TextView mModifyFrontendFileIv;
    @BindView(R.id.choose_back_file_iv)
    ImageView mChooseBackFileIv;
    @BindView(R.id.modify_back_file_iv)
    TextView mModifyBackFileIv;

    /**
     * The ImageView that receives the picked image.
     */
    private ImageView currentImageView;
    /**
     * Label to show after a pick. onClick sets it together with currentImageView, and
     * onActivityResult reads it.
     */
    private View modifyTv;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult bundle) {
        super.onCreate(savedInstanceState, bundle);
        setTitle(R.string.certification);
        mToolbar
                .addTextMenuItem(R.string.commit, new DelayClickListener() {
                    @Override
                    public void click(View view) {
                        // A tag under R.string.image_url is set only when that slot's image
                        // finishes loading. A slot that is still loading, or that was never
                        // picked, therefore reads as empty.
                        String name = mNameTv.getText().toString();
                        String credit = mCreditTv.getText().toString();
                        String hand = (String) mChooseHandFileIv.getTag(R.string.image_url);
                        String frontend = (String) mChooseFrontendFileIv.getTag(R.string.image_url);
                        String back = (String) mChooseBackFileIv.getTag(R.string.image_url);
                        // Any empty value makes the tap do nothing, and nothing is shown to the
                        // user.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(credit) || TextUtils.isEmpty(hand) || TextUtils.isEmpty(frontend) || TextUtils.isEmpty(back)) {
                            return;
                        }
                        getPresenter().submit(name, credit, hand, frontend, back);
                    }
                })
                .setTextColor(Color.parseColor("#BABABA"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result with request code 1384 and non-null extras. The path is read
        // from image_path, and an empty path is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1384 && data != null && data.getExtras() != null) {
            Serializable object = data.getExtras().getSerializable("image_path");
            String path = (String) object;
            if(TextUtils.isEmpty(path))return;
            ImageLoadUtils.loadImage(path, currentImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Saves the loaded bitmap to a file and puts its absolute path on the view
                    // handed to this listener. Commit later submits that saved file's path, not
                    // the picked path.
                    view.setTag(R.string.image_url, CameraUtils.saveBitmap(bitmap).getAbsolutePath());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Runs right after loading is requested, without waiting for it to finish.
            modifyTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.choose_back_file_iv, R.id.choose_frontend_file_iv, R.id.choose_hand_file_iv})
    public void onClick(View view) {
        // Both fields are set here, before the album result can arrive. As a result,
        // onActivityResult fills whichever slot was tapped last.
        currentImageView = (ImageView) view;
        EchoRouter.openPhotoAlbum(this, false, false, true);
        // Maps each slot to its own modify label. For example, a tap on choose_back_file_iv later
        // reveals mModifyBackFileIv.
        switch (view.getId()) {
            case R.id.choose_hand_file_iv:
                modifyTv = mModifyHandFileIv;
                break;
            case R.id.choose_frontend_file_iv:
                modifyTv = mModifyFrontendFileIv;
                break;
            case R.id.choose_back_file_iv:
                modifyTv = mModifyBackFileIv;
                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_certification;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
