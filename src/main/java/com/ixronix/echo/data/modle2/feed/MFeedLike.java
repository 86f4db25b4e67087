/*
 * Adds nothing to MFans, giving feed likes their own type for MFeed and ReqFeedUsers.
 */
package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.account.MFans;

public class MFeedLike extends MFans {
}
