/*
 * Gives a view a setter for its presenter of type T.
 */
package com.ixronix.echo.ui2.bell.choose;

public interface PresenterBindable<T> {

    void setPresenter(T t);
}
