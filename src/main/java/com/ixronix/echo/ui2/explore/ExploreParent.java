package com.ixronix.echo.ui2.explore;

/**
 * The list page that shows one of several data sources at a time; a source asks it whether it is
 * the one on screen before it touches the shared list.
 */
public interface ExploreParent {

    boolean isCurrent(Object data);
}
