/*
 * Binds BaseRespone2 to an ArrayList of MGameBeat, adding nothing.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespGameBeatList extends BaseRespone2<ArrayList<MGameBeat>> {

}
