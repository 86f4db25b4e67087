/*
 * Subclass of BaseRespone2 that fixes the type argument to MFeedGuide, keeping it readable by
 * reflection.
 */
package com.ixronix.echo.data.modle2.feed;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespFeedGuide extends BaseRespone2<MFeedGuide> {
}
