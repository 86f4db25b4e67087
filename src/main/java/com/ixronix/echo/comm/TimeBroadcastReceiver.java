/*
 * On each ACTION_TIME_TICK, which the system sends once a minute, hands minuteTask to
 * ThreadPoolManager.execute and logs how long that hand-off took. The task posts the shared minute
 * event and checks foreground state. It starts MusicService with an alarm extra when today's alarm
 * is set and due. It then saves network usage, uploads page logs and checks for a newer app
 * version.
 */
package com.ixronix.echo.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.MNetUse;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.update.AppUpdater;
import com.ixronix.echo.utils.VoiceAlarmUtils;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

public class TimeBroadcastReceiver extends BroadcastReceiver {


    /**
     * One event object is reused for every tick rather than allocated each minute.
     */
    MEchoEventBusEntity minuteEvent = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TYPE_TIME_PER_MIN);

    public final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        final long start = System.currentTimeMillis();
        final String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            ThreadPoolManager.execute(minuteTask);
        }
        // Measures only the dispatch in onReceive, not the work done by minuteTask.
        final long consume = System.currentTimeMillis() - start;
        Logs.e("TimeBroadcastReceiver:" + consume);
    }

    private Runnable minuteTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(minuteEvent);
            PlayMarkApi.checkForeground(AppConfig.getApplication());

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            //判断是否到了闹钟时间
            if (VoiceAlarmUtils.getDay().equals(DateUtils.formatDate(calendar.getTime()))//判断当天是否有闹钟
                    && VoiceAlarmUtils.isAlarmSet()) {//判断闹钟是否启动
                // The alarm is due once the current time is at or past its hour:minute. For an
                // alarm at 7:30, a tick at 7:29 does nothing, while 7:30 and 8:05 (hour 8 > 7)
                // both start the service. So it starts again on every tick while the day matches
                // and isAlarmSet stays true.
                if (hour > VoiceAlarmUtils.getHour() || (hour == VoiceAlarmUtils.getHour() && minute >= VoiceAlarmUtils.getMinute())) {
                    Intent intent = new Intent(AppConfig.getApplication(), MusicService.class);
                    intent.putExtra("START_ALRAM", 1);
                    AppConfig.getApplication().startService(intent);
                }
            }
            //保存流量
            MNetUse.saveNetUse();
            //上传日志
            EchoPageLogManager.getInstance().uploadLogs(true);

            //检测新版本
            AppUpdater.checkUpdateIfStale();
        }
    };
}
