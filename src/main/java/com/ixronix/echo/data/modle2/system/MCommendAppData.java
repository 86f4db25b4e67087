/*
 * Result type that fixes the item type of EchoResult to MCommendApp, adding no members.
 */
package com.ixronix.echo.data.modle2.system;

import com.ixronix.echo.data.EchoResult;

public class MCommendAppData extends EchoResult<MCommendApp> {
}
