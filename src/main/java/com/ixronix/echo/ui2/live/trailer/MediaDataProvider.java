/*
 * Declares a single accessor that returns the current live content.
 */
package com.ixronix.echo.ui2.live.trailer;

import com.ixronix.echo.data.model2.live.LiveContent;

public interface MediaDataProvider {
    LiveContent getCurrentMediaData();
}
