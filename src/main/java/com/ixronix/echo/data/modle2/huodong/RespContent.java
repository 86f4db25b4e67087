/*
 * Response type for fetching one event content item: the BaseRespone2 envelope carries a
 * ContentResult holding the content and its comment list.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.ixronix.echo.data.model.channel.MComment;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespContent extends BaseRespone2<RespContent.ContentResult> {
      public static class ContentResult extends BaseModel {
          public MEventContent content;
          public ArrayList<MComment> comments;
    }
}
