/*
 * Declares a single callback that receives one int code.
 */
package com.garvobex.framwork.a;

public interface IntCallback{


    public void accept(int code);
}
