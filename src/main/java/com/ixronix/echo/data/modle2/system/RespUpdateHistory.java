/*
 * List response type that fixes the item type of RespList to MUpdateHistory, adding no members.
 */
package com.ixronix.echo.data.modle2.system;

import com.ixronix.echo.data.modle2.RespList;

public class RespUpdateHistory extends RespList<MUpdateHistory> {
}
