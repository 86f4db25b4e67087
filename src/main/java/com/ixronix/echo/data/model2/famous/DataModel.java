package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * The "data" wrapper some responses put around their payload.
 */
public class DataModel<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
