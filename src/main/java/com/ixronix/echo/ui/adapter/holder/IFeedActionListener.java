/*
 * Callbacks for refreshing a feed's head, deleting one of its comments, or deleting the feed.
 */
package com.ixronix.echo.ui.adapter.holder;

import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;

public interface IFeedActionListener {

    void refreshHead(MFeed feed);

    void deleteComment(MFeed feed,MComment comment);

    void delete(MFeed feed);
}
