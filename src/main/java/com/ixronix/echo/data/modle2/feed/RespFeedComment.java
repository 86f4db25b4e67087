/*
 * Subclass of BaseRespone2 that fixes the type argument to ArrayList<MComment>, keeping that
 * element type readable by reflection.
 */
package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.channel.MComment;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespFeedComment extends BaseRespone2<ArrayList<MComment>> {

}
