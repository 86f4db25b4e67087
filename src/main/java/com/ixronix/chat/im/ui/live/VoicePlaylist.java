/*
 * Process-wide list of voice entries, reached through getInstance, that filters out duplicates
 * when entries are added one at a time or in bulk. Equality for the duplicate checks comes from
 * the entries' equals.
 */
package com.ixronix.chat.im.ui.live;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.List;

public class VoicePlaylist {
    /**
     * Public and replaceable through setVoices, so anyone holding the old list reference stops
     * seeing changes once it is swapped.
     */
    public ArrayList<MVoiceDetails> voices = new ArrayList<>();

    private VoicePlaylist() {
    }

    public boolean contains(MVoiceDetails voice) {
        return voices.contains(voice);
    }

    public void setVoices(ArrayList<MVoiceDetails> values) {
        this.voices = values;
    }

    /**
     * Holder idiom: the single instance is created when getInstance first touches this nested
     * class.
     */
    private static class InstanceHolder {
        static VoicePlaylist instance = new VoicePlaylist();
    }

    public static VoicePlaylist getInstance() {
        return InstanceHolder.instance;
    }

    public void add(MVoiceDetails voice) {
        if (voice != null && !voices.contains(voice)) {
            voices.add(voice);
        }
    }

    /**
     * Skips entries already present, including repeats within the argument itself, because each
     * accepted entry is checked against the growing list.
     */
    public void addAll(List<MVoiceDetails> temp) {
        if (temp == null) {
            return;
        }
        for (MVoiceDetails m : temp) {
            if (!contains(m)) {
                voices.add(m);
            }
        }
    }

    public void remove(MVoiceDetails voice) {
        voices.remove(voice);
    }

    public void clear() {
        voices.clear();
    }

    /**
     * Returns the live list, so edits by the caller change the playlist directly.
     */
    public List<MVoiceDetails> getVoices() {
        return voices;
    }


}
