/*
 * Response wrapper typed so its payload is a list of MGoodSordedListItem.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespGoodSorderList extends BaseRespone2<ArrayList<MGoodSordedListItem>> {
}
