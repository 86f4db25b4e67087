/*
 * Result container whose items are recommended app entries.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.echo.data.EchoResult;

public class MCommendAppData extends EchoResult<MCommendApp> {
}
