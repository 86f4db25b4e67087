/*
 * Hosts the song report screen: onCreatePane supplies an EchoMusicReportFragment, and open starts
 * this activity with the song details stored as a Serializable under EXTRA_DATA, which is the key
 * EchoMusicReportPresenter reads back.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * 歌曲举报页面
 */

public class EchoMusicReportActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoMusicReportFragment();
    }

    public static void open(IContext context, MVoiceDetails voiceModel) {

        Intent intent = new Intent(context.getActivity(), EchoMusicReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", voiceModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
