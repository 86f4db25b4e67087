/*
 * Builds a list of local songs from the MediaStore external audio table, ordered by its title key
 * column. A row is kept only if its file path is non-null, lies outside the app's own directory,
 * contains "sdcard" or "storage", exists on disk and lasts at least 30 seconds. Each kept row's
 * id, title, album, artist, path, size and duration are copied into an MVoiceDetails. Any
 * exception ends the scan and returns the rows gathered so far, and the cursor is closed whenever
 * it is non-null.
 */
package com.ixronix.echo.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.utils.EchoFileCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class MusicScan {
    /**
     * Log tag for the total row count and for each accepted title.
     */
    private String tag = "musicscan";

    public ArrayList<MVoiceDetails> scanMusic(ContentResolver cResolver) {
        // A null projection asks for every column, and TITLE_KEY sets the order. If the query
        // returns null, getCount below throws, the catch returns the empty list, and finally skips
        // the close.
        Cursor cursor = cResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        ArrayList<MVoiceDetails> mArrayList = new ArrayList<>();
        try {
            Log.d(tag, "total:" + cursor.getCount());
            String state = android.os.Environment.getExternalStorageState();
            if (!state.equals(android.os.Environment.MEDIA_REMOVED))
                Environment.getExternalStorageDirectory().getAbsolutePath();
            // 游标移动到下一行
            while (cursor.moveToNext()) {
                // 获取歌曲的地址
                String value = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                // Skips files stored under the app's own directory, so they are not listed as
                // music.
                if (value == null || value.contains(EchoFileCacheUtils.appDir)) {
                    continue;
                }
                // Only paths on shared storage pass; for example, /storage/emulated/0/Music/a.mp3
                // matches "storage".
                if ((value.contains("sdcard") || value.contains("storage"))) {

                    File file = new File(value);
                    if (file.exists()) {
                        int duration = cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        // Durations are in milliseconds, so rows under 30 seconds are dropped; a
                        // row of 29999 is skipped and one of 30000 is kept.
                        if (duration < 30000) {
                            continue;
                        }
                        // 获取歌曲ID
                        int id = cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        // 获取歌曲Title
                        String title = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

                        // 获取歌曲专辑
                        String album = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        // 获取歌曲演出者
                        String artist = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

                        long size = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                        MVoiceDetails info = new MVoiceDetails();
                        // The numeric id is stored as text, so 42 becomes "42".
                        info.setId(id + "");

                        info.name = title;
                        info.album = album;
                        info.artist = artist;
                        info.source = value;
                        info.size = size;
                        info.setDuration(duration);
                        mArrayList.add(info);
                        Log.i(tag, title);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mArrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mArrayList;
    }
}
