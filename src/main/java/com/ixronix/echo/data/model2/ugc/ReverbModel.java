package com.ixronix.echo.data.model2.ugc;

/**
 * A reverb of the audio editor.
 */
public class ReverbModel extends BaseFilterModel {
    /**
     * False while the reverbs cannot be picked (for example while a voice changer is on).
     */
    private boolean enable = true;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public ReverbModel clone() {
        ReverbModel model = new ReverbModel();
        model.setId(id);
        model.setName(name);
        model.setPic(pic);
        model.setUrl(url);
        model.setSelected(selected);
        model.setEnable(enable);
        return model;
    }
}
