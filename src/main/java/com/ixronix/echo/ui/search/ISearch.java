/*
 * Integer codes naming search kinds, plus a title lookup by position.
 */
package com.ixronix.echo.ui.search;

public interface ISearch {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    //搜索 人
    public static final int TYPE_THIRD = 2;
    String getTitle(int position);
}
