/*
 * Base dialog fragment that applies one dialog style, sizes its window once the activity exists,
 * and cancels its network requests when destroyed. onCreate records the class name as the request
 * tag and sets the style. onActivityCreated applies cancelableDialog and, when autoSize is on and
 * isFullScreenMode returns false, picks a window size from ViewUtils. onDestroy cancels requests
 * under that tag, and onDestroyView unregisters from the default EventBus.
 */
package com.garvobex.framwork;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.utils.RequestManager;

import de.greenrobot.event.EventBus;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Application app;
    protected boolean destroyed;
    protected String tag;
    protected Dialog dialog;
    protected boolean autoSize = true;
    protected boolean cancelableDialog = true;
    protected int width, height;

    @Override
    public void show(FragmentManager transaction, String tag) {
        // commitAllowingStateLoss lets the dialog be added after the host has saved its state; in
        // that case the addition is not part of the saved state.
        transaction.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is the class name, so destroying one dialog also cancels requests under that tag
        // from any other open dialog of the same class.
        tag = getClass().getName();

        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDefineDialog);
        app = AppConfig.getApplication();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cancelableDialog and autoSize are read only here, so their setters must be called before
        // the fragment reaches onActivityCreated.
        setCancelable(cancelableDialog);
        dialog = getDialog();
        if (autoSize) {
            dialog = getDialog();
            if (dialog == null) {
                return;
            }
            if (!isFullScreenMode()) {
                // A landscape host gets a full-width window with height ViewUtils.getHeight and
                // the fullscreen flag. Otherwise, when no size was preset, the width is the screen
                // width. The height is then the top bar plus the content height, or, while the
                // content height is still 0, the screen height minus both bars, e.g. 1920 - 150 -
                // 100 = 1670.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                    height = ViewUtils.getHeight();
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else if (width == 0 && height == 0) {
                    width = ViewUtils.getWidth();
                    if (ViewUtils.CONTENT_HEIGHT != 0) {
                        height = ViewUtils.TOP_BAR_HEIGHT + ViewUtils.CONTENT_HEIGHT;
                    } else {
                        height = ViewUtils.getHeight() - ViewUtils.TOP_BAR_HEIGHT - ViewUtils.BOTTOM_BAR_HEIGHT;
                    }
                    dialog.getWindow().setLayout(width, height);
                }
                Logs.i("width==" + width + ",height==" + height);
                // A width and height preset by a subclass skip the computation above and are
                // applied here; if either one is 0, the window keeps its size.
                if (width != 0 && height != 0) {
                    dialog.getWindow().setLayout(width, height);
                }
            }
        }
    }

    protected void setFullScreen() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public DataHelperProvider getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DataHelperProvider) {
            return (DataHelperProvider) activity;
        }
        return null;
    }

    protected boolean isFullScreenMode() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        RequestManager.cancelAll(tag);
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isCancelableDialog() {
        return cancelableDialog;
    }

    public void setCancelableDialog(boolean cancelableDialog) {
        this.cancelableDialog = cancelableDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
