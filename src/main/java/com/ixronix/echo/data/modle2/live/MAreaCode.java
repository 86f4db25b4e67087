/*
 * Pairs a country name with its dialing code string.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

/**
 * 国家区号
 */
public class MAreaCode extends BaseModel {
    public String countryName;
    public String code;
}
