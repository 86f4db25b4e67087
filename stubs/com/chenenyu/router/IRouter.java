// Stand-in for the router library com.chenenyu.router (IRouter), which no registry serves.
// What Router.build returns; the plugin code also calls these members by reflection.
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

public interface IRouter {
    IRouter with(String key, Object value);

    IRouter with(Bundle extras);

    IRouter requestCode(int requestCode);

    /** @return true when a route matched (the page was started or an interceptor took it) */
    boolean go(Context context);

    boolean go(Context context, RouteCallback callback);
}
