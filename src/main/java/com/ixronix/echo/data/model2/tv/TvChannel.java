/*
 * Subclass of MChannel that adds no fields or methods of its own.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.echo.data.model2.channel.MChannel;

public class TvChannel extends MChannel {

}
