/*
 * Base for outgoing IM requests: each subclass supplies a type code and builds its own message.
 * Instances come from obtain, which reuses one from a per-type pool under a shared lock or else
 * constructs the matching subclass. Callers fill in ids, content and callback, then send hands the
 * request to the shared manager, which reports back through dispatchMessage or dispatchError. The
 * built message is cached until clear resets the fields for reuse.
 */
package com.ixronix.im.message;

import android.util.SparseArray;

import com.ixronix.im.connection.EchoImManager;
import com.ixronix.im.connection.ImResultCallback;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImBaseData;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImMessageFactory;

import java.util.LinkedList;

public abstract class ImRequest<T,B extends ImBaseData> {

	/**
	 * Package-visible so subclasses such as ChatMessageRequest can read it directly in
	 * buildMessage.
	 */
	ImChatContent content;

	public static final int TYPE_TEXT = 50;

	private EchoBaseImMessage message;

    private String sourceId;

	private static Object LOCK = new Object();

	private final int type;

	/**
	 * One list per type code, created on demand by ensurePool; obtain reads it while holding LOCK.
	 */
	private static SparseArray<LinkedList<ImRequest>> pools = new SparseArray<>();
	private ImResultCallback<B>      callback;
    private int fromId;
    private int toId;

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getFromId() {
        return fromId;
    }
    public void setToId(int toId) {
        this.toId = toId;
    }
    public int getToId() {
        return toId;
    }

    protected ImRequest(int type) {
		this.type = type;
		ensurePool();
	}

	private void ensurePool() {
			if (pools.get(type) == null) {
				pools.put(type, new LinkedList<ImRequest>());
			}
	}

	/**
	 * The raw parameter and unchecked cast allow chaining on the concrete subclass; if T is not
	 * that subclass, the ClassCastException appears at the caller's assignment.
	 */
	public T setCallback(ImResultCallback callback) {
		this.callback = callback;
		return (T) this;
	}

	public String toJson() {
		getMessage();
		return ImMessageFactory.toJson(message);
	}

	/**
	 * Builds the message only once, so field changes made afterwards have no effect until clear
	 * sets it back to null.
	 */
	public EchoBaseImMessage getMessage() {
		if (message==null){
			message = buildMessage();
		}
		return message;
	}

	/**
	 * Returns whatever the manager's send returns, cast to T.
	 */
	public T send() {
		return (T) EchoImManager.getInstance().send(this);
	}

	public void recycle(){
		clear();
	}

	private LinkedList<ImRequest> getPool() {
		ensurePool();
		return pools.get(type);
	}

	public void clear(){
		message = null;
		callback = null;
		content=null;
        sourceId=null;
        toId=0;
        fromId=0;
	}

	protected abstract EchoBaseImMessage buildMessage();

	public void dispatchMessage(EchoBaseImMessage message){
		if (callback!=null){
			callback.onSuccess(message);
		}
	}

	protected abstract void prepare();

	public void dispatchError(Exception exception){
		if (callback!=null){
			callback.onError2(exception);
		}
	}
	/**
	 * Returns null for an unknown type code; the cast to T is unchecked, so a caller expecting the
	 * wrong subclass fails at its own assignment.
	 */
	public static <T extends ImRequest> T obtain(int type) {

		synchronized (LOCK) {
			if (pools != null) {
				LinkedList<ImRequest> ll = pools.get(type);
				if (ll != null) {
					ImRequest ir = ll.poll();
					if (ir != null) return  (T)ir;
				}
			}
		}

		switch (type) {
		case 10:
			return (T) new HandshakeRequest(type);
		case 50:
			return (T) new TextChatRequest(type);
		case 30:
			return (T) new ChatMessageRequest(type);
		case 80:
			return (T) new RoomStatusRequest(type);
		case 70:
			return (T) new JoinRoomRequest(type);
		case 96:
			return (T) new ExitRoomRequest(type);
		case 61:
			return (T) new MessageAckRequest(type);
		}
		return null;
	}

	public void setContent(ImChatContent content) {
		this.content = content;
	}

	public ImChatContent getContent() {
		return content;
	}

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

}
