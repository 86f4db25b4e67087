/*
 * Shows a full-screen loading screen and hands off to EchoLoadingActivity once loading may start.
 * onCreate hides the system bars before super.onCreate, registers on the default EventBus and
 * makes a first attempt. Each DexLoadEvent received in the main process triggers another attempt.
 * The finished flag is set after the hand-off or in onDestroy, and it makes any later attempt
 * return at once. onDestroy also unregisters from the bus.
 */
package com.ixronix.echo.ui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.DexLoadEvent;
import com.ixronix.echo.data.model2.system.MSystem;

import de.greenrobot.event.EventBus;

public class EchoDexLoadingActivity extends Activity {

    TextView  loadingTv;
    ImageView loadingIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system UI flags and the fullscreen window flag are applied before super.onCreate and
        // setContentView.
        hideSystemUi();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dex_loading);
        loadingTv = (TextView) findViewById(R.id.loading_tv);
        loadingIv = (ImageView) findViewById(R.id.loading_iv);

        EventBus.getDefault().register(this);

        tryStartLoading();
    }

    /**
     * EventBus calls this on the main thread for each posted DexLoadEvent, and it ignores events
     * in other processes. A NoClassDefFoundError raised during the attempt is logged and passed to
     * ClassErrorHandler along with this activity's class.
     */
    public void onEventMainThread(DexLoadEvent event) {
        if (SystemUtils.isMainProcess(this)) {
            try {
                tryStartLoading();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                helper.app.base.ClassErrorHandler.handle(EchoDexLoadingActivity.class);
            }

        }
    }

    /**
     * Loads the boot splash URL from the stored system setting into loadingIv, using
     * echo_loading_default as the placeholder. Nothing loads if the setting or its URL is missing,
     * and any Throwable is only logged.
     */
    private void loadBootSplash() {
        try {
            MSystem setting = MSystem.getSystemSetting(this);
            if (null != setting && !TextUtils.isEmpty(setting.getBoot_splash())) {
                ImageLoadUtils.loadImage(setting.getBoot_splash(), loadingIv, R.drawable.echo_loading_default);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps tryStartLoading from starting EchoLoadingActivity a second time and from acting after
     * onDestroy.
     */
    private boolean finished;

    private void tryStartLoading() {
        if (finished) {
            return;
        }
        loadingTv.setVisibility(View.GONE);
        // In debug mode the hand-off happens at once. Otherwise each attempt wraps the current
        // text in one more dot on each side; for example, "Loading" becomes ".Loading.".
        if (AppConfig.debugMode) {
            startActivity(new Intent(this, EchoLoadingActivity.class));
            finish();
            finished = true;
        } else {
            loadingTv.setText("." + loadingTv.getText() + ".");
        }

    }

    @Override
    protected void onDestroy() {
        finished = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideSystemUi() {
        int flags;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        try {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
