/*
 * Callback that receives a string value together with an integer.
 */
package com.ixronix.echo.ui2.user;

/**
 * 返回两个参数
 */
public interface ValueCallback2 {
    void onValue(String value, int number);
}
