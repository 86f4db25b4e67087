package com.duanqu.struct.project;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;

/**
 * A short-video project: a folder holding the project file (project.json) and the clips of its
 * primary track, with the project's type (0 recorded video, 1 photos), picture and UI state. It is
 * read and written as JSON (ProjectUtil); the folder and file are set after reading.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Project {
    /** The folder layout this code writes. */
    public static final int LAYOUT_VERSION = 2;
    private static final String PROJECT_FILE_NAME = "project.json";

    @JsonProperty
    private int layoutVersion = LAYOUT_VERSION;
    @JsonProperty
    private int type;
    @JsonProperty
    private int width;
    @JsonProperty
    private int height;
    @JsonProperty
    private int rotation;
    @JsonProperty
    private File thumbnail;
    @JsonProperty
    private long modifiedTime;
    @JsonProperty
    private boolean couldCrop;
    @JsonProperty
    private boolean generatePreview;
    @JsonProperty("track")
    private Track primaryTrack = new Track();
    @JsonProperty("ui")
    private UIConfig uiConfig = new UIConfig();

    private File projectDir;
    private File projectFile;

    /** The project file of a project folder. */
    public static File getProjectFile(File projectDir) {
        return new File(projectDir, PROJECT_FILE_NAME);
    }

    public void setProjectDir(File projectDir, File projectFile) {
        this.projectDir = projectDir;
        this.projectFile = projectFile;
    }

    public File getProjectDir() {
        return projectDir;
    }

    public File getProjectFile() {
        return projectFile;
    }

    /** The project file as a file Uri, or null before the folder is set. */
    public Uri getUri() {
        return projectFile == null ? null : Uri.fromFile(projectFile);
    }

    public int getLayoutVersion() {
        return layoutVersion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setThumbnailFile(File thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void updateModifiedTime() {
        modifiedTime = System.currentTimeMillis();
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isCouldCrop() {
        return couldCrop;
    }

    public void setCouldCrop(boolean couldCrop) {
        this.couldCrop = couldCrop;
    }

    public void setGeneratePreview(boolean generatePreview) {
        this.generatePreview = generatePreview;
    }

    public Track getPrimaryTrack() {
        return primaryTrack;
    }

    public UIConfig getUIConfig() {
        return uiConfig;
    }

    public boolean isEmpty() {
        return primaryTrack.isEmpty();
    }

    /** A project read back is usable when its layout is known and it has its track. */
    public boolean validate() {
        return layoutVersion > 0 && layoutVersion <= LAYOUT_VERSION && primaryTrack != null && uiConfig != null;
    }
}
