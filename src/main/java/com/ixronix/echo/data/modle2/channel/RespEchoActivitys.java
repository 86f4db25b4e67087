package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.modle2.RespList;

/**
 * Fixes the RespList element type to MEchoActivity and adds no members.
 */
public class RespEchoActivitys extends RespList<MEchoActivity> {

}
