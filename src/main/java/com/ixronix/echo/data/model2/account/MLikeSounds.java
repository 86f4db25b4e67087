/*
 * Holds one page of liked sounds: the MVoiceDetails list and the MDataPage that describes paging.
 * Only the page has a setter, though classes in the same package can assign both fields directly.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

/**
 * 赞过的声音返回类
 */
public class MLikeSounds extends BaseModel {

    ArrayList<MVoiceDetails> sounds;
    MDataPage page;

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }

    public MDataPage getPage() {
        return page;
    }

    public void setPage(MDataPage page) {
        this.page = page;
    }
}
