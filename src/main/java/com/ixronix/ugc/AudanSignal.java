/*
 * Holds a float sample buffer plus a declared length and sample rate; this is the value the Ugc
 * routines pass in and out.
 */
package com.ixronix.ugc;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;

public class AudanSignal extends BaseModel {

    public float[] data;
    /**
     * This value is stored apart from data.length and nothing here keeps them equal;
     * UgcAudioFilter checks both against 1024.
     */
    int length;
    int sample_rate;

    public float[] getData() {
        return data;
    }

    public void setData(float[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getSample_rate() {
        return sample_rate;
    }

    public void setSample_rate(int sample_rate) {
        this.sample_rate = sample_rate;
    }

    public static AudanSignal newInstance(AudanSignal model){
        // Deep copy: the array is duplicated, so edits to the copy leave model untouched. Null
        // data stays null, and length is copied rather than recomputed.
        AudanSignal value = new AudanSignal();
        if(model.getData()!=null){
            value.setData(Arrays.copyOf(model.getData() , model.getData().length));
        }
        value.setLength(model.getLength());
        value.setSample_rate(model.getSample_rate());
        return value;
    }

    public static AudanSignal newInstance(ArrayList<byte[]> list){
        return null;
    }
}
