/*
 * Response type whose BaseRespone2 payload is an ArrayList of MTopic rather than a single topic.
 */
package com.ixronix.echo.data.modle2.topic;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespTopics extends BaseRespone2<ArrayList<MTopic>> {
}
