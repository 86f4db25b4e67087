package com.ixronix.echo.data.model2.ugc;

/**
 * A video filter of the recorder. The built-in ones carry a drawable (imgRes) instead of a pic
 * and have no url for the plain "no filter" entry.
 */
public class VideoFilterModel extends BaseFilterModel {
    private int imgRes;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    @Override
    public VideoFilterModel clone() {
        VideoFilterModel model = new VideoFilterModel();
        model.setId(id);
        model.setName(name);
        model.setPic(pic);
        model.setUrl(url);
        model.setSelected(selected);
        model.setImgRes(imgRes);
        return model;
    }
}
