/*
 * Holds the one open Project and its Uri for a WorkspaceClient, which does the actual reading,
 * writing, creating, attaching and removing of projects. setProjectUri unloads any current
 * project, reads the new one from the Uri's file path (its parent folder becomes the project
 * directory), and then notifies listeners. Clips dropped by removeLastClip are queued, and their
 * files are deleted only when the project is saved or removed; unloading clears the queue without
 * deleting anything. Listeners are called after load, unload, setProjectUri and createNewProject,
 * but not after setProject or saveProject.
 */
package com.duanqu.struct.project;

import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.duanqu.common.media.ThumbnailUtil;
import com.duanqu.common.utils.Assert;

import java.io.File;
import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ProjectConnection {
    private static final String TAG = "Project";

    public interface OnChangeListener {
        public void onChange(ProjectConnection connection, Project project);
    }

    /**
     * Null when no project is loaded; most mutators dereference it without a check, so they need a
     * loaded project.
     */
    protected Project _Project;

    /**
     * Can stay set while _Project is null, if loading from this Uri failed.
     */
    protected Uri _ProjectUri;
    private final WorkspaceClient _Client;

    private final ArrayList<OnChangeListener> _OnChangeListenerList = new
            ArrayList<>();
    /**
     * Clips whose files are deleted only at the next commitPendingDeleteList call, so an unsaved
     * removal keeps its media on disk until then.
     */
    private final ArrayList<Clip> _PendingDeleteList = new ArrayList<>();

    public ProjectConnection(WorkspaceClient client) {
        _Client = client;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        _OnChangeListenerList.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        _OnChangeListenerList.remove(listener);
    }

    public Uri getProjectUri() {
        return _ProjectUri;
    }

    public Project getProject() {
        return _Project;
    }

    /**
     * Every early return leaves _Project untouched; callers that unload first therefore end up
     * with no project when the Uri, path, parent folder or read is bad.
     */
    private void internalLoadProject() {
        if (_ProjectUri == null) {
            return;
        }
        String path = _ProjectUri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File project_file = new File(path);
        File project_dir = project_file.getParentFile();
        if (project_dir == null) {
            return;
        }

        Project project = _Client.readProject(project_file);
        if (project == null) {
            return;
        }

        project.setProjectDir(project_dir, project_file);

        _Project = project;
    }

    /**
     * do NOT call at UI thread
     */
    public void loadProject() {
        internalLoadProject();

        dispatchChange();
    }

    public void setProjectUri(Uri uri) {
        setProjectUri(uri, null);
    }

    /**
     * Unloading first means a failed load leaves no project loaded rather than the previous one.
     */
    public void setProjectUri(Uri uri, UIMode ui_mode) {
        internalUnloadProject();

        _ProjectUri = uri;

        internalLoadProject();

        // The UI mode is applied only when loading succeeded.
        if(null != _Project && null != ui_mode) {
            setUIMode(ui_mode);
        }

        dispatchChange();
    }

    public void setProject(Project project) {
        _Project = project;
        _ProjectUri = project.getUri();
    }

    /**
     * @param suffix
     * @return file inside the project dir, or null
     */
    @Nullable
    public File newFile(@Nonnull String prefix, @Nonnull String suffix) {
        // Only projects with layout version 2 get new files inside their directory; others get
        // null.
        if (_Project.getLayoutVersion() != 2) {
            return null;
        }

        File dir = _Project.getProjectDir();
        if (dir == null)
            return null;

        if (!dir.isDirectory() && !dir.mkdirs())
            return null;

        // Names are prefix, a dash, the hex millisecond clock, then the suffix: prefix "a", time
        // 255 and suffix ".mp4" give "a-FF.mp4"; two calls in the same millisecond with the same
        // prefix and suffix return the same name.
        long identify = System.currentTimeMillis();
        return new File(dir, String.format("%s-%X%s", prefix, identify, suffix));
    }

    @Nullable
    public File newFile(@Nonnull Track track, @Nonnull String suffix) {
        return newFile(track.id, suffix);
    }

    /**
     * An empty prefix gives names such as "-FF.mp4", and the result is null wherever newFile
     * returns null.
     */
    public String newFilename(String suffix) {
        File file = newFile("", suffix);
        return file == null ? null : file.getAbsolutePath();
    }

    public void createNewProject() {
        createNewProject(0);
    }

    public void createNewProject(int type) {
        createNewProject(type, 0, 0);
    }

    public void createNewProject(int type, int width, int height) {
        _Project = _Client.createProject(type, width, height);
        if (_Project == null)
            return;

        _ProjectUri = _Project.getUri();

        dispatchChange();
    }

    public void addClip(Clip clip) {
        if (clip == null) {
            return;
        }
        _Project.getPrimaryTrack().addClip(clip);

        _Project.setGeneratePreview(true);
    }

    public void saveProject(UIMode ui_mode) {
        if (_Project == null) {
            return;
        }
        // An empty project is deleted rather than written.
        if (_Project.isEmpty()) {
            removeProject();
            return;
        } else {
            _Project.getUIConfig().setUIMode(ui_mode);
        }
        internalSave();
    }

    private void internalSave() {
        File dir = _Project.getProjectDir();
        if (!dir.isDirectory()) {
            Log.e(TAG, "project dir does not exist, write failed: " + dir);
            return;
        }

        File file = _Project.getProjectFile();

        // For type 0 the thumbnail comes from the first clip of the primary track; a failed
        // thumbnail is only logged, and the thumbnail file is recorded anyway.
        if (_Project.getType() == 0) {
            Clip clip = _Project.getPrimaryTrack().getClip(0);
            String path = clip.getPath();

            Matrix display_matrix = clip.getDisplayMatrix();

            File thumb = new File(_Project.getProjectDir(), "thumbnail.jpg");
            if(!ThumbnailUtil.createVideoThumbnail(path, display_matrix, thumb.getAbsolutePath())){
                Log.e(TAG, "failed to generate video thumbnail for " + path);
            }
            _Project.setRotation(clip.rotation);
            _Project.setThumbnailFile(thumb);
        }

        _Project.updateModifiedTime();
        // The pending deletions run after the write call and before the project is attached to the
        // client; the write's result is not checked.
        _Client.writeProject(_Project, file);

        commitPendingDeleteList();

        _Client.attachProject(new ProjectInfo(_Project));
    }

    private void internalUnloadProject() {
        _ProjectUri = null;

        if (_Project == null) {
            return;
        }
        _Project = null;

        _PendingDeleteList.clear();
    }

    public void unloadProject() {
        internalUnloadProject();

        dispatchChange();
    }

    /**
     * Pending clip files are deleted first, and the Uri is captured before unloadProject nulls
     * _Project, since the client needs it afterwards.
     */
    public void removeProject() {
        if (_Project == null) {
            return;
        }

        commitPendingDeleteList();

        Uri uri = _Project.getUri();

        unloadProject();

        _Client.removeProject(uri);
    }

    /**
     * The optional clip argument is only asserted to be the one removed; the dropped clip's files
     * are queued, not deleted yet.
     */
    public void removeLastClip(Clip clip) {
        Track track = _Project.getPrimaryTrack();

        if (track.isEmpty())
            return;

        Clip drop = track.removeLastClip();
        if (clip != null) {
            Assert.assertSame(drop, clip);
        }
        _PendingDeleteList.add(drop);
        _Project.setGeneratePreview(true);
    }

    private static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    private void commitPendingDeleteList() {
        for (Clip clip : _PendingDeleteList) {
            deleteFile(clip.getPath());
            // Deletes the clip file and a sibling with ".jpg" appended, e.g. "a.mp4" and
            // "a.mp4.jpg"; failed deletions are ignored.
            deleteFile(clip.getPath() + ".jpg");
        }
        _PendingDeleteList.clear();
    }

    private void dispatchChange() {
        for (OnChangeListener on_change_listener : _OnChangeListenerList) {
            on_change_listener.onChange(this, _Project);
        }
    }

    public boolean isReady() {
        return _Client.isConnected();
    }

    public boolean isCouldCrop() {
        if(null == _Project) {
            return false;
        }

        // Only type 1 projects can report crop support.
        return _Project.getType() == 1 && _Project.isCouldCrop();
    }

    public void setCouldCropPhoto(boolean couldCropPhoto) {
        if(null == _Project) {
            return;
        }
        _Project.setCouldCrop(couldCropPhoto);
    }

    public void setUIMode(UIMode ui_mode) {
        if(_Project == null) {
            return;
        }

        _Project.getUIConfig().setUIMode(ui_mode);
    }

    public boolean isSaved() {
        if (_Project == null) {
            return false;
        }

        // Saved means the project file exists on disk.
        return _Project.getProjectFile().exists();
    }

    /**
     * Unloads a saved project; removes one that was never saved.
     */
    public void abandonProject() {
        if (_Project == null) {
            return;
        }

        if (isSaved()) {
            unloadProject();
        } else {
            removeProject();
        }
    }

    public boolean isEmpty() {
        // No loaded project counts as empty.
        return _Project == null ? true : _Project.isEmpty();
    }
}
