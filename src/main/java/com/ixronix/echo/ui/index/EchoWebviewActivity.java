/*
 * Opens web content described by a Banner. Each static launcher ends by putting a Banner under
 * BUNDLE_KEY_BANNER in an Intent, sometimes with an event to post when the user leaves with back.
 * onCreatePane reads that Banner to pick the pane: a Douban auth fragment for the auth URL, a web
 * fragment with its own arguments for one fixed page, and a plain EchoWebViewFragment otherwise.
 * An echoFullScreen extra of "1" hides the navigation bar, sets the fullscreen window flag and
 * reports a translucent status bar.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.DoubanApi;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoWebviewActivity extends EchoBaseActivity {

    public static final String KEY_ENTITY = "key_entity";

    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window flags are applied before the base class builds
        // its content.
        checkFullScreen();
        super.onCreate(savedInstanceState);
    }

    private void checkFullScreen() {
        if (isFullScreen()) {
            //导航栏
            ViewUtils.hideNavigationBar(this);
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private boolean isFullScreen() {
        String value = getIntent().getStringExtra("echoFullScreen");
        // Only the exact string "1" enables full screen; a missing extra is null and gives false,
        // because equals is called on the constant.
        return "1".equals(value);
    }

    @Override
    public boolean isTranslucentStatus() {
        if (isFullScreen()){
            return true;
        }
        return super.isTranslucentStatus();
    }

    @Override
	protected BaseFragment onCreatePane() {
        Banner banner = (Banner) getIntent().getSerializableExtra("BUNDLE_KEY_BANNER");
        if (banner != null) {
            if (DoubanApi.AUTH_URL.equals(banner.getUrl())){
                return new DoubanAuthFragment();
            }
            if ("https://www.music-site.example/beat/beat/beat-list".equals(banner.getUrl()) ){
                EchoWebViewFragment result = EchoWebViewFragment.createFragment();
                // Only this branch gives the fragment arguments here: an empty string, the banner
                // URL and two flags.
                result.setArguments(EchoWebViewFragment.createBundle("", banner.url, true, false));
                return result;
            }
            if ("https://www.music-site.example/index/faq".equals(banner.url)){
                // Changes the Banner object read from the intent to hide the share icon and make
                // the right icon invisible; the pane is still the default web fragment.
                banner.setNeedShowShareIcon(false);
                banner.setRightIconVisible(View.INVISIBLE);
            }
        }

        EchoWebViewFragment result = EchoWebViewFragment.createFragment();
		return result;
	}

    public static void open(final Context context, String title, String url,MEchoEventBusEntity eventBusEntity) {

        // A null or empty URL is silently ignored.
        if (!TextUtils.isEmpty(url)) {
            Banner banner = new Banner();
            banner.setName(title);
            banner.setUrl(url);
            open(context, banner, eventBusEntity);
        }
    }

    public static void open(final Context context, Banner banner,MEchoEventBusEntity eventBusEntity) {
        // A null context is ignored; a null eventBusEntity is allowed and means nothing is posted
        // on back.
        if (context==null) {
            return;
        }
        Intent intent = new Intent(context, EchoWebviewActivity.class);
        intent.putExtra("BUNDLE_KEY_BANNER", banner);
        intent.putExtra(KEY_ENTITY,eventBusEntity);
        context.startActivity(intent);
    }

    public static void openKuYin(final Context context,
            String pictureUrl,
            String duration) {
        if(TextUtils.isEmpty(pictureUrl))return;
        Bundle bundle = new Bundle();
        Banner banner = new Banner();
        // Appends "/" and the duration. An empty duration still leaves the slash, so "a/b" with ""
        // becomes "a/b/". The extra echoSetTitle is set to "0".
        banner.setUrl(pictureUrl + "/"
                + (TextUtils.isEmpty(duration) ? "" : duration));
        bundle.putSerializable("BUNDLE_KEY_BANNER", banner);
        bundle.putString("echoSetTitle", "0");
        Intent intent = new Intent(context, EchoWebviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The title defaults to "" and no back event is attached.
     */
    public static void open(final Context context, String url) {
        open(context, "", url);
    }

    public static void open(final Context context, String title, String url) {
        open(context, title, url,null);
    }

    public static void open(final Context context, Banner banner) {
        open(context,banner,null);
    }

    public static void open(final Context context, String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) return;
        // The caller's bundle is reused and receives the Banner; a null bundle is replaced with a
        // new one.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Banner banner = new Banner();
        banner.setUrl(url);
        bundle.putSerializable("BUNDLE_KEY_BANNER", banner);
        Intent intent = new Intent(context, EchoWebviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Runs the normal back handling first, then posts the event stored at launch so the opener
        // hears that the page was left with back.
        super.onBackPressed();
        MEchoEventBusEntity eventBusEntity= (MEchoEventBusEntity) getIntent().getSerializableExtra(KEY_ENTITY);
        if (eventBusEntity!=null){
            MEchoEventBusEntity.post(eventBusEntity);
        }
    }

    public static void openDoubanAuth(Context context) {
        // Opens the auth page only while no token is stored.
        if (DoubanApi.getToken() == null) {
            open(context, AppConfig.getApplication().getResources().getString(
                    R.string.douban), DoubanApi.AUTH_URL);
        }
    }
}
