/*
 * An empty BaseModel subtype with no fields or behavior of its own.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.android.data.model.BaseModel;

public class MTacit extends BaseModel {
}
