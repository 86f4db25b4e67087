package com.duanqu.recorder;

import android.content.Context;

import com.duanqu.recorder.supply.QUIRecorder;

/**
 * Hands out the one recorder of the process. getRecorderInstance builds it on first use;
 * destroyRecorderInstance drops it, so the next screen gets a fresh recorder.
 */
public class QURecorderCreator {
    private static QUIRecorder instance;

    public static synchronized QUIRecorder getRecorderInstance(Context context) {
        if (instance == null) {
            instance = new QURecorder(context);
        }
        return instance;
    }

    public static synchronized void destroyRecorderInstance() {
        instance = null;
    }
}
