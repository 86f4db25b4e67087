/*
 * Declares JNI entry points for voice effects, analysis and mixing over AudanSignal buffers, all
 * static with no Java-side state, plus adjustVolume, a pure-Java gain helper. Most effects take a
 * signal and return a signal. Some also take a second signal, such as an impulse, background or
 * feature buffer. The analysis calls return an int or an AudanSyllable array instead.
 */
package com.ixronix.ugc;

/**
 * java 层函数声明
 */
public class Ugc {

    private static final String TAG="TAG_UGC";

    public static native AudanSignal audan_pitch_shift(AudanSignal x, float factor);

    public static native AudanSignal audan_time_stretch(AudanSignal x, float factor);

//    声音混合
    public static native AudanSignal audan_mix(AudanSignal original, AudanSignal mix, float vol1, float vol2);

//    回声
    public static native AudanSignal audan_echo(AudanSignal x, float period, float dacaylevel);

    public static native AudanSignal audan_moxing(AudanSignal x, String filterName, String filterFilePathMM, AudanSignal impulse, AudanSignal impulse1,
                                                 AudanSignal impulse2);
//    电子变声
    public static native AudanSignal audan_electron(AudanSignal x, String methodName, AudanSignal temp);

//    电波变声
    public static native AudanSignal audan_ring(AudanSignal x, long centFre);

//    机器人
    public static native AudanSignal audan_robot(AudanSignal x);

//    倒放
    public static native AudanSignal audan_reverse(AudanSignal x);

//    混响
    public static native AudanSignal audan_reverb(AudanSignal signal, AudanSignal impulse);

    public static native AudanSignal audan_caochang(AudanSignal signal, AudanSignal bg);

    public static native AudanSignal audan_tv_spk(AudanSignal x, AudanSignal feature);

//    对讲机
    public static native AudanSignal audan_walkie(AudanSignal x);

//    怪兽
    public static native AudanSignal audan_monster(AudanSignal x);

//    小黄人
    public static native AudanSignal audan_minion(AudanSignal x);

//    男声
    public static native AudanSignal audan_man(AudanSignal x);

//    女声
    public static native AudanSignal audan_woman(AudanSignal x);

    public static native AudanSignal audan_papi(AudanSignal x);

//    音高探测
    public static native int audan_pitch_detection(AudanSignal x);

//    音节位置识别
    public static native AudanSyllable[] audan_syllable_segment(AudanSignal x);


//    调整音量
    public static AudanSignal adjustVolume(AudanSignal model,float vol){
        // Returns null when model or its data is null, otherwise a new signal; the input buffer is
        // not modified.
        AudanSignal value = null;
        if(model!=null && model.getData()!=null){
            value = new AudanSignal();
            int length = model.getLength();
            // The loop follows the declared length, which must not exceed data.length or indexing
            // throws ArrayIndexOutOfBoundsException.
            float[] data = new float[length];
            for(int i = 0 ;i < length ; i++){
                // Applies linear gain per sample: vol 0.5 turns 0.8 into 0.4. Results are not
                // clamped, so vol above 1 can grow samples beyond their input range.
                data[i] = model.getData()[i]*vol;
            }
            value.setData(data);
            value.setLength(length);
            value.setSample_rate(model.getSample_rate());
        }
        return value;
    }
}
