/*
 * Pool type 50 request whose message ImMessageFactory.loginMessage builds from the text and the
 * type2 value.
 */
package com.ixronix.im.message;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImMessageFactory;

public class TextChatRequest extends ImRequest<TextChatRequest, ImChat> {
	private String text;
	/**
	 * Separate from the base class's final pool type; setType and getType read and write this
	 * field, not the pool code.
	 */
	private int    type2;

	protected TextChatRequest(int type) {
		super(type);
	}

	public static TextChatRequest create() {
		return obtain(50);
	}

	@Override
	protected void prepare() {

	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		return ImMessageFactory.loginMessage(text,type2);
	}

	public TextChatRequest setText(String text) {
		this.text = text;
		return this;
	}

	public TextChatRequest setType(int type) {
		type2 = type;
		return this;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type2;
	}
}
