/*
 * Scans barcodes through the shared capture screen and routes each decoded text by a type read
 * from the launch intent. With the default round_server type, the text goes back to the caller
 * both as an activity result and through a router callback whose id is injected from the intent.
 * Any other type sends the text to the presenter for upload. The toolbar offers back and album
 * actions, and the first image picked in the album is decoded. The shared image cache capacity is
 * lowered while the album is in use, then restored and cleared on destroy.
 */
package com.ixronix.echo.ui2.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.scanner.CaptureActivity;
import com.android.scanner.view.ViewfinderView;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;

import java.util.ArrayList;

import master.flame.danmaku.render.TextItem;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoCapturePresenter.class)
@Route("http://www.app-echo.com/scan")
public class EchoCaptureActivity extends CaptureActivity<EchoCapturePresenter> {

    @BindView(R.id.toolbar)
    Toolbar             mToolbar;
    @InjectParam(key = "router_call_back_id")
    protected int mRouterBack;
    /**
     * Defaults to round_server. onCreate replaces it only with a non-empty EXTRA_STRING extra, so
     * an empty string keeps the default.
     */
    private   String mType = "round_server";

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        String type = getIntent().getStringExtra("EXTRA_STRING");
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
        mToolbar.setNavigationIcon(R.drawable.back_white);
        TextView textView = mToolbar.addTextMenuItem(R.string.album, new DelayClickListener() {
            @Override
            public void click(View v) {
                openAlbum();
            }
        });
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                finish();
            }
        });
        textView.setTextColor(getResources().getColor(R.color.white));
        mToolbar.setTitle(R.string.menu_ar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Runs after the toolbar setup. Until then mRouterBack holds Java's default 0, and it
        // keeps that value when no callback id was passed.
        Router.injectParams(this);
    }

    @Override
    public boolean openSuperMode() {
        return super.openSuperMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 1384 is handled. The first path in
        // image_path_list is decoded, e.g. [a.jpg, b.jpg] decodes a.jpg, and a missing or empty
        // list decodes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1384) {
                if (data != null && data.getExtras() != null) {
                    ArrayList<String> outPutList = (ArrayList<String>) data.getExtras().getSerializable("image_path_list");
                    String path = null;
                    if (outPutList != null && outPutList.size() >= 1) {
                        path = outPutList.get(0);
                        decodeImage(path);
                    }
                }
            }
        }
        // The image cache is cleared for every result, successful or not.
        ImageCacheUtils.clear();
    }

    @Override
    protected void onParseBarcodeSuccess(String result) {
        super.onParseBarcodeSuccess(result);
        if ("round_server".equals(mType)) {
            // hand the scanned text back to the caller instead of uploading it
            Intent intent = new Intent();
            intent.putExtra("EXTRA_STRING", result);
            setResult(Activity.RESULT_OK, intent);
            finish();
            // The callback is deferred through APPConfig.postDelayed, so it fires after the result
            // is set and finish() has been requested. The return then skips the upload path.
            APPConfig.postDelayed(() -> Router.callbacks(mRouterBack, result), 16);
            return;
        }
        getPresenter().uploadScanResult(result);
    }

    @Override
    protected void onParseBarcodeFailed() {
        super.onParseBarcodeFailed();
        toast(R.string.scan_failed);
    }

    @Override
    protected ViewfinderView.BackgroundDrawer createDrawBackGround() {
        return new ViewfinderView.BackgroundDrawer() {
            @Override
            public void drawBackGround(Canvas canvas, Rect frame) {
                // draws the scan hint centered below the frame
                TextItem textItem = new TextItem();
                textItem.setText(getResources().getString(R.string.scan_tips));
                TextPaint p = new TextPaint();
                p.setColor(getResource().getColor(R.color.white));
                p.setTextSize(ViewUtils.dp2Px(12));
                textItem.setTextPaint(p);
                textItem.measure();
                // Centers the hint horizontally, e.g. a 1080-wide canvas and 300-wide text give x
                // = 390, and places it 12 dp below the frame's bottom edge.
                textItem.setFrame((canvas.getWidth() - textItem.getWidth()) / 2.0F, frame
                        .bottom + ViewUtils.dp2Px(12), 0, 0);
                textItem.draw(canvas);
            }
        };
    }

    @Override
    public void openAlbum() {
        EchoRouter.openPhotoAlbumSingle(this, true);
        // Set after the album is opened. onDestroy restores the capacity to 9.
        ImageCacheUtils.cacheCapacity = 1;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageCacheUtils.cacheCapacity = 9;
        ImageCacheUtils.clear();
        // Removes the router callback stored under mRouterBack when the screen is destroyed,
        // whether or not that callback was ever invoked.
        Router.remove(mRouterBack);
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }
}
