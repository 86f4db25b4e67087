/*
 * Extends RespList typed to MEchoActivity instead of extending BaseResponse directly.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.echo.data.model2.RespList;

public class RespEchoActivitys extends RespList<MEchoActivity> {
}
