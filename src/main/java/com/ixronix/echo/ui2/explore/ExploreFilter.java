/*
 * A single-method predicate that says whether a given item passes.
 */
package com.ixronix.echo.ui2.explore;

public interface ExploreFilter {

    boolean accept(Object item);
}
