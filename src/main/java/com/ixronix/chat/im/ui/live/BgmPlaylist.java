/*
 * Keeps its own list of voice entries, replaced wholesale by setVoices, and steps through it in a
 * loop with next.
 */
package com.ixronix.chat.im.ui.live;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.List;

public class BgmPlaylist {
    List<MVoiceDetails> voices = new ArrayList<>();

    public void setVoices(List<MVoiceDetails> list) {
        this.voices.clear();
        if (list!=null)
        this.voices.addAll(list);
    }

    // Returns the entry after the given one, wrapping to the first
    public MVoiceDetails next(MVoiceDetails v){
        if (voices.size() ==0) return null;
        // An entry not in the list gives indexOf -1, so i becomes 0 and the first entry comes
        // back.
        int i = voices.indexOf(v)+1;
        return voices.size()<=i?voices.get(0):voices.get(i);
    }

}
