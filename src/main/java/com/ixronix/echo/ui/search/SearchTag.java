/*
 * Holds a tag's title, URL, optional extra text and display flags. A tag starts enabled and not
 * highlighted.
 */
package com.ixronix.echo.ui.search;

public class SearchTag {

    public boolean enabled = true;

    public boolean highlighted;
    public String  title;
    public String  url;

    public String extra;

    public SearchTag(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public SearchTag(boolean highlighted, String title, String url) {
        this.highlighted = highlighted;
        this.title = title;
        this.url = url;
    }

    /**
     * Changes this tag in place and returns it, so the call can be chained after a constructor.
     */
    public SearchTag withEnabled(boolean enabled) {
        this.enabled = enabled;

        return this;
    }
}
