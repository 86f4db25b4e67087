/*
 * Binds BaseResponse's type parameter to an ArrayList of MGroupLevel for this response.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespGroupLevelList extends BaseResponse<ArrayList<MGroupLevel>>{
}
