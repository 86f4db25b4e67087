/*
 * Response type whose payload is a list of MTopic objects; no members added.
 */
package com.ixronix.echo.data.model2.topic;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespTopics extends BaseResponse<ArrayList<MTopic>> {

}
