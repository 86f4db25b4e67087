package com.ixronix.echo.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;

public class OfflineCopyrightDialog extends BaseDialogFragment {
    private TextView confirmText;
    public static final String TAG = "OfflineCopyrightDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container passed to onCreateView gives
        // it no layout params.
        View view = View.inflate(this.getActivity(), R.layout.dialog_offline_copyright, null);
        confirmText = (TextView) view.findViewById(R.id.confirm_tvp);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping anywhere on the root view also dismisses, so the confirm text is not the only
        // way to close the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * 显示离线版权弹框
     */
    public static OfflineCopyrightDialog showDialog(IContext context) {
        FragmentManager supportFragment = context.getSupportFragmentManager();
        if (supportFragment == null) return null;
        OfflineCopyrightDialog dialog = null;
        // Reusing the fragment registered under TAG keeps repeated calls from stacking duplicate
        // dialogs.
        Fragment fragment = supportFragment.findFragmentByTag(TAG);
        if (fragment == null) {
            dialog = new OfflineCopyrightDialog();
            dialog.show(context.getSupportFragmentManager(), TAG);
        } else {
            supportFragment.beginTransaction().show(fragment).commit();
            // The cast requires that whatever is registered under TAG is an
            // OfflineCopyrightDialog.
            dialog = (OfflineCopyrightDialog) fragment;
        }
        return dialog;
    }


}
