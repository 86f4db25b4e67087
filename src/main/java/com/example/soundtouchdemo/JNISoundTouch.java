package com.example.soundtouchdemo;

/**
 * Java side of the native SoundTouch library (libsoundtouch.so): pitch, rate and tempo change of
 * 16-bit PCM. Samples go in with putSamples and the processed ones come out of receiveSamples.
 */
public class JNISoundTouch {

    static {
        System.loadLibrary("soundtouch");
    }

    public native void setSampleRate(int sampleRate);

    public native void setChannels(int channels);

    public native void setPitchSemiTones(int pitchSemiTones);

    public native void setRateChange(float rateChange);

    public native void setTempoChange(float tempoChange);

    public native void putSamples(short[] samples, int len);

    public native short[] receiveSamples();
}
