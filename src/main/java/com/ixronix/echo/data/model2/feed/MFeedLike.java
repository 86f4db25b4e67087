/*
 * Adds nothing to MFans; it gives that model the feed-specific name used as the element type of
 * ReqFeedUsers.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.echo.data.model2.account.MFans;

public class MFeedLike extends MFans {
}
