/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixronix.chat.im.ui;

public class ChatUiStub {

}
