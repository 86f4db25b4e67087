package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

/**
 * Holds one batch of MRecommend items together with the passback string that came with them;
 * either may be null until set.
 */
public class MGuessLike extends BaseModel {


    private String passback;
    List<MRecommend> data;

    public String getPassback() {
        return passback;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public List<MRecommend> getData() {
        return data;
    }

    public void setData(List<MRecommend> data) {
        this.data = data;
    }


}
