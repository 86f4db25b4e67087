// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the extras of the
// broadcasts the SDK sends to the app's push receiver.
package com.igexin.sdk;

public class PushConsts {
    /**
     * Int extra: what the broadcast carries (GET_MSG_DATA or GET_CLIENTID).
     */
    public static final String CMD_ACTION = "action";
    /**
     * A push message: byte[] extra "payload", String extras "taskid" and "messageid".
     */
    public static final int GET_MSG_DATA = 10001;
    /**
     * The client id this device was given: String extra "clientid".
     */
    public static final int GET_CLIENTID = 10002;
}
