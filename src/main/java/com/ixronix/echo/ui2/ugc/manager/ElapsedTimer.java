/*
 * Counts elapsed time in 10 ms steps on a java.util.Timer. Each scheduled task adds 10 to
 * elapsedMs and schedules the next task, until running is set. Every field is read and written
 * under the instance lock, which the timer thread also takes.
 */
package com.ixronix.echo.ui2.ugc.manager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: ElapsedTimer
 * @Description: 时间管理
 */

public class ElapsedTimer {

    Timer timer = new Timer();

    long elapsedMs = 0;

    /**
     * True stops the chain at its next tick. pause and stop set it, and start and reset clear it.
     */
    private boolean running;


    public synchronized void start(){

        running = false;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ElapsedTimer.this) {
                    if (!running){
                        elapsedMs += 10;
                        start();
                    }
                }
            }
        },10);
    }

    public synchronized void pause(){

        running = true;

    }

    public synchronized void stop(){

        running = true;
        timer.cancel();

    }

    public synchronized void reset(){

        running = false;
        elapsedMs = 0;

    }

    public synchronized long getElapsed(){
        return elapsedMs;
    }

}
