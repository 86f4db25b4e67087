package com.ixronix.echo.ui2.temp;

import android.app.Activity;
import android.os.Bundle;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.play.EchoPlayActivity;
import com.ixronix.echo.utils.VoiceAlarmUtils;

/**
 * Opened from the alarm notification of MusicService (extra "id": the alarm sound's id). Shows
 * the page of the sound the alarm will play and closes itself; a notification of an alarm that
 * was changed in the meantime opens nothing.
 */
public class AlarmTempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent() == null ? null : getIntent().getStringExtra("id");
        MVoiceDetails voice = VoiceAlarmUtils.getVoice();
        if (voice != null && voice.getId() != null && voice.getId().equals(id)) {
            EchoPlayActivity.open(this, voice, -1);
        }
        finish();
    }
}
