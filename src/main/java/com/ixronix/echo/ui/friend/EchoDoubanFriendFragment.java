/*
 * Friend list fragment that adds nothing to EchoBaseFriendFragmentList.
 */
package com.ixronix.echo.ui.friend;

public class EchoDoubanFriendFragment extends EchoBaseFriendFragmentList {

}
