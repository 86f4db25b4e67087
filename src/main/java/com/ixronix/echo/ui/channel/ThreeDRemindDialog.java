/*
 * Shows a prompt telling the user to wear earphones for a 3D effect, built from two HTML-formatted
 * lines and a button that only closes the dialog. The static show method reuses a dialog already
 * registered under TAG and makes it visible again, instead of adding a second one.
 */
package com.ixronix.echo.ui.channel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;

public class ThreeDRemindDialog extends BasePromptDialog {
    private TextView       tv_2;
    private TextView       tv_3;
    private Button         try_btp;
    public static final String TAG = "ThreeDRemindDialog";

    @Override
    protected int viewRes() {
        return R.layout.three_d_remind_dialog_layout;
    }

    @Override
    protected void initViews() {
        tv_2=((TextView)findViewById(R.id.tv_2));
        tv_3=((TextView)findViewById(R.id.tv_3));
        try_btp=((Button)findViewById(R.id.try_btp));
        // Each text piece is paired with a color in the same order: the plain part uses the app
        // text color and the highlighted part uses the fixed hex color.
        tv_2.setText(StringUtils.getHtmlString(getString(R.string.please), getString(R.string.wear_earphone),AppConstants.TEXT_COLOR,"#00AE05"));
        // Three pieces with three matching colors, so only the middle phrase is highlighted.
        tv_3.setText(StringUtils.getHtmlString(getString(R.string.experience),getString(R.string.magical_3d),getString(R.string.ba),AppConstants.TEXT_COLOR,"#00AE05",AppConstants.TEXT_COLOR));
        try_btp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Returns null when there is no fragment manager; an existing fragment under TAG is shown
     * again and cast, otherwise a new dialog is shown under TAG so later calls can find it.
     */
    public static ThreeDRemindDialog show(final IContext host) {
      FragmentManager manager2=host.getActivity().getSupportFragmentManager();
        if(manager2==null){
            return null;
        }
        ThreeDRemindDialog dlg=null;
        Fragment frg=manager2.findFragmentByTag(TAG);
        if (null==frg) {
            dlg=new ThreeDRemindDialog();
             dlg .show(host.getActivity().getSupportFragmentManager(),
                    TAG);
        }else{

            manager2.beginTransaction().show(frg).commit();
            dlg=(ThreeDRemindDialog)frg;
        }
            return  dlg;
    }

}
