/*
 * Handles a banner tap. If the banner needs login and the user is logged out, it opens the login
 * screen and parks the banner in pendingBanner. Otherwise it records the click, picks a url or an
 * id by banner type and hands both to PushRouter.handlePush. resumePending replays the parked
 * banner once the user is logged in, so callers invoke it after login returns.
 */
package com.ixronix.echo.action;

import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

@Deprecated
public class BannerClickHandler extends BannerAction {

    /**
     * Holds only the latest banner that waited for login; it is set on the login path and cleared
     * as soon as any banner is routed.
     */
    Banner pendingBanner;

    /**
     * 处理Banner点击
     *
     * @param activity nullable
     * @param banner   nullable
     */
    @Override
    public boolean handleBanner(final FragmentActivity activity, final Banner banner) {
        // A null activity is passed on to the callees as given; a null banner does nothing and
        // returns false.
        if (banner == null) return false;
        // This path returns true because the tap was used to send the user to log in, and routing
        // waits for resumePending.
        if (banner.getNeed_login() == 1 && !AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(activity);
            pendingBanner = banner;
            return true;
        }
        pendingBanner = null;
        boolean ret = true;
        String url = "", id = "";
        // The click is recorded before routing, so it is sent even for types that end in false;
        // the type goes as a string, so type 3 is sent as "3".
        PlayMarkApi.markBannerClick(banner.id, banner.getTurn(), banner.getType() + "");
        // The activity is registered only when APPConfig has no first activity yet and an activity
        // was actually given.
        if (APPConfig.getFirstActivity() == null && activity != null) {
            APPConfig.addActivity(activity);
        }
        // Each type sets an id or a url. Types 22, 25, 9 and unknown ones return false but are
        // still routed. Types that read a nested object skip the id when it is missing.
        switch (banner.getType()) {
            case 200:
            case 19:
                id = banner.getId();
                break;
            case 25:
            case 22:
                url = banner.getUrl();
                ret = false;
                break;
            case 8:
                if (null != banner.getMv()) {
                    id = banner.getMv().getId();
                }
                break;
            case 3:
                if (null != banner.getSound()) {
                    id = banner.getSound().getId();
                }
                break;
            case 2:
                if (null != banner.getChannel()) {
                    id = banner.getChannel().getId();
                }
                break;
            case 1:
            case 23:
                url = banner.getUrl();
                break;
            case 9:
                if (null != banner.getTopic()) {
                    id = banner.getTopic().getId();
                }
                ret = false;
                break;
            case 5:
                if (null != banner.activity) {
                    id = banner.activity.id;
                }
                break;
            case 11:
                if (null != banner.getAlbum()) {
                    id = banner.getAlbum().getId();
                }
                break;
            case 14:
                // Type 14 opens the main screen on the live tab, then still reaches handlePush
                // below with an empty url and id.
                EchoMainActivity.open(activity, EchoUtils.TabType.live);
                break;
            case 20:
                url = banner.getUrl();
                break;
            default:
                ret = false;
                break;
        }
        // Without a url, handlePush routes by the banner's type and id.
        PushRouter.handlePush(url, banner.getType(), id, banner);
        // True means the tap counts as handled; for example, a type 3 banner returns true even
        // when its sound is null and the id stays empty.
        return ret;
    }

    @Override
    public void resumePending(final FragmentActivity activity) {
        // Nothing happens unless a banner is parked and login has succeeded; the replay then takes
        // the logged-in path, which clears pendingBanner so it runs once.
        if (pendingBanner == null || !AccountManager.isLoggedIn()) return;
        handleBanner(activity, pendingBanner);
    }
}
