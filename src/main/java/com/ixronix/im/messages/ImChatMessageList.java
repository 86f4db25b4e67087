/*
 * Concrete list of chat messages wrapped in EchoBaseImMessage, adding nothing beyond ArrayList.
 */
package com.ixronix.im.messages;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;

public class ImChatMessageList extends EchoMessageList<EchoBaseImMessage<ImChat>> {




}
