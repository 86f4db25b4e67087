/*
 * Binds BaseResponse to a list of FamousType and adds no members.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespFamousType extends BaseResponse<ArrayList<FamousType>>{
}
