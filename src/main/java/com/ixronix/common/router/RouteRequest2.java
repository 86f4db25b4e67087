/*
 * Holds the parts of a navigation target and turns them into an explicit Intent: the component
 * class, an optional URI, an action and extras. objectFromJson sets className and extras directly
 * from package code, and open then calls toIntent to launch the target.
 */
package com.ixronix.common.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RouteRequest2 {

    /**
     * class Name
     */
    String className;
    /**
     * Uri
     */
    String uri;
    /**
     * Action
     */
    String action;
    /**
     * Bundle
     */
    Bundle extras;

    /**
     * Each new instance takes its default from EchoRouter.resolveEchoPackageName(); a non-empty
     * package_name in the route data replaces it.
     */
    public String packageName = EchoRouter.resolveEchoPackageName();

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Intent toIntent(Context context) {
        Intent intent = new Intent();
        // The component is explicit, so packageName must name the package that contains className,
        // or the launch fails to resolve.
        intent.setClassName(packageName, className);
        intent.setAction(action);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
