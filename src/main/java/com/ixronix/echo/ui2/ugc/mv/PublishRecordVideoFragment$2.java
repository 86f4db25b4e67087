/*
 * Runnable that opens the publish share dialog on the fragment's activity. It takes only the
 * activity from the fragment. Every other argument, including the title, text, page, image and the
 * extra string, is a fixed literal, and the click listener does nothing.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.view.View;

import com.ixronix.echo.share.ShareManager;

class PublishRecordVideoFragment$2 implements Runnable {
    final PublishRecordVideoFragment fragment;

    PublishRecordVideoFragment$2(PublishRecordVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        String str = "12";
        ShareManager.showPublishShareDialog(this.fragment.getActivity(), "测试分享标题", "测试分享信息", "http://www.sample-site.example", "http://cdn.sample-site.example/FiARf7TntKdlNMq6rgU_FW3gja1u?imageMogr2/auto-orient/quality/100%7CimageMogr2/thumbnail/!50x50r/gravity/Center/crop/50x50/dx/0/dy/0", str, new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }
}
