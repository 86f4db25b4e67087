/*
 * Provides empty onStart and onStop callbacks that subclasses can override.
 */
package com.ixronix.echo;

public  class LifecycleHooks {
    public void onStart(){
    }
    public void onStop(){
    }
}
