/*
 * Single-method contract for a component that can bring up the keyboard.
 */
package com.ixronix.echo.ui.sound.input;

public interface KeyboardShower {

    void showKeyboard();
}
