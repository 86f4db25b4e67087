/*
 * EchoResult specialized to MSoundPic entries, adding no members of its own.
 */
package com.ixronix.echo.data.model2.soundrecord;

import com.ixronix.echo.data.EchoResult;

public class MSoundPicData extends EchoResult<MSoundPic> {
}
