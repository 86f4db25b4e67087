package com.ixronix.echo.data.model2.channel;

/**
 * 主要用于显示字符串
 */
public interface TextWithUrl {
    // 返回显示的名字
    String getText();

    // 跳转或点击的参数
    Object getUrl();
}
