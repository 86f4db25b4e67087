/*
 * Sends ad tracking URLs as fire-and-forget HTTP GET requests through the shared Volley queue from
 * RequestManager. sendTrackingUrls and sendTrackingUrlsAt empty the caller's list, removing each
 * URL from the head and passing it to enqueueTracking. The At variant first puts the click
 * coordinates in place of placeholder keys. AdClickListener connects this to a view click: it asks
 * the subclass for URLs, runs the delayed-click handling, then sends them with the coordinates
 * stored in the view's tags. Every request carries the system user agent and is tried only once.
 */
package com.ixronix.echo.utils;

import android.view.View;

import com.android.volley.Response;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.common.res.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtils {

    private static final String LOG_TAG = "AdUtils";

    private static final String INMOBI_ET_HOST = "et.w.inmobi.com";
    private static final String INMOBI_C_HOST = "c.w.inmobi.com";

    public static final String CLICK_DOWN_X_KEY = "IT_CLK_PNT_DOWN_X";

    public static final String CLICK_DOWN_Y_KEY = "IT_CLK_PNT_DOWN_Y";

    public static final String CLICK_UP_X_KEY = "IT_CLK_PNT_UP_X";

    public static final String CLICK_UP_Y_KEY = "IT_CLK_PNT_UP_Y";

    public static void sendTrackingUrls(List<String> trackingUrls) {
        if (CollectionUtils.isNotEmpty(trackingUrls)) {
            // With no network the method returns before touching the list, so the URLs stay in it
            // and are not sent.
            if( !NetworkUtils.isNetworkAvailable() ){
                return ;
            }
            if (trackingUrls != null && trackingUrls.size() > 0) {
                // Removing from the head empties the caller's list, so a second call with the same
                // list sends nothing.
                while (trackingUrls.size() > 0) {
                    enqueueTracking(trackingUrls.remove(0));
                }
            }
        }
    }

    /**
     * 替换单个Url里的点击坐标
     */
    private static String replaceClickPoints(String url, String[] downPt, String[] upPt) {
        // Each key is replaced by index 0 (x) or 1 (y). For example, with downPt {"12","34"} the
        // text "dx=IT_CLK_PNT_DOWN_X" becomes "dx=12". enqueueTrackingAt checks both arrays have
        // at least two entries before calling this.
        return url.replace(CLICK_DOWN_X_KEY, downPt[0]).replace(CLICK_DOWN_Y_KEY, downPt[1])
                .replace(CLICK_UP_X_KEY, upPt[0]).replace(CLICK_UP_Y_KEY, upPt[1]);
    }

    /**
     * inmobi 点击、展示url要求 时间戳换成当前时间
     */
    private static String resolveTimestampMacro(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        // Only URLs for the two listed ad hosts that end in "$TS" change: the three-character
        // marker is cut off and the current epoch milliseconds are appended.
        if ((url.contains(INMOBI_ET_HOST) || url.contains(INMOBI_C_HOST)) && url.endsWith("$TS")) {
            return url.substring(0, url.length() - 3) + System.currentTimeMillis();
        }
        return url;
    }

    private static void enqueueTracking(String url) {
        // Both listeners are empty, so responses and errors are dropped.
        AdStringRequest request = new AdStringRequest(url, response -> {
        }, error -> {
        });
        // Gives a 30 second timeout, zero retries and a backoff multiplier of 1, so each hit is
        // attempted once.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30 * 1000, 0, 1f));
        // All tracking requests share one tag, which lets Volley cancel them as a group.
        request.setTag(LOG_TAG);
        RequestManager.getRequestQueue().add(request);
    }

    public static abstract class AdClickListener extends DelayClickListener {

        public abstract List<String> getClickTrackingUrl();

        List<String> clicktracking;

        @Override
        public void onClick(View view) {
            // The URL list is captured before super.onClick runs the delayed-click handling. It is
            // sent afterwards, and sending empties this same list.
            clicktracking = getClickTrackingUrl();
            super.onClick(view);
            if (clicktracking != null) {
                // The view tags are expected to hold String[] {x, y} for touch down and touch up.
                // A missing tag gives null, and the URLs are then sent without substitution.
                sendTrackingUrlsAt(clicktracking, (String[]) view.getTag(R.id.touch_event_down),
                        (String[]) view.getTag(R.id.touch_event_up));
            }
        }
    }

    public static void sendTrackingUrlsAt(List<String> trackingUrls, String[] downPt, String[] upPt) {
        if( !NetworkUtils.isNetworkAvailable() ){
            return ;
        }
        if (trackingUrls != null && trackingUrls.size() > 0) {
            while (trackingUrls.size() > 0) {
                enqueueTrackingAt(trackingUrls.remove(0), downPt, upPt);
            }
        }
    }

    /**
     * 坐标有效时先替换url里的点击坐标
     */
    private static void enqueueTrackingAt(String url, String[] dp, String[] up) {
        // If either point is missing or has fewer than two entries, the URL is sent with its
        // placeholder keys left in.
        if (dp != null && dp.length >= 2 && up != null && up.length >= 2) {
            enqueueTracking(replaceClickPoints(url, dp, up));
        } else {
            enqueueTracking(url);
        }
    }

    private static class AdStringRequest extends com.android.volley.toolbox.StringRequest {
        public AdStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            // User-Agent is the only header set on tracking requests.
            params.put("User-Agent", APPConfig.getSystemUserAgent());
            return params;
        }
    }

}
