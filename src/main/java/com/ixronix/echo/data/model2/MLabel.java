/*
 * Data holder for a label with a type, a name and a selected flag.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

public class MLabel extends BaseModel {
    // 标签类型
    public int    type;
    public String name;
    // 是否已选中
    public int    selected;
}
