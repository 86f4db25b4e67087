package com.garvobex.widget;

/**
 * An expandable pull list that reports its content height and its footer state.
 */
public interface PullListView {

    int getContentHeight();

    void setListContentHeight(int height);

    boolean isShowFootLine();

    void setShowFootLine(boolean show);

    void setErrorMsg(String msg);

    String getErrorMsg();

    void setErrorDrawable(int drawable);

    int getErrorDrawable();
}
