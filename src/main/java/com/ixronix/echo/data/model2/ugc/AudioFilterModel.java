/*
 * Holds one entry of FilterConfig's change_voice list and makes independent copies of it for
 * FilterConfig.clone.
 */
package com.ixronix.echo.data.model2.ugc;

public class AudioFilterModel extends BaseFilterModel {

    @Override
    public AudioFilterModel clone() {
        // Built with setters rather than super.clone, so only these five fields carry over to the
        // copy.
        AudioFilterModel audioFilterModel = new AudioFilterModel();
        audioFilterModel.setId(id);
        audioFilterModel.setName(name);
        audioFilterModel.setPic(pic);
        audioFilterModel.setSelected(selected);
        audioFilterModel.setUrl(url);
        return audioFilterModel;
    }
}
