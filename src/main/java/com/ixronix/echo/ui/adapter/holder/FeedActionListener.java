/*
 * Callbacks for deleting a feed, deleting one comment of a feed, and refreshing the head for a
 * feed.
 */
package com.ixronix.echo.ui.adapter.holder;

import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;

public interface FeedActionListener {

    void delete(MFeed feed);

    void deleteComment(MFeed feed, MComment comment);

    void refreshHead(MFeed mFeed);
}
