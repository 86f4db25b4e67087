/*
 * EchoResult specialised to MSoundPic items, adding no members of its own.
 */
package com.ixronix.echo.data.model.soundrecord;

import com.ixronix.echo.data.EchoResult;

public class MSoundPicData extends EchoResult<MSoundPic> {

}
