package com.ixronix.im.data;

import java.io.Serializable;

/**
 * Base of every IM body. The server sets err_code on replies: 0 means success, EchoImManager also
 * takes 1001 as success and turns any other value into an ImException.
 */
public class ImBaseData implements Serializable {
    private int err_code;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }
}
