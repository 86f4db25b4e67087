/*
 * Holds the rank type, level and colour constants for the discovery rank screens, stores the
 * chosen rank type in the default preferences, and maps a rank type to its ARGB colour.
 */
package com.ixronix.echo.ui2.explore;

import android.graphics.Color;

import com.ixronix.android.utils.PrefsHelper;

public final class DiscoveryRankConfig {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    public static final int LEVEL_FIRST = 1;
    public static final int LEVEL_SECOND = 2;
    public static final int LEVEL_THIRD = 3;

    public static final int COLOR_FIRST = 0xFFF0A7B6;
    public static final int COLOR_SECOND = 0xFFAFE6F0;
    public static final int COLOR_THIRD = 0xFF95B1E9;

    private DiscoveryRankConfig() {
    }

    /**
     * saveRankType and getRankType must use the same preference key, or a saved type will not be
     * read back.
     */
    public static void saveRankType(int rankType) {
        PrefsHelper.getDefault().save("DISCOVERY_RANK_TYPE", rankType);
    }

    public static int getRankType() {
        return PrefsHelper.getDefault().getInt("DISCOVERY_RANK_TYPE");
    }

    /**
     * Any type other than 1, 2 or 3 falls to the default case. For example, 0 or 4 gives
     * Color.TRANSPARENT, so such a rank draws no colour.
     */
    public static int colorForType(int type) {
        switch (type) {
            case TYPE_FIRST:
                return DiscoveryRankConfig.COLOR_FIRST;
            case TYPE_SECOND:
                return DiscoveryRankConfig.COLOR_SECOND;
            case TYPE_THIRD:
                return DiscoveryRankConfig.COLOR_THIRD;
            default:
                return Color.TRANSPARENT;
        }
    }

}
