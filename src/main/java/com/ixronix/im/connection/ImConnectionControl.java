/*
 * Lets the heartbeat scheduler drive a connection by sending heartbeats or reconnecting.
 */
package com.ixronix.im.connection;

public interface ImConnectionControl {

    void reconnectIfNeeded();

    void sendHeartbeat();

}
