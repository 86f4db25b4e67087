/*
 * Pairs an area code with a country name in two public fields.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

@SuppressWarnings("serial")
public class MAreaCode extends BaseModel {

    public String code;
    public String countryName;

}
