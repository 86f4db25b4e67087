/*
 * Shows the TV introduction as HTML in a WebView inside a list row. bindData loads the result's
 * info text and returns whether there was any. On null, the WebView keeps its earlier content.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvsResult;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.base.DeviceInfo;

public class TvTabLabelHolder extends ViewHolder {

    public TvTabLabelHolder() {
        super(View.inflate(DeviceInfo.context, R.layout.tv_tab_text_layout, null));
        initViews();
    }

    public RelativeLayout containerLayout;
    private WebView introWebView;

    public void initViews() {
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
        introWebView = (WebView) itemView.findViewById(R.id.tv_introduce);

        // These settings are applied once, before any loadData call, so every bound page loads
        // without cache and may run scripts.
        introWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        introWebView.getSettings().setJavaScriptEnabled(true);

    }

    public boolean bindData(TvsResult tvsResult) {
        if (tvsResult.getInfo() != null) {
            introWebView.loadData(tvsResult.getInfo(), "text/html; charset=UTF-8", null);
            return true;
        }
        return false;
    }
}
