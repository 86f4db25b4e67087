/*
 * Socket client contract that adds connect, send, close and state checks to the listener events.
 */
package com.ixronix.im.connection;

public interface WebSocketClient2 extends WebSocketListener{

    public void connect();

    public void send(String text);

    public void close();

    public boolean isOpen();

    public boolean isConnecting();
}
