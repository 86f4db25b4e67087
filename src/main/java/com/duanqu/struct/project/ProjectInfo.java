package com.duanqu.struct.project;

import android.net.Uri;

/**
 * What the workspace keeps about a saved project: where it is, its type and when it changed.
 */
public class ProjectInfo {
    public final Uri uri;
    public final int type;
    public final long modifiedTime;

    public ProjectInfo(Project project) {
        this.uri = project.getUri();
        this.type = project.getType();
        this.modifiedTime = project.getModifiedTime();
    }
}
