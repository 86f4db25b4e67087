/*
 * Hosts EchoDistrictListFragment for picking a country and holds static helpers for the dialing
 * prefix. open starts the screen for a result with REQUEST_CODE_DIST. setDefaultDistPrefix picks a
 * prefix from the SIM country first, then the device locale, and falls back to "+1".
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

import java.util.Locale;

/**
 * Registers this screen under three route URIs with the router library, one for each scheme.
 */
@Route({
               "http://www.tune-share.example/district", "https://www.tune-share.example/district",
                   "tuneshare://www.tune-share.example/district"
       })
public class EchoDistrictListActivity extends EchoBaseActivity {
    public static final  String KEY_COUNTRY    = "key_country";
    public static final  String KEY_DIST       = "key_dist";
    public static final  int    REQUEST_CODE_DIST = 0x1;

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoDistrictListFragment();
    }

    public static void open(LibFragment fragment){
        // Does nothing when the fragment has no live activity, because the Intent needs that
        // activity as its context.
        if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) {
            return ;
        }
        // Starting from the fragment sends the result back to that fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(),EchoDistrictListActivity.class), REQUEST_CODE_DIST);
    }

    // For example, a SIM code of "fr" maps to "", so the locale is tried next; a locale country of
    // "JP" gives "+81". If both give nothing, "+1" is shown.
    public static void setDefaultDistPrefix(TextView textView) {
        if (textView == null) {
            return;
        }
        String result = provideSimCountryCode();
        if (StringUtils.isEmpty(result)) {
            result = judegeDistCode(Locale.getDefault().getCountry());
        }
        textView.setText(StringUtils.isEmpty(result) ? "+1" : result);
    }

    protected static String provideSimCountryCode() {
        // Reads the SIM's ISO country code through TelephonyManager, using the application
        // context.
        final TelephonyManager tm = (TelephonyManager) AppConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = tm.getSimCountryIso();
        return judegeDistCode(simCountryIso);
    }

    // Upper-cases the code, so "gb" and "GB" both give "+44". An empty input is returned as it is,
    // and any country outside the six listed gives "".
    protected static String judegeDistCode(String simCountryIso) {
        if (StringUtils.isEmpty(simCountryIso)) {
            return simCountryIso;
        }
        simCountryIso = simCountryIso.toUpperCase();
        String result="";
        switch (simCountryIso) {
            case "US":
                result = "+1";
                break;
            case "GB":
                result = "+44";
                break;
            case "CN":
                result = "+86";
                break;
            case "JP":
                result = "+81";
                break;
            case "KR":
                result = "+82";
                break;
            case "TW":
                result = "+886";
                break;
        }
        return result;
    }
}
