/*
 * Its one no-argument method carries no details of the new login status.
 */
package com.ixronix.echo.ui2;

/**
 * 登陆状态改变时 需要做出一些处理则可添加此监听
 */
public interface LoginStatusListener {

    public void onLoginStatusChange();

}
