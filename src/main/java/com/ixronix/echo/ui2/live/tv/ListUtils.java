/*
 * Null-safe emptiness checks for any collection, where null counts as empty.
 */
package com.ixronix.echo.ui2.live.tv;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection list) {
        return !isEmpty(list);
    }

}
