/*
 * Binds BaseRespone2 to an ArrayList of EmojiSeries, so the payload is a list.
 */
package com.ixronix.echo.data.modle2.emoji;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespEmojiSeries extends BaseRespone2<ArrayList<EmojiSeries>> {
}
