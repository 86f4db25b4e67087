/*
 * Feed list that reuses EchoFeedFragment unchanged but requests feed type 3.
 */
package com.ixronix.echo.ui2.feed;

public class FamousFeedFragment extends EchoFeedFragment {

    public static FamousFeedFragment newInstance() {
        return new FamousFeedFragment();
    }

    @Override
    protected int getFeedType() {
        return 3;
    }


}
