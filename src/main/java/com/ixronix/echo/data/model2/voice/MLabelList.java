package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.MLabel;

import java.util.List;

/**
 * Public-field holder that pairs a group name with its list of MLabel entries.
 */
public class MLabelList extends BaseModel {
    public String name; //标签分组名

    public List<MLabel> list; // 标签列表
}
