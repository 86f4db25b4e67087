/*
 * Holds one private display title string for a TransactionRecord's remark.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseModel;

public class Remark extends BaseModel {
    private String display_title;
}
