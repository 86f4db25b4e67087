package com.ixronix.echo.ui2.explore;

/**
 * The content the explore list shows: recommendations, music channels, voice channels or
 * expressions.
 */
public enum ExploreTab {
    TYPE_EXPLORE,
    TYPE_MUSIC,
    TYPE_VOICE,
    TYPE_EXPRESSION
}
