/*
 * Debug action that flips the fragment's useOriginVideoFile flag and passes showDebugMessage a
 * message naming which video source is now selected.
 */
package com.ixronix.echo.ui2.ugc.mv;

class PublishRecordVideoFragment$1 implements Runnable {
    final PublishRecordVideoFragment fragment;

    PublishRecordVideoFragment$1(PublishRecordVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.useOriginVideoFile = !this.fragment.useOriginVideoFile;
        this.fragment.showDebugMessage(this.fragment.useOriginVideoFile ? "使用原始视频" : "使用实际视频");
    }
}
