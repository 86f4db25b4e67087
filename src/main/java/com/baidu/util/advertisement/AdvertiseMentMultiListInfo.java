package com.baidu.util.advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio ads that may be played around the songs of a play (urls, in play order); a new one
 * has none.
 */
public class AdvertiseMentMultiListInfo {
    private final List<String> mAdUrls = new ArrayList<String>();

    public List<String> getAdUrls() {
        return mAdUrls;
    }
}
