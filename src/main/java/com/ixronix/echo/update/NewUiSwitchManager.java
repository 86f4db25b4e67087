/*
 * Decides whether to offer the user a switch to the new UI, and performs that switch.
 * checkNewUiRemind asks the server through UpdateApi, and when the reply allows a reminder,
 * showSwitchDialog opens a BannerUpdateDialog with or without a close option, as the reply says.
 * Pressing its button stores the new-UI flag, reports the switch to the server, clears the
 * account's music coin status and refreshes the main activity's tabs. It then shows a red package
 * dialog if the guide has not been shown. A lazily created single instance keeps the activity and
 * the dialog between calls.
 */
package com.ixronix.echo.update;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.system.MNewUIRemind;
import com.ixronix.echo.data.model2.system.MUpdateVersion;
import com.ixronix.echo.data.model2.system.RespNewUIRemind;
import com.ixronix.echo.data.model2.system.RespSwitchUI;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.dialog.BannerUpdateDialog;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.utils.AccountManager;

public class NewUiSwitchManager {
    /**
     * Saved as true every time the switch dialog is shown.
     */
    public static final String SHOW_SWITCH_DIALOG_KEY = "showSwitchDialog";
    public static final String IS_NEW_UI_NOW_KEY = "isNewUINow";
    /**
     * Created on the first getInstance call, with no synchronization.
     */
    private static NewUiSwitchManager instance;
    private UpdateApi updateApi;
    private BannerUpdateDialog dialog;
    /**
     * Set by checkNewUiRemind and then used by showSwitchDialog and its button, so it must be set
     * before the dialog is shown.
     */
    private EchoMainActivity activity;

    public static NewUiSwitchManager getInstance() {
        if (instance == null) instance = new NewUiSwitchManager();
        return instance;
    }

    public static boolean isMusicCoinOpen() {
        return MusicCoinManager.INSTANCE.open();
    }

    /**
     * True while the new UI is chosen (IS_NEW_UI_NOW_KEY is 1); unset counts as the old UI.
     */
    public static boolean isNewUi() {
        return PrefsHelper.getDefault().getInt(IS_NEW_UI_NOW_KEY, 0) == 1;
    }

    public static void markGuideShown() {
        // The flag is keyed by user id, so each account on the device has its own guide state.
        PrefsHelper.getDefault().save("hasShowGuide_" + AccountManager.getUserId(), true);
    }

    public static boolean isGuideShown() {
        return PrefsHelper.getDefault().getBoolean("hasShowGuide_" + AccountManager.getUserId(), false);
    }

    private void showSwitchDialog(boolean showClose) {
        // The dialog is built once and reused, so the closable or forced form chosen at the first
        // showing stays for every later showing.
        if (dialog == null) {
            if (showClose) {
                dialog = BannerUpdateDialog.newInstance();
            } else {
                // Without a close option, the dialog is built from a made-up version with force
                // set to 1 and the new-UI hint as its description.
                MUpdateVersion version = new MUpdateVersion();
                version.force = 1;
                version.updesp = activity.getString(R.string.new_ui_version_hint);
                dialog = BannerUpdateDialog.newInstance(version);
            }
            dialog.setPopupTitle(activity.getString(R.string.switch_to_new_ui));
            dialog.setPopupText(activity.getString(R.string.new_ui_version_hint));
            dialog.setPopupButtonText(activity.getString(R.string.switch_now));
            dialog.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    PrefsHelper.getDefault().save(IS_NEW_UI_NOW_KEY, 1);
                    Toast.makeText(AppProxy.getApp(), R.string.switch_to_new_now, Toast.LENGTH_LONG).show();
                    // Reports UI type 0 to the server. switchUi ignores the response, so the local
                    // preference written above stands either way.
                    switchUi(0);
                    if (AccountManager.getCurrentAccount() != null) {
                        AccountManager.getCurrentAccount().setMusic_coin_status(0);
                    }
                    if (AccountManager.getCurrentAccount() != null) {
                        // The account whose music_coin_status was just cleared is passed back to
                        // setCurrentAccount.
                        AccountManager.setCurrentAccount(AccountManager.getCurrentAccount());
                    }
                    activity.refreshTab();
                    if (!isGuideShown()) {
                        MusicCoinManager.INSTANCE.showRedPackageDialog(EchoMainActivity.getEchoMainActivity());
                    }
                }
            });
        }
        dialog.showIn(activity.getSupportFragmentManager());
        PrefsHelper.getDefault().save(SHOW_SWITCH_DIALOG_KEY, true);
    }

    /**
     * Does nothing for logged-out users. The activity is kept for the dialog, and request errors
     * are ignored.
     */
    public void checkNewUiRemind(EchoMainActivity activity) {
        if (!AccountManager.isLoggedIn()) return;
        this.activity = activity;
        if (updateApi == null) {
            updateApi = new UpdateApi();
        }
        updateApi.fetchNewUiRemind(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleRemind((RespNewUIRemind) response);
            }

            public void handleRemind(RespNewUIRemind response) {
                if (response != null) {
                    MNewUIRemind remind = response.getResult();
                    // can_close from the server decides whether the dialog gets a close option.
                    if (remind.isCan_remind()) {
                        showSwitchDialog(remind.isCan_close());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * The response handler is empty, so neither a result nor an error changes any local state.
     */
    public void switchUi(int uiType) {
        if (updateApi == null) {
            updateApi = new UpdateApi();
        }
        updateApi.switchUiRequest(uiType, new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleSwitch((RespSwitchUI) response);
            }

            public void handleSwitch(RespSwitchUI response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

}
