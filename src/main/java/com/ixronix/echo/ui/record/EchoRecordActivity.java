/*
 * Hosts the recording flow. onCreatePane chooses the fragment from the RECORD_TYPE stored under
 * tag_id in the launch extras, sometimes adding extras to this activity's intent first, and the
 * static start methods build those extras; with no extras it falls back to EchoRecordFragment.
 */
package com.ixronix.echo.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

import java.io.Serializable;

public class EchoRecordActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Each start method below stores tag_id; any other launcher must too, since switching
            // on a null enum throws NullPointerException.
            EchoCommon.RECORD_TYPE recordType = (EchoCommon.RECORD_TYPE) bundle.getSerializable("tag_id");

            switch (recordType) {
                case NORMAL:
                case LOCAL_MUSIC:
                    // NORMAL and LOCAL_MUSIC share one fragment; the new-record flag is added to
                    // this activity's intent, so anything reading the intent afterwards sees it.
                    getIntent().putExtra(EchoCommon.KEY_IS_NEW_RECORD, true);
                    return new EchoRecordNormalFragment();

                case NORMAL_NEXT:
                    // NORMAL_NEXT passes the recorded local music info on as KEY_VOICE_INFO_ECHO
                    // when it exists, and sets no new-record flag.
                    if (null != EchoRecordFragment.localMusicInfo) {
                        getIntent().putExtra("KEY_VOICE_INFO_ECHO", (Serializable) EchoRecordFragment.localMusicInfo);
                    }
                    return new EchoSelectImageRecordFragment();
                case EXPRESSION_SELECT_IMAGE:
                    // Same fragment as NORMAL_NEXT, but marked as a new record.
                    getIntent().putExtra(EchoCommon.KEY_IS_NEW_RECORD, true);
                    return new EchoSelectImageRecordFragment();
                case EXPRESSION:
                    return new EchoRecordExpeFragment();
            }
        }

        // Reached with no extras, or with a type the switch does not list.
        return new EchoRecordFragment();
    }

    /**
     * 开始录音，并指定频道
     */
    public static void startRecordWithChannel(Context context, EchoCommon.RECORD_TYPE recordType, MChannel channel) {
        Intent intent = new Intent(context, EchoRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag_id", recordType);
        bundle.putSerializable("KEY_CHANNEL", channel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startRecord(Context context, EchoCommon.RECORD_TYPE recordType) {
        Intent intent = new Intent(context, EchoRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag_id", recordType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 以一段声音为框架录音合成
     * 
     * @param voice 所选择的声音
     * @param channel 所选择的频道
     */
    public static void startRecordWithVoice(Context context, MVoiceDetails voice, Serializable channel) {
        Intent intent = new Intent(context, EchoRecordActivity.class);
        Bundle bundle = new Bundle();
        // Always NORMAL, so onCreatePane builds EchoRecordNormalFragment for it.
        bundle.putSerializable("tag_id", EchoCommon.RECORD_TYPE.NORMAL);
        bundle.putSerializable("KEY_VOICE_INFO_ECHO", voice);
        bundle.putSerializable("KEY_CHANNEL", channel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
