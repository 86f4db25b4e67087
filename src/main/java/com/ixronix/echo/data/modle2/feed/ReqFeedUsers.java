/*
 * Subclass of BaseRespone2 that fixes the type argument to ArrayList<MFeedLike>, keeping it
 * readable by reflection.
 */
package com.ixronix.echo.data.modle2.feed;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class ReqFeedUsers extends BaseRespone2<ArrayList<MFeedLike>> {
}
