/*
 * Holds one package-private String named updated, which has no accessors.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

public class UpdateStatusModel extends BaseModel {
    String updated;
}
