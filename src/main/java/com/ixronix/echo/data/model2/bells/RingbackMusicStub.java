/*
 * Declares an empty class with no fields or methods in the bells package.
 */
package com.ixronix.echo.data.model2.bells;

public class RingbackMusicStub {
}
