package com.ralnozo.music.b;

/**
 * An error of the music client's player: a code and its message (a()).
 */
public class a_2 {
    private final int mCode;
    private final String mMessage;

    public a_2(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String a() {
        return mMessage;
    }

    public int b() {
        return mCode;
    }
}
