/*
 * User-scoped list of MVoiceDetails, created from an existing ListData page together with the id
 * of its user.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.user.ListData;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class SectionSounds extends UserListData<MVoiceDetails> {
    public SectionSounds() {
    }

    public SectionSounds(ListData<MVoiceDetails> listData, String userId) {
        super(listData, userId);
    }

}
