/*
 * Holds a token and a key string, readable through getters only, with no setters or checks.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseModel;

public class MQineuToken extends BaseModel {
    private String token;
    private String key;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
