/*
 * Runnable that flips the presenter's debug-location flag to its opposite, then asks the fragment
 * to refresh its list.
 */
package com.ixronix.echo.ui.friend;

class EchoLocationFragment$5 implements Runnable {
    final EchoLocationFragment fragment;

    EchoLocationFragment$5(EchoLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((EchoLocationPresenter) this.fragment.getPresenter()).setDebugLocation(!((EchoLocationPresenter) this.fragment.getPresenter()).isDebugLocation());
        this.fragment.onRefresh();
    }
}
