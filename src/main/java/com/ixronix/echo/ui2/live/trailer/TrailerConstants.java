/*
 * Holds string tags that name the player, tab, live fragment and the shopping, address and payment
 * screens, together with the player sizes worked out from the screen width. The sizes are computed
 * once, when the class is first loaded.
 */
package com.ixronix.echo.ui2.live.trailer;

import com.ixronix.android.utils.ViewUtils;

@Deprecated
public class TrailerConstants {

    public static final String PLAYER_TAG = "TAG_PLAYER";
    public static final String TAB_TAG = "TAG_TAB";
    public static final String LIVE_FRAGMENT_TAG = "TAG_LIVE_FRAGMENT";

    public static final String SHOPPING_TAG = "TAG_ECHO_LIVE_SHOPPING";
    public static final String SHOPPING_DETAILS_TAG = "TAG_ECHO_LIVE_SHOPPING_DETAILS";
    public static final String SHOPPING_BUY_TAG = "TAG_ECHO_LIVE_SHOPPING_BUY";
    public static final String SHOPPING_BUY_RESULT_TAG = "TAG_ECHO_LIVE_SHOPPING_BUY_RESULT";
    public static final String ADDRESS_LIST_TAG = "TAG_ECHO_LIVE_ADDRESS_LIST";
    public static final String ADDRESS_EDIT_TAG = "TAG_ECHO_LIVE_ADDRESS_EDIT";
    public static final String ADDRESS_CONFIRM_TAG = "TAG_ECHO_LIVE_ADDRESS_CONFIRM";
    public static final String CONFIRM_PAY_TAG = "TAG_ECHO_LIVE_CONFIRM_PAY";
    public static final String PAY_SUCCESS_TAG = "TAG_ECHO_LIVE_PAY_SUCCESS";


    /**
     * A 16:9 video height: a 1080px width gives 9720 / 16 = 607 after integer division.
     */
    public static final int VIDEO_HEIGHT = ViewUtils.getWidth() * 9 / 16;
    /**
     * The video height less 50dp, e.g. 607 - 150 = 457 when 50dp is 150px.
     */
    public static final int PLAYER_CONTENT_HEIGHT = VIDEO_HEIGHT - ViewUtils.dp2Px(50);
}
