package com.duanqu.struct.project;

import android.net.Uri;

import com.duanqu.jasonparse.JSONSupport;
import com.duanqu.jasonparse.JSONSupportImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder the short-video projects live in. It reads, makes, writes and removes projects there,
 * and keeps the list of saved projects (attachProject).
 */
public class WorkspaceClient {
    private final File workspace;
    private final JSONSupport json = new JSONSupportImpl();
    private final List<ProjectInfo> projects = new ArrayList<ProjectInfo>();

    public WorkspaceClient(File workspace) {
        this.workspace = workspace;
    }

    /** True while the workspace folder exists or can be made. */
    public boolean isConnected() {
        return workspace.isDirectory() || workspace.mkdirs();
    }

    public Project readProject(File projectFile) {
        return ProjectUtil.readProject(projectFile, json);
    }

    /** A new, empty project in a new folder of the workspace. */
    public Project createProject(int type, int width, int height) {
        if (!isConnected()) {
            return null;
        }
        Project project = ProjectUtil.newProject(workspace);
        project.setType(type);
        project.setSize(width, height);
        project.updateModifiedTime();
        return project;
    }

    public boolean writeProject(Project project, File projectFile) {
        return ProjectUtil.writeProject(project, projectFile, json);
    }

    public void attachProject(ProjectInfo info) {
        for (int i = projects.size() - 1; i >= 0; i--) {
            if (info.uri != null && info.uri.equals(projects.get(i).uri)) {
                projects.remove(i);
            }
        }
        projects.add(info);
    }

    /** Deletes the project whose file is uri, with its whole folder. */
    public void removeProject(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return;
        }
        for (int i = projects.size() - 1; i >= 0; i--) {
            if (uri.equals(projects.get(i).uri)) {
                projects.remove(i);
            }
        }
        File dir = new File(uri.getPath()).getParentFile();
        if (dir != null && dir.getParentFile() != null && dir.getParentFile().equals(workspace)) {
            deleteRecursively(dir);
        }
    }

    public List<ProjectInfo> getProjects() {
        return new ArrayList<ProjectInfo>(projects);
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
