/*
 * Runnable whose run calls EchoNewFriendDefaultActivity.forceToFirstShow; the fragment is stored
 * at construction.
 */
package com.ixronix.echo.ui.friend;

class EchoNewFriendFragment$4 implements Runnable {
	final EchoNewFriendFragment fragment;

	EchoNewFriendFragment$4(EchoNewFriendFragment echonewfriendfragment) {
		fragment = echonewfriendfragment;
	}

	@Override
	public void run() {
		EchoNewFriendDefaultActivity.forceToFirstShow();
	}
}
