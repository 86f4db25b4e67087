/*
 * Maps each adapter position of the music detail screen to a fixed section type, and registers one
 * holder factory per type on the adapter. The constructor pairs each type key with a prototype
 * holder through adapter.build. getItemType ignores the data and chooses the type from the
 * position alone, 0 through 13, so the screen's item list must follow the same order: position 0
 * is the top menu and position 13 the empty footer.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.ui.adapter.BaseRVAdapter;

public class MVoiceDetailsViewTypeProvider implements BaseRVAdapter.ViewTypeProvider {
    public static final String TOP_MENU               = "TOP_MENU";
    public static final String SHORT_VIDEO            = "short video";
    public static final String CELEBRITY              = "Celebrity";
    public static final String THREED_EARPHONE        = "3d earPhone";
    public static final String AUTHOR                 = "author";
    public static final String ORIGIN_AUTHOR          = "origin_author";
    public static final String GIFT_RANK              = "gift_rank";
    public static final String CHANNEL                = "channel";
    public static final String BRIEF_DES              = "brief_des";
    public static final String RECOMMEND              = "recommend";
    public static final String TAG                    = "tags";
    public static final String GIFT                   = "gift";
    public static final String DAMU                   = "danmu";
    public static final String LIVE_GIFT              = "live gift";
    public static final String EMPTY                  = "empty";
    /**
     * Matches the 14 positions handled by getItemType and the 14 holders registered in the
     * constructor.
     */
    public static final int    ViewTypeCount          = 14;


    /**
     * Each build call registers a holder instance used as a factory, keyed by the same strings
     * that getItemType returns.
     */
    public MVoiceDetailsViewTypeProvider(BaseRVAdapter adapter) {
        adapter.build(TOP_MENU, new EchoMusicDetailTopMenuHolder())
                .build(AUTHOR, new EchoMusicDetailAuthorInfoHolder())
                .build(ORIGIN_AUTHOR, new EchoMusicDetailOriginHolder())
                .build(GIFT_RANK, new EchoGiftRankHolder())
                .build(CHANNEL, new EchoMusicDetailChannelHolder())
                .build(BRIEF_DES, new EchoMusicDetailBriefHolder())
                .build(RECOMMEND, new EchoMusicDetailRecommendListHolder())
                .build(TAG, new EchoMusicDetailTagsHolder())
                .build(CELEBRITY, new EchoMusicDetailCelebrityHolder())
                .build(GIFT, new EchoMusicDetailGiftHolder())
                .build(LIVE_GIFT, new EchoLiveGiftHolder())
                .build(THREED_EARPHONE, new ThreeDEarPhoneHolder())
                .build(SHORT_VIDEO, new EchoMusicDetailShortVideoHolder())
                .build(EMPTY, new EmptyHolder())
        ;
    }

    @Override
    public String getItemType(Object data, Integer position) {
        String type = "";
        switch (position) {
            case 0:
                type = TOP_MENU;
                break;
            case 1:
                type = AUTHOR;
                break;
            case 2:
                type = ORIGIN_AUTHOR;
                break;
            case 3:
                type = SHORT_VIDEO;
                break;
            case 4:
                type = CELEBRITY;
                break;
            case 5:
                type = THREED_EARPHONE;
                break;
            case 6:
                type = CHANNEL;
                break;
            case 7:
                type = GIFT_RANK;
                break;
            case 8:
                type = GIFT;
                break;
            case 9:
                type = LIVE_GIFT;
                break;
            case 10:
                type = TAG;
                break;
            case 11:
                type = BRIEF_DES;
                break;
            case 12:
                type = RECOMMEND;
                break;
            case 13:
                type = EMPTY;
                break;
        }
        return type;
    }
}
