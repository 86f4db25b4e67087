/*
 * Activity whose pane is a publish fragment chosen from the required tag_id extra and the optional
 * KEY_CHANNEL extra. The KEY_ constants name intent extras as strings.
 */
package com.ixronix.echo.ui.record;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoPublishRecordActivity extends EchoBaseActivity {
    public static final String KEY_MUSIC_URL = "KEY_MUSIC_URL";
    public static final String KEY_PIC_URL = "KEY_PIC_URL";
    public static final String KEY_MUSIC_INFO = "KEY_MUSIC_INFO";
    public static final String KEY_LOCAL_ONLY = "KEY_LOCAL_ONLY";
    @Override
    protected BaseFragment onCreatePane() {
        EchoPublishFragment publishFragment = null;
        // getExtras() must be non-null and hold tag_id; a null recordType makes the enum switch
        // throw a NullPointerException.
        EchoCommon.RECORD_TYPE recordType = (EchoCommon.RECORD_TYPE) getIntent().getExtras().getSerializable("tag_id");
        MChannel channel = null;
        if (getIntent().getSerializableExtra("KEY_CHANNEL") != null) {
            channel = (MChannel) getIntent().getSerializableExtra("KEY_CHANNEL");
        }
        switch (recordType) {
        case NORMAL_NEXT:
        case NORMAL:
        case SEARCH:
            publishFragment = new EchoPublishRecordFragment();
            break;
        case EXPRESSION:
            // Only expression recordings whose channel id is "1112" get the ordinary record
            // fragment. Other expression recordings, including those without a channel, get
            // EchoPublishSoundExpreFragment.
            if (channel != null && "1112".equals(channel.id))
                publishFragment = new EchoPublishRecordFragment();
            else
                publishFragment = new EchoPublishSoundExpreFragment();
            break;
        default:
            publishFragment = new EchoPublishRecordFragment();
            break;
        }
        return publishFragment;
    }
}
