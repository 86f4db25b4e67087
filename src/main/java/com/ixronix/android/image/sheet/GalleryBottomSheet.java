/*
 * Offers a save row and a cancel row for the picture being viewed. setMessage and setImageUrl
 * supply the picture before a choice is made. save prefers a local file taken from the ImageInfo
 * and falls back to downloading the URL. Either choice dismisses the sheet, and a download
 * finishes after the sheet is gone and reports by toast.
 */
package com.ixronix.android.image.sheet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.R;

import java.io.File;

/**
 * Offers to save the picture being viewed into the picture folder. A picture on the device is
 * copied, any other one downloaded; either way the saved file is announced to the gallery.
 */
public class GalleryBottomSheet extends BottomSheetBaseDialog {

    private final boolean mNewStyle;
    private String mImageUrl;
    private ImageInfo mInfo;

    public GalleryBottomSheet(Activity activity) {
        this(activity, false);
    }

    /**
     * @param newStyle the gallery's own bars are already out of the way, so the page is not
     *                 dimmed behind the sheet
     */
    public GalleryBottomSheet(Activity activity, boolean newStyle) {
        super(activity);
        mNewStyle = newStyle;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    public void setMessage(ImageInfo info) {
        mInfo = info;
    }

    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams lp) {
        super.applyLayoutParams(lp);
        if (mNewStyle) {
            // With no dim, the page behind stays fully visible under the sheet.
            lp.dimAmount = 0f;
        }
    }

    @Override
    protected View createContentView() {
        CharSequence[] labels = {getContext().getString(R.string.save_img), getContext().getString(R.string.cancel)};
        return SheetItems.build(getContext(), labels, new SheetItems.OnChoice() {
            @Override
            public void onChoice(int index) {
                if (index == 0) {
                    save();
                }
                // Dismissal does not wait for save, which for a URL only starts the download.
                dismiss();
            }
        });
    }

    private void save() {
        String local = mInfo == null ? null : mInfo.getLocalPath();
        // A local path is used only when it names an existing regular file; otherwise the URL is
        // downloaded.
        if (!TextUtils.isEmpty(local) && new File(local).isFile()) {
            // The copy keeps the source's file name inside the cover folder, and the scanner
            // broadcast makes the copy visible to the gallery.
            File out = new File(FilePathManager.FILE_COVER_PATH, new File(local).getName());
            FileHelper.copyFile(local, out.getAbsolutePath());
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(out)));
            saved(out);
            return;
        }
        // With neither a local file nor a URL there is nothing to save, and no message is shown.
        if (TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        // The MD5 of the URL names the download, so one URL always maps to the same file name.
        WebUtils.downloadPic(mImageUrl, DigestUtils.md5String(mImageUrl), new WebUtils.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                saved(file);
            }

            @Override
            public void onFailure() {
                ToastUtils.show(activity, R.string.download_fail);
            }
        });
    }

    private void saved(File file) {
        ToastUtils.show(activity, activity.getString(R.string.image_save_in) + file.getPath());
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }
}
