/*
 * Four kinds of explore content, declared as plain enum constants.
 */
package com.ixronix.echo.ui2.explore;

public enum ExploreType {

    TYPE_EXPLORE,
    TYPE_MUSIC,
    TYPE_EXPRESSION,
    TYPE_VOICE
}
