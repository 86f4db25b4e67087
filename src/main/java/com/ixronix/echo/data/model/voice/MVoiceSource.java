/*
 * Pairs one source string with an integer type; Encrypt holds a list of these.
 */
package com.ixronix.echo.data.model.voice;

import com.garvobex.utils.BaseModel;

public class MVoiceSource extends BaseModel{
    public int type;
    public String source;
}
