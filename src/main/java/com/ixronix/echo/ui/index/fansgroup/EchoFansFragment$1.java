/*
 * Runnable that calls refreshDate on the fragment passed to it, which reloads that fragment's list
 * from page one.
 */
package com.ixronix.echo.ui.index.fansgroup;

class EchoFansFragment$1 implements Runnable {
    final EchoFansFragment fragment;

    EchoFansFragment$1(EchoFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshDate();
    }
}
