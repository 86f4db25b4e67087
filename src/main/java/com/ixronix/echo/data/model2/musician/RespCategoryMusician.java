package com.ixronix.echo.data.model2.musician;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 种类的音乐人返回类：
 * 
 * @ClassName: RespCategoryMusician
 */
public class RespCategoryMusician extends BaseResponse<MCategoryMusician> {

}
