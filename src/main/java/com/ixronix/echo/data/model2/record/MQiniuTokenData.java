/*
 * Wraps one MQineuToken in a package-private field returned by getData.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseModel;

public class MQiniuTokenData extends BaseModel {
    MQineuToken data;

    public MQineuToken getData() {
        return data;
    }
}
