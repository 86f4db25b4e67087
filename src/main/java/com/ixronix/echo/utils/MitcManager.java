/*
 * Loads the Mitc configuration through DataLoadManager and uses it to route the user to the Mitc
 * login, home or share page. A single instance is kept in a lazily initialized holder.
 * MitcProvider is an abstract hook whose implementation is looked up from APPConfig.
 */
package com.ixronix.echo.utils;

import android.content.Context;

import com.chenenyu.router.Router;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.mitc.Mitc;
import com.ixronix.echo.data.model2.mitc.RespMitc;
import com.ixronix.echo.data.retrofit.ApiMitc;
import com.ixronix.manager.DataLoadManager;

import rx.Observable;

public class MitcManager extends DataLoadManager<Mitc> {


    @Override
    public Observable<Mitc> loadDataFromServer() {
        // Requests info from ApiMitc, keeps only the result field, and applies the network
        // schedulers.
        return RetrofitApi.create2(ApiMitc.class)
                .info()
                .map(RespMitc::getResult)
                .compose(RxFunctions.applyNetSchedulers());
    }

    public static MitcManager getInstance() {
        return MitcManager.InstanceHolder.INSTANCE;
    }

    public static abstract class MitcProvider {
        public abstract Observable<String> getTotalMitc();

        public abstract int getGameStatus();

        public static MitcProvider get() {
            // Returns whatever implementation is registered in APPConfig under MitcProvider.
            return APPConfig.getObject(MitcProvider.class);
        }
    }

    private static final String MITC_PLUGIN = "com.ixronix.plugin.mitc";

    public static void openMitc(Context context) {
        final MAccount user = AccountManager.getCurrentAccount();
        // Without a current account the user is sent to the login route and no data is fetched.
        if (user == null) {
            Router.build("http://www.app-echo.com/login").go(context);
            return;
        }

        MitcManager.getInstance().getData().subscribe(new HttpSubscriber<Mitc>() {
            @Override
            public void deliverResponse(Mitc mitc) {
                String url = "";
                // A musiclife_user_id of null or "0" counts as unlinked, so the login URL is used.
                // Otherwise the home URL is used.
                if (user.musiclife_user_id == null || "0".equals(user.musiclife_user_id)) {
                    url = mitc.mtc_login_url;
                } else {
                    url = mitc.getMtc_home_url();
                }
                // A server URL that does not point at the app's plugin route is replaced by the
                // Mitc plugin route. The page is MitcLogin for unlinked users and root_class for
                // linked ones.
                if (!url.contains("app-echo.com/plugin")) {
                    if (user.musiclife_user_id == null || "0".equals(user.musiclife_user_id)) {

                        url = "http://app-echo.com/plugin?name=" + MITC_PLUGIN + "&page=MitcLogin";
                    } else {
                        url = "http://app-echo.com/plugin?name=" + MITC_PLUGIN + "&page=" + "root_class";
                    }
                }
                Router.build(url).go(context);
            }
        });

    }

    public static void openMitcShare(Context context) {
        MitcManager.getInstance().getData().subscribe(new HttpSubscriber<Mitc>() {
            @Override
            public void deliverResponse(Mitc mitc) {
                // Opens the share URL from the loaded Mitc data.
                Router.build(mitc.getShare_mtc_url()).go(context);
            }
        });
    }

    private static class InstanceHolder {
        /**
         * The JVM creates the instance the first time the holder class is used, which is on the
         * first getInstance call.
         */
        static MitcManager INSTANCE = new MitcManager();

    }
}
