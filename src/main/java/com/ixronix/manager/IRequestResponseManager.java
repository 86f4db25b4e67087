package com.ixronix.manager;

/**
 * Paging state of a list request, as plugin pages see it: the page to load next.
 */
public interface IRequestResponseManager<R> {
    int getPage();
}
