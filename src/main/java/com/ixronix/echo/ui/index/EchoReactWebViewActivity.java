/*
 * Shows a URL in a ReactWebViewFragment pane. open checks the URL and context, packs the URL with
 * ReactWebViewFragment.newBundle and starts the activity. onCreate reads the hide-bar and
 * transparent flags from the intent. A transparent launch clears the content background, and a
 * hide-bar launch skips the start and finish animations.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import analytics.core.stats.StatsLogger;

public class EchoReactWebViewActivity extends EchoBaseActivity {

    static final String    EXTRA_IS_HIDE_BAR     = "EXTRA_IS_HIDE_BAR";
    static final String    EXTRA_IS_REFRESH      = "EXTRA_IS_REFRESH";
    static final String    EXTRA_IS_TRANSPARENT  = "EXTRA_IS_TRANSPARENT";

    private boolean        mIsTransparent        = false;
    private boolean        mIsHideBar            = false;


    @Override
    protected LibFragment<BasePresenter> onCreatePane() {
        return new ReactWebViewFragment();
    }

    public static void open(Context context, String url) {
        // An empty URL or a null context logs a stats event and returns without starting anything.
        if (TextUtils.isEmpty(url)||context==null){
            StatsLogger.log(453, 1);
            return;
        }
        Bundle bundle = ReactWebViewFragment.newBundle(url);
        Intent intent = new Intent(context, EchoReactWebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both flags are already set while the base class runs its
        // setup; each defaults to false when the extra is absent.
        mIsHideBar = getIntent().getBooleanExtra(EXTRA_IS_HIDE_BAR, mIsHideBar);
        mIsTransparent = getIntent().getBooleanExtra(EXTRA_IS_TRANSPARENT, mIsTransparent);
        super.onCreate(savedInstanceState);
        if (mIsTransparent) {
            // Fully transparent ARGB, applied after super.onCreate so the content view exists.
            setBackgroundColor(0x00000000);
        }
    }

    public void setBackgroundColor(int color) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(color);
        }
    }

    protected void setStartAnim() {
        if (mIsHideBar) {
            return;
        }
        super.setStartAnim();
    }

    protected void setFinishAnim() {
        if (mIsHideBar) {
            return;
        }
        super.setFinishAnim();
    }

    public boolean isTransparent() {
        return mIsTransparent;
    }

}
