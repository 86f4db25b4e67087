package com.ixronix.echo.data.modle2.tv;

import com.ixronix.echo.data.model.channel.MChannel;

/**
 * TV-scoped subtype of MChannel that adds no fields of its own.
 */
public class TvChannel extends MChannel {
}
