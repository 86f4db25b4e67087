/*
 * Response envelope whose payload is a list of MGoodSordedListItem entries.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespGoodSorderList extends BaseResponse<ArrayList<MGoodSordedListItem>> {}
