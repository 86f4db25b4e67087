/*
 * Dialog that shows a group's name and its QR code image, loaded from the group's share url.
 * Tapping save captures the displayed image as a bitmap on a pool thread, writes it through
 * CameraUtils, posts a toast with the file path or a failure message to the main thread, and
 * dismisses the dialog whether or not the save succeeded. setGroupInfo must be called before the
 * views are initialized, since initViews reads the group at once.
 */
package com.ixronix.chat.im.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.garvobex.framwork.CameraUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class EchoGroupQrDialog extends BasePromptDialog {

    @Override
    protected int viewRes() {
        return R.layout.dialog_group_qr;
    }

    TextView mGroupNameTv;
    ImageView mQrIv;
    Button mSaveBtn;

    private GroupInfo mGroupInfo;

    @Override
    protected void initViews() {
        mGroupNameTv = (TextView) findViewById(R.id.group_name_tv);
        mQrIv = (ImageView) findViewById(R.id.qr_iv);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mGroupNameTv.setText(mGroupInfo.getName());

        // Resizes the base dialog's card to wrap its content and centers it in the parent.
        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCardView.setLayoutParams(rLp);

        // The group's share object must be non-null here as well as the group itself.
        ImageLoadUtils.loadImage(mGroupInfo.getShare().getQr_code_url(), mQrIv);

        mSaveBtn.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                ThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Captures the ImageView as currently drawn rather than refetching the
                            // url, so it saves whatever the loader has displayed.
                            Bitmap bmp = ViewUtils.getBitmapFromView(mQrIv);
                            File file = CameraUtils.saveBitmap(bmp);
                            // The work runs on a pool thread, so each toast is posted to the main
                            // thread.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {

                                    Toast.makeText(getActivity(), getString(R.string.saved) + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    Toast.makeText(getActivity(), "Save failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } finally {
                            // Runs after both success and failure, so the dialog closes after
                            // every save attempt.
                            dismiss();
                        }
                    }
                });
                // Called right after the save task is queued, without waiting for it to finish.
                ApiRequests.byTypeCode(3515);
            }
        });
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    /**
     * Must be called before the dialog's views are initialized.
     */
    public void setGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }
}
