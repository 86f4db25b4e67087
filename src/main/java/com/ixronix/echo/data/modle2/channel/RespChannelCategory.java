package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.GdChannelType;
import com.ixronix.echo.data.modle2.DataListModel;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to a DataListModel of GdChannelType entries. A concrete
 * subclass keeps that type argument readable at runtime through getGenericSuperclass.
 */
public class RespChannelCategory extends BaseRespone2<DataListModel<GdChannelType>> {

}
