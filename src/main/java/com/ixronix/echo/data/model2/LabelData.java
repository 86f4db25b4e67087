/*
 * Holds display values for a label row: left text and info with their colors, background color,
 * typefaces, a click listener and right text. The right text defaults to the app's localized
 * view-all string, looked up through AppProxy whenever an instance is built.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.AppProxy;

public class LabelData extends BaseModel{
    public String leftText;
    public int leftColor;
    public int leftInfoColor;
    public String leftInfo;
    public int bgColor;
    public LabelClickListener toMore;
    public String rightText= AppProxy.getApp().getString(com.ixronix.common.res.R.string.wallet_view_all);
    /**
     * Starts at the DEFAULT_HEIGHT value -100000 until a caller assigns a height.
     */
    public int height=DEFAULT_HEIGHT;
    public int rightColor;
    public int leftTypeface;
    public int rightTypeface;

    public static final int DEFAULT_HEIGHT=-100000;

}
