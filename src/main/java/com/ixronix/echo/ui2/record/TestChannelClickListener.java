/*
 * Handles a dialog button by filling the fragment with fixed test values: a preset title, an
 * author type taken from a string resource, and a fixed channel. The channel is stored in the info
 * object chosen by isLocal and in the shared static channel, then shown.
 */
package com.ixronix.echo.ui2.record;

import android.content.DialogInterface;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;

class TestChannelClickListener implements DialogInterface.OnClickListener {

    final EchoNewVoicePostFragment fragment;

    TestChannelClickListener(EchoNewVoicePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.title_et.setText("技术部功能测试请勿审核");
        fragment.setAuthorType(fragment.getString(R.string.publish_cover_singer));

        MChannel mChannel = new MChannel();
        mChannel.setId("1091");
        mChannel.setName("3D音效奇妙听觉馆");

        if (fragment.isLocal) {
            AddEchoFragmentBase.mLocalVoiceInfo.setChannel(mChannel);
        } else {
            AddEchoFragmentBase.mVoiceInfo.setChannel(mChannel);
        }
        AddEchoFragmentBase.channel = mChannel;
        fragment.setChannelInfo();
    }
}
