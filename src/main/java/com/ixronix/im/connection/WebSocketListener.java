/*
 * Receives WebSocket events: opening, closing with code and reason, text messages and errors.
 */
package com.ixronix.im.connection;

public interface WebSocketListener {

    public void onOpen2(Object o);

    public void onClose(int code, String reason, boolean remote);

    public void onMessage(String message);

    public void onError(Exception ex);
}
