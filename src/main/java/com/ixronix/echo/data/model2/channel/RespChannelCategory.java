/*
 * Response carrying a DataListModel of GdChannelType entries, a type from the gdmodel package.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.DataListModel;
import com.ixronix.echo.gdmodel.GdChannelType;

public class RespChannelCategory extends BaseResponse<DataListModel<GdChannelType>> {

}
