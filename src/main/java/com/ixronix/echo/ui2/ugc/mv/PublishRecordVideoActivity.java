/*
 * Hosts PublishRecordVideoFragment. The open overloads launch it with song info under
 * "EXTRA_DATA", a filter config under "EXTRA_DATA2" and a format mode under "EXTRA_INT". The
 * MVoiceDetails overload first copies the voice's source, name and length into a new
 * MCoverSongInfo.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;

public class PublishRecordVideoActivity extends EchoBaseActivity{

    @Override
    protected LibFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());
        return new PublishRecordVideoFragment();
    }

    public static void open(IContext context,MVoiceDetails details,String ids,String gene_type,FilterConfig filterConfig,int formatMode){
        MCoverSongInfo info = new MCoverSongInfo();
        info.setRecordAudioFilePath(details.getSource());
        // The recording id is always set to "0" for voices opened this way.
        info.setIs_recording_id("0");
        // ids is stored as the camp id and gene_type as the songs id.
        info.setCamp_id(ids);
        info.setSongs_id(gene_type);
        info.setName(details.getName());
        info.setDuration(details.getLength());
        open(context, info,filterConfig,formatMode);
    }

    public static void open(IContext context,MCoverSongInfo info,FilterConfig filterConfig,int formatMode){
        // The intent is built from the context's activity, but started through the context itself.
        Intent intent = new Intent(context.getActivity(),PublishRecordVideoActivity.class);
        intent.putExtra("EXTRA_DATA",info);
        intent.putExtra("EXTRA_DATA2", filterConfig);
        intent.putExtra("EXTRA_INT", formatMode);
        context.startActivity(intent);
    }

    /**
     * Passes results straight to the base class and does nothing more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
