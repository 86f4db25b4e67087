package com.duanqu.struct.project;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A track of a project: its clips in recording order. The id names the track's files.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Track {
    @JsonProperty
    public String id = "primary";

    @JsonProperty("clips")
    private final ArrayList<Clip> clips = new ArrayList<Clip>();

    public void addClip(Clip clip) {
        clips.add(clip);
    }

    public Clip getClip(int index) {
        return clips.get(index);
    }

    public boolean isEmpty() {
        return clips.isEmpty();
    }

    /** Takes out and returns the last clip. */
    public Clip removeLastClip() {
        return clips.remove(clips.size() - 1);
    }
}
