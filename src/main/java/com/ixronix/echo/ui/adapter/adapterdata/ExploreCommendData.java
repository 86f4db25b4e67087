/*
 * Plain data holder for one explore entry, with public fields that are read and written directly
 * and no logic of its own; nothing here checks which fields are filled for a given type.
 */
package com.ixronix.echo.ui.adapter.adapterdata;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class ExploreCommendData extends BaseModel {
    public int type;

    public MAccount user;

    public List<MVoiceDetails> musics;

    public MChannel channel;

    public List<MLikeChannel> channels;

    public boolean hasLongClick;

    /**
     * Android resource ids; an unset field keeps the int default 0.
     */
    public int drawableId;
    public int titleResId;

}
