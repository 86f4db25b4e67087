/*
 * ArrayList of protocol message wrappers with no members of its own; the type argument fixes which
 * wrapper it holds.
 */
package com.ixronix.im.messages;

import com.ixronix.im.data.EchoBaseImMessage;

import java.util.ArrayList;

public class EchoMessageList<T extends EchoBaseImMessage> extends ArrayList<T> {


}
