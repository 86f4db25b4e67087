// Stand-in for the Yunba push SDK (io.yunba.android), which no registry serves; the app names this
// class of it by its obfuscated name (io.yunba.android.b.a_2), so the stand-in keeps that name. It
// holds the SDK's broadcast actions and intent extras: d, a message arrived; e, a presence change
// arrived; h, the topic (method type); i, the message text.
package io.yunba.android.b;

public final class a_2 {
    public static final String d = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String e = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    public static final String h = "topic";
    public static final String i = "message";

    private a_2() {
    }
}
