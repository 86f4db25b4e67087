/*
 * Plain model pairing an int type with a source string, both public fields.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

public class MVoiceSource extends BaseModel{
    public int type;
    public String source;
}
