package com.garvobex.click;

import android.view.View;

/**
 * Allows you to prevent a singular click listener from firing at a given rate.
 */
public abstract class ClickThrottleListener implements View.OnClickListener {
  private static final int DEFAULT_DELAY = 300; // in milliseconds

  private int delayMillis = DEFAULT_DELAY;

  private boolean ready = true;

  public ClickThrottleListener() {
  }

  public ClickThrottleListener(int delayMillis) {
    this.delayMillis = delayMillis;
  }

  @Override
  public void onClick(View view) {
    if (!ready) {
      return;
    }

    ready = false;

    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        ready = true;
      }
    }, delayMillis);

    onThrottledClick(view);
  }

  /**
   * Do your onClick logic here.
   */
  public abstract void onThrottledClick(View view);
}
