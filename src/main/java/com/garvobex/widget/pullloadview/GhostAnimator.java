/*
 * Drives the property animations of a GhostLoadView. Two endless linear ObjectAnimators call the
 * view's setters by property name: one moves the background and spins the sun, the other moves the
 * foot. The constructor runs createAnimators, so the animators exist before any control method is
 * called. pause and toggle store each animator's play time, and resume and toggle seek back to it
 * before starting again.
 */
package com.garvobex.widget.pullloadview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class GhostAnimator {
    /**
     * Runs setBgTranslateXPercent from 0 to 1 and setSunRotate from 0 to 1080 every 10 s, so the
     * sun makes three turns per background width.
     */
    private ObjectAnimator bgAnimator;
    private ObjectAnimator footAnimator;
    /**
     * Play times saved when pausing; resume resets them to 0 after seeking, toggle does not.
     */
    private long bgElapsed = 0;
    private long footElapsed = 0;
    private GhostLoadView ghostView;

    public GhostAnimator(GhostLoadView view){
        this.ghostView = view;
        createAnimators();
    }

    /**
     * Forwards the height to setPullHeight, which uses it directly as the head anchor y.
     */
    public void onPull(float height){
        ghostView.setPullHeight(height);
    }

    public void start(){
        if(!bgAnimator.isRunning()){
            bgAnimator.start();
        }
        if(!footAnimator.isRunning()){
            footAnimator.start();
        }
    }
    public void resume(){
        if(!bgAnimator.isRunning()){
            bgAnimator.setCurrentPlayTime(bgElapsed);
            bgElapsed = 0;
           bgAnimator.start();
        }
        if(!footAnimator.isRunning()){
            footAnimator.setCurrentPlayTime(footElapsed);
            footElapsed = 0;
            footAnimator.start();
        }
    }
    public void pause(){
        if(bgAnimator.isRunning()){
            bgElapsed = bgAnimator.getCurrentPlayTime();
            bgAnimator.cancel();
        }
        if(footAnimator.isRunning()){
            footElapsed = footAnimator.getCurrentPlayTime();
            footAnimator.cancel();
        }

    }

    public void stop(){
        if(bgAnimator.isRunning()){
            bgAnimator.cancel();
        }
        if(footAnimator.isRunning()){
            footAnimator.cancel();
        }
    }

    /**
     * Reads only bgAnimator's state and pauses or resumes both animators together.
     */
    public void toggle(){
        if(bgAnimator.isRunning()){
            bgElapsed = bgAnimator.getCurrentPlayTime();
            bgAnimator.cancel();

            footElapsed = footAnimator.getCurrentPlayTime();
            footAnimator.cancel();
        }else{
           bgAnimator.setCurrentPlayTime(bgElapsed);
            bgAnimator.start();

            footAnimator.setCurrentPlayTime(footElapsed);

            footAnimator.start();
        }
    }

    private void createAnimators(){
        final PropertyValuesHolder bgOffsetXPercent = PropertyValuesHolder.ofFloat("bgTranslateXPercent", 0, 1F);
        PropertyValuesHolder sunRotate = PropertyValuesHolder.ofFloat("sunRotate", 0, 360F * 3);
        PropertyValuesHolder footMove = PropertyValuesHolder.ofFloat("footMove", 0, 1F);

        footAnimator = ObjectAnimator.ofPropertyValuesHolder(ghostView, footMove);
        footAnimator.setDuration(600);
        footAnimator.setInterpolator(new LinearInterpolator());
        footAnimator.setRepeatMode(ValueAnimator.RESTART);
        footAnimator.setRepeatCount(ValueAnimator.INFINITE);

        bgAnimator = ObjectAnimator.ofPropertyValuesHolder(ghostView, bgOffsetXPercent, sunRotate);
        bgAnimator.setDuration(10000);
        bgAnimator.setInterpolator(new LinearInterpolator());
        bgAnimator.setRepeatMode(ValueAnimator.RESTART);
        bgAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }
}
