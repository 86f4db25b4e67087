/*
 * Model type with no members of its own; everything it has comes from BaseModel.
 */
package com.ixronix.echo.data.model.channel;

import com.garvobex.utils.BaseModel;

public class MLike extends BaseModel {
}
