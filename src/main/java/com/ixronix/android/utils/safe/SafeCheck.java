/*
 * A kept entry class whose main ends the process straight away with exit status 0; the @Keep
 * annotations stop code shrinking from removing it.
 */
package com.ixronix.android.utils.safe;

import android.support.annotation.Keep;

@Keep
public class SafeCheck {
    @Keep
    public static void main(String[] args){
        System.exit(0);
    }
}
