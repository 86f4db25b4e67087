/*
 * Wraps one MQineuToken in data, exposed by a getter only; the field has package access.
 */
package com.ixronix.echo.data.modle2.record;

import com.garvobex.utils.BaseModel;

public class MQiniuTokenData extends BaseModel {
    MQineuToken data;

    public MQineuToken getData() {
        return data;
    }
}
