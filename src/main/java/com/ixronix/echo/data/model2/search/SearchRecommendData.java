package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * The recommendations shown under the search box: a sound, a user and a word.
 */
public class SearchRecommendData extends BaseModel {
    private int type;
    private String word;
    private MVoiceDetails sound;
    private MAccount user;

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public MAccount getUser() {
        return user;
    }
}
