/*
 * Declares four callbacks for a component's start, stop, pause and resume.
 */
package com.garvobex.framwork;

public interface Lifecycle {

    public void onStart();

    public void onStop();

    public void onPause();

    public void onResume();
}
