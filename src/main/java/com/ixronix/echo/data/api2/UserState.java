package com.ixronix.echo.data.api2;

/**
 * How the user came to an order (its "from"): on their own (active) or led by a prompt
 * (passive). The code is what the order calls send.
 */
public enum UserState {
    active(1),
    passive(2);

    public final int code;

    UserState(int code) {
        this.code = code;
    }
}
