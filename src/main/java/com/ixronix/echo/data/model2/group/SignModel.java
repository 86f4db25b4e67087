package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;

/**
 * The answer to a group sign-in. Callers only check that it arrived.
 */
public class SignModel extends BaseModel {
}
