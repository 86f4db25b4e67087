/*
 * Keeps the ordered list of recorded clips, sums their durations and removes clips together with
 * their files. addClip appends clips. Removal takes a clip out of the list at once, while its file
 * on disk is deleted later on a background pool thread.
 */
package com.duanqu.recorder;

import android.os.AsyncTask;

import com.duanqu.recorder.supply.QUIClipManager;
import com.duanqu.struct.project.Clip;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

class QUClipManager implements QUIClipManager {
    /**
     * A copy-on-write list lets loops such as getDuration iterate over a snapshot while clips are
     * added or removed.
     */
    private CopyOnWriteArrayList<Clip> clipList = new CopyOnWriteArrayList<Clip>();
    private int maxDuration;
    private int minDuration;

    @Override
    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
    }

    @Override
    public void setMinDuration(int duration) {
        this.minDuration = duration;
    }

    @Override
    public int getDuration() {
        long duration = 0;
        for (Clip clip : clipList) {
            duration += clip.getDurationNano();
        }
        // Clip durations are in nanoseconds, and dividing twice by 1000 gives milliseconds; e.g.
        // 1.5 s plus 2.5 s is 4,000,000,000 ns, returned as 4000.
        return (int) (duration / 1000 / 1000);
    }

    @Override
    public int getPartCount() {
        return clipList.size();
    }

    @Override
    public void deletePart() {
        // With no clips this does nothing; otherwise the most recent clip is removed.
        if (clipList.isEmpty()) {
            return;
        }
        String removePath = clipList.remove(clipList.size() - 1).getPath();
        deleteFiles(removePath);
    }

    @Override
    public void deletePart(int index) {
        // Indexes at or beyond the clip count are ignored.
        if (index < clipList.size()) {
            String removePath = clipList.remove(index).getPath();
            deleteFiles(removePath);
        }
    }

    @Override
    public void deleteAllPart() {
        for (Clip clip : clipList) {
            deleteFiles(clip.getPath());
        }

        clipList.clear();
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public int getMinDuration() {
        return minDuration;
    }


    private void deleteFiles(final String path) {
        // Deletion runs on the shared thread pool so the caller does not wait on the disk; a path
        // that no longer exists is skipped.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void addClip(Clip clip) {
        clipList.add(clip);
    }

    public CopyOnWriteArrayList<Clip> getClipList() {
        return clipList;
    }
}
