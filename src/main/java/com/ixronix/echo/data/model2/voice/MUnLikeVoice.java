package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a user can give for not liking a sound: plain texts (data) and keyed ones.
 */
public class MUnLikeVoice extends BaseModel {
    private ArrayList<String> data;
    private List<MVoiceUnLikeReason> vardata;

    public ArrayList<String> getData() {
        return data;
    }

    public List<MVoiceUnLikeReason> getVardata() {
        return vardata;
    }
}
