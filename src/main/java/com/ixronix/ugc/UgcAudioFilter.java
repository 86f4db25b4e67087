/*
 * Builds the voice-effect pipeline over AudanSignal buffers: a selected filter, then an optional
 * reverb, then either mixing with an accompaniment or a plain volume change. applyRingEffect
 * instead ends with Ugc.audan_ring. Each stage checks that its inputs reach MIN_SAMPLES before
 * calling the native Ugc routines. It treats a null result or null data as failure and logs how
 * long the call took. The filter and reverb stages fall back to a copy of their input, so a
 * skipped effect leaves the signal unchanged, while the mix stage can yield null. Filter and
 * impulse audio come from ReverbCache by URL and are tagged with a 44100 Hz rate.
 */
package com.ixronix.ugc;

import android.text.TextUtils;
import android.util.Log;

import com.ixronix.echo.data.model2.ugc.AudioFilterModel;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.model2.ugc.ReverbModel;
import com.ixronix.ugc.audio.ReverbCache;

public class UgcAudioFilter {
    public static final String LOG_TAG="UgcFilter";
    /**
     * A signal below this many samples skips the native effect of the stage that checks it.
     */
    private static final int MIN_SAMPLES = 1024;

    /**
     * Both the array size and the declared length must reach MIN_SAMPLES, and a null signal or
     * null data yields false. For example, 2048 floats with length 512 fails.
     */
    private static boolean hasEnoughSamples(AudanSignal model){
        return model != null
                && model.getData() != null
                && model.getData().length >= MIN_SAMPLES
                    && model.length >= MIN_SAMPLES;
    }

    /**
     * 依次应用滤镜、混响和伴奏混合
     * @param model 原始数据
     * @param model2 伴奏数据
     * @param config 滤镜效果
     * @return 返回的数据
     */
    public static AudanSignal applyAllEffects(AudanSignal model,AudanSignal model2,FilterConfig config){
        AudanSignal value = null;
        // Null input or an empty sample array returns null without reading config.
        if(model != null && model.getData()!=null && model.getData().length!=0){
            if(config == null){
                // With no config the result is an unchanged copy, so even the voice volume is left
                // alone.
                value = AudanSignal.newInstance(model);
            }else{
                value = AudanSignal.newInstance(model);
                // The filter reads the original model and its result feeds the reverb. The
                // accompaniment is mixed in last, so it is neither filtered nor reverberated.
                value = applySelectedFilter(model,config);
                value = applyReverb(value,config);
                value = mixAccompaniment(value,model2,config);
            }
        }
        return value;
    }

    //音混合
    public static AudanSignal mixAccompaniment(AudanSignal pAudioSignal,AudanSignal model2,FilterConfig config){
        AudanSignal value = null;
        // Voice and accompaniment must both reach MIN_SAMPLES. Otherwise only the voice volume is
        // applied and the accompaniment is dropped.
        boolean hasEnoughSamples = hasEnoughSamples(model2) && hasEnoughSamples(pAudioSignal);
        if(model2 != null && model2.getData()!=null&& hasEnoughSamples){
            long time = System.currentTimeMillis();
            // config is read on both branches, so callers must pass a non-null config.
            float volume1 = config.getVoice_volume();
            float volume2 = config.getMusic_volume();
            Log.d(LOG_TAG," time accompaniment volume1 = " + volume1 + " volume2 = " + volume2);
            // voice_volume weights pAudioSignal and music_volume weights model2, following the
            // argument order of audan_mix.
            value = Ugc.audan_mix(pAudioSignal,model2,volume1,volume2);
            // A failed mix leaves value null, and this stage has no copy fallback, so callers can
            // receive null.
            if(value == null || value.getData() == null){
                value = null;
            }
            Log.d(LOG_TAG," time accompaniment " + (System.currentTimeMillis() - time));
        }else{
            long time = System.currentTimeMillis();
            // adjustVolume builds a new scaled buffer, or returns null if the voice signal or its
            // data is null.
            value = Ugc.adjustVolume(pAudioSignal,config.getVoice_volume());
            Log.d(LOG_TAG," time volumeAdjust " + (System.currentTimeMillis() - time));
        }
        return value;
    }

    //滤镜混合
    public static AudanSignal applySelectedFilter(AudanSignal model, FilterConfig config){
        AudanSignal value = null;

        // The default id 1 matches no case below, so with no selected filter the switch does
        // nothing and a copy of model is returned.
        String filterId = String.valueOf(1);
        AudioFilterModel filterModel = config.getSelected_filter();
        AudanSignal filterAudan = null;
        if(filterModel != null ){
            filterId = filterModel.getId();
            // filterAudan is built only when the filter has a URL and ReverbCache returns samples;
            // only case 10000 uses it.
            if(!TextUtils.isEmpty(filterModel.getUrl())){
                float[] samples = ReverbCache.getSamples(filterModel.getUrl());
                if(samples != null){
                    filterAudan = new AudanSignal();
                    filterAudan.setData(samples);
                    filterAudan.setLength(samples.length);
                    // The cached samples carry no rate of their own, so 44100 is set here and the
                    // length follows the array size.
                    filterAudan.setSample_rate(44100);
                }
            }
        }
        // A null or empty id from the filter model skips the switch entirely.
        if(!TextUtils.isEmpty(filterId)){
            // A non-numeric id makes Integer.valueOf throw NumberFormatException, which reaches
            // the caller.
            int type = Integer.valueOf(filterId);
            long time = 0;

            // Ids with no case, such as 1 or 5, leave value null and end in the copy fallback.
            switch (type){
                //需要滤镜自带的音频
                case 10000:
                    // This filter needs its own audio, so both model and filterAudan must reach
                    // MIN_SAMPLES. A missing URL or a cache miss leaves filterAudan null and fails
                    // the check.
                    boolean hasEnoughSamples = hasEnoughSamples(model) && hasEnoughSamples(filterAudan);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_caochang(model,filterAudan);
                        // A null result or null data from native code is normalised to null, so
                        // the final fallback applies.
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                break;
                //2 女声
                case 2:
                    // The local declared in case 10000 stays in scope for the whole switch block,
                    // so later cases assign to it.
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_woman(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                break;
                // 3 男声
                case 3:
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_man(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                   break;
                //机器人
                case 4:
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_robot(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                    break;
                // 6 小黄人
                case 6:
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_minion(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                break;
                // 7怪兽
                case 7:
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_monster(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                    break;
                // 8 papi
                case 8:
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_papi(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                    break;
                // 9对讲机
                case 9:
                    hasEnoughSamples = hasEnoughSamples(model);
                    if(hasEnoughSamples){
                        time = System.currentTimeMillis();
                        value = Ugc.audan_walkie(model);
                        if(value == null || value.getData() == null){
                            value = null;
                        }
                        Log.d(LOG_TAG," time filter " + (System.currentTimeMillis() - time));
                    }
                    break;
            }
        }
        // Any skipped, unmatched or failed filter returns a deep copy of model instead of model
        // itself.
        return  value == null ? AudanSignal.newInstance(model) : value;
    }

    public static AudanSignal applyReverb(AudanSignal pAudioSignal, FilterConfig config){
        AudanSignal value = null;

        // Impulse audio is fetched by the selected reverb's URL. No selection, an empty URL or a
        // cache miss leaves reverbAudan null and skips the reverb.
        ReverbModel reverbModel = config.getSelected_reverb();
        AudanSignal reverbAudan = null;

        if(reverbModel != null ){
            if(!TextUtils.isEmpty(reverbModel.getUrl())){
                float[] samples = ReverbCache.getSamples(reverbModel.getUrl());
                if(samples != null){
                    reverbAudan = new AudanSignal();
                    reverbAudan.setData(samples);
                    reverbAudan.setLength(samples.length);
                    reverbAudan.setSample_rate(44100);
                }
            }
        }


        // Impulse and signal must both reach MIN_SAMPLES. For example, a 500-sample impulse skips
        // reverb even for a long recording.
        boolean hasEnoughSample =  hasEnoughSamples(reverbAudan) && hasEnoughSamples(pAudioSignal);
        if(config.getSelected_reverb() != null && reverbAudan != null
                && reverbAudan.getData()!=null && hasEnoughSample){
            long time = System.currentTimeMillis();
            value = Ugc.audan_reverb(pAudioSignal,reverbAudan);
            if(value == null || value.getData() == null){
                value = null;
            }
            Log.d(LOG_TAG," time reverb " + (System.currentTimeMillis() - time));
        }
        // On skip or failure the output is a copy of the input, so mixAccompaniment still receives
        // a signal.
        return  value == null ? AudanSignal.newInstance(pAudioSignal) : value;
    }

    /**
     * Runs the same filter and reverb stages as applyAllEffects, then the ring effect with freq
     * widened to long. No accompaniment mix or volume change is applied.
     */
    public static AudanSignal applyRingEffect(AudanSignal model,FilterConfig config,int freq){
        AudanSignal value = model;
        //先混滤镜，再加混响，最后电波变声
        value = applySelectedFilter(value,config);
        value = applyReverb(value,config);
        // The ring result is returned as is, without the MIN_SAMPLES check or copy fallback of the
        // earlier stages.
        value = Ugc.audan_ring(value,freq);
        return value;
    }

}
