package com.ixronix.echo.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Chrome client of the app's web pages. It lets a page pick files (an &lt;input type="file"&gt;
 * opens the system picker through the fragment, and the fragment hands the result back with
 * handleActivityResult) and shows a page's full-screen view (a video) over the activity until the
 * page or the back key closes it.
 */
public class FileChooserChromeClient extends WebChromeClient {

    public static final int REQUEST_CODE_FILE_CHOOSER = 0x4f43;

    private final Fragment mFragment;
    private ValueCallback<Uri[]> mFilePathCallback;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public FileChooserChromeClient(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A chooser still open answers nothing, so the page does not wait for it forever.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent()
                : new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        try {
            mFragment.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * Hands the picked files to the page; a cancelled pick gives it null. Other request codes are
     * not this client's and are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = resultCode == Activity.RESULT_OK ? FileChooserParams.parseResult(resultCode, intent) : null;
        mFilePathCallback.onReceiveValue(result);
        mFilePathCallback = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = mFragment.getActivity();
        if (mCustomView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCustomView.getParent();
        if (parent != null) {
            parent.removeView(mCustomView);
        }
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    public boolean hasCustomView() {
        return mCustomView != null;
    }
}
