package com.garvobex.widget;

/**
 * A list that reports its content height and its footer state (foot line, error message or
 * picture) to whoever lays out its empty and error views.
 */
public interface ListFooter {

    int getContentHeight();

    void setListContentHeight(int contentHeight);

    boolean hasMore();

    void setShowFootLine(boolean hasLine);

    void setErrorMsg(String msg);

    String getErrorMsg();

    void setErrorDrawable(int drawable);

    int getErrorDrawable();
}
