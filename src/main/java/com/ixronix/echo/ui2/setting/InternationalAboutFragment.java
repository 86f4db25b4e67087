package com.ixronix.echo.ui2.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableBuilder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.ui.widget.DebouncedClickListener;
import com.ixronix.manager.ImageManager;
import com.garvobex.click.ClickThrottleListener;

/**
 * 国际版关于页面
 */

public class InternationalAboutFragment extends BaseFragment {
    private static final String FACEBOOK_URL = "https://www.facebook.com/exampleSoundsPage/";
    private static final String TWITTER_URL = "https://twitter.com/ExampleSounds";

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);

        // Runs after super.onCreate so the content layout's views can be found.
        render();
    }

    private void render() {
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        ImageManager.getInstance().loadImage("http://cdn.example/Fulw55ZV9dXc7cckjj4HhdBJRfUg.png", iv_bg, R.drawable.white);

        findViewById(R.id.iv_left).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                InternationalAboutFragment.this.finish();
            }
        });

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("Version " + APPConfig.getVersionName());

        //点赞
        TextView tvZan = (TextView) findViewById(R.id.tv_zan);
        ViewUtils.setBackground(tvZan, DrawableBuilder.get().color(0xFF6ED56C).corner(18f).ripple(0x33FFFFFF));
        tvZan.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens this app's store page. If no app handles market links, startIntent does
                // nothing.
                startIntent("market://details?id=" + getPackageName());
            }
        });

        //twitter
        View vTwitter = findViewById(R.id.v_twitter);
        ViewUtils.setBackground(vTwitter, DrawableBuilder.get().color(0xFFFF696B).corner(25f).ripple(0x33FFFFFF));
        vTwitter.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                showTwitter();
            }
        });
        ((TextView)vTwitter.findViewById(R.id.tv_at_twitter)).setText("@ExampleSounds");


        //facebook
        View vFacebook = findViewById(R.id.v_facebook);
        vFacebook.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                showFacebook();
            }
        });
        ViewUtils.setBackground(vFacebook, DrawableBuilder.get().color(0xFF54A4F3).corner(25f).ripple(0x33FFFFFF));
        ((TextView)vFacebook.findViewById(R.id.tv_at_facebook)).setText("@exampleSoundsPage");
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_about_international;
    }

    private void showTwitter() {
        startIntent(TWITTER_URL);
    }

    /**
     * getApplicationInfo throws when the Facebook app is not installed, and that is swallowed. The
     * page then opens only when the app is installed and enabled.
     */
    private void showFacebook() {
        try {
            String appName="com.facebook.katana";
            Activity activity = getActivity();
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(appName, 0);
            boolean enable = appInfo.enabled;
            if(enable){
                //if installed facebook
                startIntent("fb://facewebmodal/f?href="+FACEBOOK_URL);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts nothing when no activity handles the URL, which avoids ActivityNotFoundException.
     */
    private void startIntent(String url) {
        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if(intent.resolveActivity(activity.getPackageManager()) != null){
            // NEW_TASK lets the target app open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
