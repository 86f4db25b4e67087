/*
 * List response whose items are MUpdateHistory entries.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.echo.data.model2.RespList;

public class RespUpdateHistory extends RespList<MUpdateHistory> {
}
