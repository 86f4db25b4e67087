/*
 * Exposes a KeywordHighlighter through a single getter.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import com.ixronix.echo.utils.KeywordHighlighter;

public interface HelperProvider {
    KeywordHighlighter getHelper();
}
