/*
 * Callback contract for folding a request's sorted parameter map into its sorted header map.
 */
package com.ixronix.android.data.net;

import java.util.TreeMap;

public interface HeaderMerger {
    void merge(TreeMap<String, String> params, TreeMap<String, String> headers);
}
