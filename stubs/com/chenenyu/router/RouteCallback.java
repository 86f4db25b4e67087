// Stand-in for the router library com.chenenyu.router (RouteCallback), which no registry serves.
// Receives what the opened page hands back through Router.callback/callbacks under the id that
// the router put into its extras ("router_call_back_id").
package com.chenenyu.router;

import java.util.ArrayList;

public interface RouteCallback {
    void call(RouteRequest request, ArrayList response);
}
