/*
 * Response type whose payload is an ArrayList of the element type T.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespList<T> extends BaseResponse<ArrayList<T>> {
}
