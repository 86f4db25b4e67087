package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

/**
 * Generic response wrapper carrying MHobbies of T, where T must extend BaseModel.
 */
public class RespHobbies<T extends BaseModel> extends BaseResponse<MHobbies<T>> {

}
