/*
 * Holds the audio effect settings: two volumes, four option lists (reverb, change_voice, ringtone,
 * auto_effect) and one chosen item per list, and RespAudioEffect carries it as its payload. clone
 * builds fresh lists and fresh entries, and getEffectParams turns the volumes and chosen items
 * into a JSON string. The chosen items live in the selected_* fields, while the list lookups scan
 * each entry's own selected flag, so the two can disagree. getFactor derives a number from the
 * chosen change_voice id.
 */
package com.ixronix.echo.data.model2.ugc;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.CollectionUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterConfig extends BaseModel {
    public static final int STATUS_NOT_DOWNLOAD = 0, STATUS_DOWNLOADING = 1, STATUS_DOWNLOADED = 2;
    /**
     * Values for filter_mode; the field starts at MODE_NORMAL and only setFilter_mode changes it.
     */
    public static final int MODE_NORMAL = 0, MODE_RING = 1, MODE_AUTO_EFFECT = 2;
    /**
     * getFactor compares the parsed id of the selected filter with these; of all the AUDAN values
     * only AUDAN_MONSTER (7) and AUDAN_PAPI (8) change its result.
     */
    public static final int AUDAN_NONE = 1, AUDAN_LOLITA = 2, AUDAN_MAN = 3, AUDAN_ROBOT = 4;
    public static final int AUDAN_PAPI = 8, AUDAN_ALIEN = 5, AUDAN_MONSTER = 7, AUDAN_MINION = 6;
    public static final int AUDAN_PLAYGROUND = 10000;
    /**
     * Returned by getFactor for AUDAN_PAPI and AUDAN_MONSTER respectively; every other case gives
     * 1.
     */
    public static final float PAPI_FACTOR = 0.56f, MONSTER_FACTOR = 1.43f;
    public static final int AUDAN_WALKIE = 9;

    private int version;

    /**
     * Both are written into getEffectParams as strings, not JSON numbers.
     */
    private float voice_volume, music_volume;

    /**
     * Option lists; each entry carries its own selected flag, which the getSelected...FromList
     * lookups read.
     */
    private ArrayList<ReverbModel> reverb;
    private ArrayList<AudioFilterModel> change_voice;
    private ArrayList<RingModel> ringtone;
    private ArrayList<AutoEffectModel> auto_effect;

    /**
     * The chosen item per list, kept apart from the list entries; getEffectParams and getFactor
     * read only these fields, never the list flags.
     */
    private ReverbModel selected_reverb;
    private AudioFilterModel selected_filter;
    private RingModel selected_ring;
    private AutoEffectModel selected_auto_effect;

    /**
     * 0默认（录音监听+伴奏监听） 1铃声 2自动作曲
     */
    private int filter_mode = MODE_NORMAL;

    public int getFilter_mode() {
        return filter_mode;
    }

    public void setFilter_mode(int filter_mode) {
        this.filter_mode = filter_mode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<ReverbModel> getReverb() {
        return reverb;
    }

    public void setReverb(ArrayList<ReverbModel> reverb) {
        this.reverb = reverb;
    }

    public ArrayList<AudioFilterModel> getChange_voice() {
        return change_voice;
    }

    public void setChange_voice(ArrayList<AudioFilterModel> change_voice) {
        this.change_voice = change_voice;
    }

    public float getVoice_volume() {
        return voice_volume;
    }

    public void setVoice_volume(float voice_volume) {
        this.voice_volume = voice_volume;
    }

    public float getMusic_volume() {
        return music_volume;
    }

    public void setMusic_volume(float music_volume) {
        this.music_volume = music_volume;
    }

    public ReverbModel getSelected_reverb() {
        return selected_reverb;
    }

    public void setSelected_reverb(ReverbModel selected_reverb) {
        this.selected_reverb = selected_reverb;
    }

    public AudioFilterModel getSelected_filter() {
        return selected_filter;
    }

    public void setSelected_filter(AudioFilterModel selected_filter) {
        this.selected_filter = selected_filter;
    }

    public ArrayList<AutoEffectModel> getAuto_effect() {
        return auto_effect;
    }

    public void setAuto_effect(ArrayList<AutoEffectModel> auto_effect) {
        this.auto_effect = auto_effect;
    }

    public ArrayList<RingModel> getRingtone() {
        return ringtone;
    }

    public void setRingtone(ArrayList<RingModel> ringtone) {
        this.ringtone = ringtone;
    }

    public AutoEffectModel getSelected_auto_effect() {
        return selected_auto_effect;
    }

    public void setSelected_auto_effect(AutoEffectModel selected_auto_effect) {
        this.selected_auto_effect = selected_auto_effect;
    }

    public RingModel getSelected_ring() {
        return selected_ring;
    }

    public void setSelected_ring(RingModel selected_ring) {
        this.selected_ring = selected_ring;
    }

    /**
     * Returns the first reverb entry whose selected flag is 1, or null when the list fails the
     * isEmpty check or no entry is flagged; if several are flagged, list order decides.
     */
    public ReverbModel getSelectedReverbFormList() {
        if (!CollectionUtils.isEmpty(reverb)) {
            for (ReverbModel model : reverb) {
                if (model.getSelected() == 1) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getSelectedReverbFormList, run over change_voice.
     */
    public AudioFilterModel getSelectedAudioFilterFromList() {
        if (!CollectionUtils.isEmpty(change_voice)) {
            for (AudioFilterModel model : change_voice) {
                if (model.getSelected() == 1) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Builds the parameter JSON from the two volumes and the ids of the selected_* fields; a null
     * selection just leaves its key out. For voice_volume 0.8, music_volume 0.5 and only a
     * selected filter with id "7", the result has voice_volume "0.8", music_volume "0.5" and
     * change_voice "7", and no reverb, ringtone or auto_effect key.
     */
    public String getEffectParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("voice_volume", String.valueOf(voice_volume));
            object.put("music_volume", String.valueOf(music_volume));

            ReverbModel reverbModel = getSelected_reverb();
            if (reverbModel != null) {
                object.put("reverb", reverbModel.getId());
            }

            AudioFilterModel filter = getSelected_filter();
            if (filter != null) {
                object.put("change_voice", filter.getId());
            }

            RingModel ringModel = getSelected_ring();
            if (ringModel != null) {
                object.put("ringtone", ringModel.getId());
            }

            AutoEffectModel effectModel = getSelected_auto_effect();
            if (effectModel != null) {
                object.put("auto_effect", effectModel.getId());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object.toString();
    }

    /**
     * Each list gets a new ArrayList of entry clones and each selected_* field its own clone, so
     * the copy's selected item is a different object from the matching entry in the copy's list. A
     * list that fails the isEmpty check is never set, so the copy keeps null there even where the
     * source held an empty list.
     */
    @Override
    public FilterConfig clone() {
        FilterConfig filterConfig = new FilterConfig();
        filterConfig.setVersion(version);
        filterConfig.setVoice_volume(voice_volume);
        filterConfig.setMusic_volume(music_volume);

        if (!CollectionUtils.isEmpty(change_voice)) {
            ArrayList<AudioFilterModel> list = new ArrayList<AudioFilterModel>();
            for (AudioFilterModel filterModel : change_voice) {
                list.add(filterModel.clone());
            }
            filterConfig.setChange_voice(list);
        }

        if (!CollectionUtils.isEmpty(reverb)) {
            ArrayList<ReverbModel> list = new ArrayList<ReverbModel>();
            for (ReverbModel reverbModel : reverb) {
                list.add(reverbModel.clone());
            }
            filterConfig.setReverb(list);
        }

        if (!CollectionUtils.isEmpty(ringtone)) {
            ArrayList<RingModel> list = new ArrayList<RingModel>();
            for (RingModel ringModel : ringtone) {
                list.add(ringModel.clone());
            }
            filterConfig.setRingtone(list);
        }

        if (!CollectionUtils.isEmpty(auto_effect)) {
            ArrayList<AutoEffectModel> list = new ArrayList<AutoEffectModel>();
            for (AutoEffectModel effectModel : auto_effect) {
                list.add(effectModel.clone());
            }
            filterConfig.setAuto_effect(list);
        }

        if (selected_filter != null) {
            filterConfig.setSelected_filter(selected_filter.clone());
        }

        if (selected_reverb != null) {
            filterConfig.setSelected_reverb(selected_reverb.clone());
        }

        if (selected_ring != null) {
            filterConfig.setSelected_ring(selected_ring.clone());
        }

        if (selected_auto_effect != null) {
            filterConfig.setSelected_auto_effect(selected_auto_effect.clone());
        }
        return filterConfig;
    }

    /**
     * Returns a factor from the selected filter's id, parsed only when it is all digits: 7 gives
     * 1.43 and 8 gives 0.56, while a null selection, a non-digit id such as "abc", or any other
     * number such as 5 gives 1.
     */
    public float getFactor() {
        if (selected_filter != null && TextUtils.isDigitsOnly(selected_filter.getId())) {
            int id = Integer.valueOf(selected_filter.getId());
            switch (id) {
                case AUDAN_MONSTER:
                    return MONSTER_FACTOR;
                case AUDAN_PAPI:
                    return PAPI_FACTOR;
            }
        }
        return 1f;
    }
}
