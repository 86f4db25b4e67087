/*
 * One-time guide dialog that points at the offline feature, remembered by a boolean preference
 * under HAS_SHOW_OFFLINE_GUIDE_KEY. showGuide returns null when the manager is null or the flag is
 * already set. Otherwise it reuses a fragment found under the tag "OfflineGuideDialog" or creates
 * and shows a new one. Within this class the flag is set only by the bird view's confirm tap,
 * which also dismisses the dialog.
 */
package com.ixronix.echo.ui2.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.garvobex.utils.SettingsUtils;

public class OfflineGuideDialog extends com.garvobex.framwork.BaseDialogFragment {
    private TextView offlineTv;
    private GuideBirdView birdView;
    public static final String HAS_SHOW_OFFLINE_GUIDE_KEY = "has_show_offline_user_guide";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are set before super.onCreate, so they are in place when it
        // runs.
        cancelableDialog = false;
        autoSize = false;
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.IxronixAppTheme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params do not come from the container.
        View view = View.inflate(getActivity(), R.layout.user_guide_step_offline, null);
        offlineTv = (TextView) view.findViewById(R.id.user_guide_offline_tv);
        Logs.d("OfflineGuideDialog", "mOfflineTv == null" + (offlineTv == null));

        birdView = (GuideBirdView) view.findViewById(R.id.bird);
        birdView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Recording the flag here means a later showGuide returns null.
                markGuideShown();
            }
        });


        return view;
    }


    /**
     * Needs onCreateView to have run, since offlineTv is null before that, and needs offlineTv's
     * parent to be a RelativeLayout. position[0] is the left margin and position[1] minus
     * TOP_BAR_HEIGHT the top margin, so {100, 300} with a bar height of 50 gives margins 100 and
     * 250.
     */
    public void setHintPosition(int[] position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) offlineTv.getLayoutParams();

        layoutParams.setMargins(position[0], position[1] - ViewUtils.TOP_BAR_HEIGHT, 0, 0);
        offlineTv.setLayoutParams(layoutParams);

    }

    public static boolean hasShownGuide() {
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), HAS_SHOW_OFFLINE_GUIDE_KEY);
    }

    public static void markGuideShown() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), HAS_SHOW_OFFLINE_GUIDE_KEY, true);
    }

    public static OfflineGuideDialog showGuide(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        if (hasShownGuide()) {
            return null;
        }

        // The lookup tag matches the one passed to show, so an instance already in the manager is
        // reused rather than stacked with a second one.
        Fragment oldFragment = fm.findFragmentByTag("OfflineGuideDialog");
        OfflineGuideDialog guideDialog;
        if (null == oldFragment) {
            guideDialog = new OfflineGuideDialog();
            guideDialog.show(fm, "OfflineGuideDialog");
        } else {
            guideDialog = (OfflineGuideDialog) oldFragment;
            // The existing fragment is made visible with a plain commit, not one that allows state
            // loss.
            fm.beginTransaction()
                    .show(guideDialog)
                    .commit();
        }

        return guideDialog;
    }


}
