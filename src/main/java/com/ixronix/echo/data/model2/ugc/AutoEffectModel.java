/*
 * Carries one auto_effect entry of FilterConfig: the base entry fields plus two file URLs and an
 * effect type, with a copy method that FilterConfig.clone calls for its list and its selected
 * item.
 */
package com.ixronix.echo.data.model2.ugc;

public class AutoEffectModel extends BaseUgcModel {
    /**
     * Values meant for effect_type; nothing in this class checks that effect_type holds one of
     * them.
     */
    public static final int TYPE_ELECTRON = 2, TYPE_MOXING = 1;

    private String midi_file_url;
    private String pattern_file_url;
    private int effect_type;

    public int getEffect_type() {
        return effect_type;
    }

    public void setEffect_type(int effect_type) {
        this.effect_type = effect_type;
    }

    public String getMidi_file_url() {
        return midi_file_url;
    }

    public void setMidi_file_url(String midi_file_url) {
        this.midi_file_url = midi_file_url;
    }

    public String getPattern_file_url() {
        return pattern_file_url;
    }

    public void setPattern_file_url(String pattern_file_url) {
        this.pattern_file_url = pattern_file_url;
    }

    /**
     * Copies the base fields, download_status and all three own fields through setters; a field
     * added to this class is lost in copies unless it is also set here.
     */
    @Override
    public AutoEffectModel clone() {
        AutoEffectModel autoEffectModel = new AutoEffectModel();
        autoEffectModel.setId(id);
        autoEffectModel.setName(name);
        autoEffectModel.setPic(pic);
        autoEffectModel.setUrl(url);
        autoEffectModel.setSelected(selected);
        autoEffectModel.setDownload_status(download_status);
        autoEffectModel.setEffect_type(effect_type);
        autoEffectModel.setMidi_file_url(midi_file_url);
        autoEffectModel.setPattern_file_url(pattern_file_url);
        return autoEffectModel;
    }
}
