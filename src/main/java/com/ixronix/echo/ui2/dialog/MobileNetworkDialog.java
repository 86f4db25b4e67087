/*
 * Asks a logged-in user with a Unicom SIM on mobile data to open the flux page, and offers to do
 * so at most once, recorded under KEY in the default preferences. show() returns false when there
 * is no network, no login, a Wi-Fi connection or a non-Unicom SIM. It returns true when the
 * reminder was shown earlier, when the flux is already valid, or right after showing it.
 */
package com.ixronix.echo.ui2.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UnicomFluxManager;

public class MobileNetworkDialog extends BasePromptDialog {
  /**
   * Annotated for the binder and assigned again in initViews by findViewById, so it is set either
   * way; mBtnCancel is only set in initViews.
   */
  @BindView(R.id.btn_confirm) Button mBtnConfirm;
  Button mBtnCancel;

  /**
   * KEY为sp的键值对键值
   */
  private static final String KEY = "MOBILE_NETWORK_REMIND";

  public static boolean show(FragmentManager fm) {
    if (!NetworkUtils.isNetworkAvailable()) return false;
    if (!AccountManager.isLoggedIn()) return false;

    // The saved flag is checked before the Wi-Fi and SIM checks, so once the dialog has been
    // shown, later calls return true whenever the user is online and logged in.
    PrefsHelper sp = PrefsHelper.getDefault();
    if (sp.getBoolean(KEY)) return true;
    if (NetworkUtils.isWifi(AppConfig.getApplication())) return false;
    if (!UnicomFluxManager.isUnicomSim()) return false;
    if (UnicomFluxManager.isFluxValid()) return true;

    // KEY also serves as the fragment tag, and saving it right after showing keeps this dialog
    // from appearing again.
    new MobileNetworkDialog().show(fm, KEY);
    sp.save(KEY, true);

    return true;
  }

  @Override protected void initViews() {
    mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    mBtnCancel = (Button) findViewById(R.id.btn_cancel);

    mBtnConfirm.setOnClickListener(new DelayClickListener() {
      @Override public void click(View v) {
        // Opens the flux page for the host activity, then closes the reminder.
        UnicomFluxManager.openFluxPage(getActivity());
        dismissAllowingStateLoss();
      }
    });

    mBtnCancel.setOnClickListener(new DelayClickListener() {
      @Override public void click(View v) {
        dismissAllowingStateLoss();
      }
    });
  }

  @Override protected int viewRes() {
    return R.layout.dialog_mobile_network_remind;
  }
}
