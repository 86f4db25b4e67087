/*
 * Abstract hook that shows a prompt for a page item.
 */
package com.ixronix.echo.action;

public abstract class PromptAction {
    public abstract void showPrompt(PageItem item);
}
