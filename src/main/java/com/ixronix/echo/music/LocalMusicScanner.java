/*
 * Reads the external MediaStore audio table sorted by title_key and builds an MVoiceDetails for
 * each row that passes its filters. A row is skipped if its path contains "/offline", contains
 * neither "sdcard" nor "storage", points to a missing file, or lasts under 30 seconds. The cursor
 * is closed in finally whatever happens.
 */
package com.ixronix.echo.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描本地音乐的工具类
 */
public class LocalMusicScanner {
	//日志Tag
	private String tag="musicscan";
	/**
	 * 获取本地音乐文件的关键方法
	 */
	public ArrayList<MVoiceDetails> scanMusicFiles(ContentResolver resolver) {

			/*
			 * 操作音频库的游标
			 */
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				null, null, "title_key");
		ArrayList<MVoiceDetails> localItems = new ArrayList<MVoiceDetails>();
		try {
			// A null cursor gives null, not an empty list, so callers must check for both.
			if (cursor == null) {
				return null;
			}
			Log.d(tag,"total:"+cursor.getCount());
			//sd卡路径
			String sdcard="";
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
			{
				//没有sd卡
			}else
			{
				sdcard=Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			MVoiceDetails track;
			while (cursor.moveToNext()) {
					/*
					 * 获取音频信息
					 */
				String filePath = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				//忽略离线目录和非sd卡歌曲
				if(filePath != null && filePath.contains("/offline")) {
					continue;
				}
				if(filePath != null && (!filePath.contains("sdcard") && !filePath.contains("storage"))) {
					continue;
				}

				File file=new File(filePath);
				//忽略不存在的文件
				if(!file.exists())
				{
					continue;
				}
                   /*
                    * 设置音频的信息
                    */
				int duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
				//忽略时长不足30s的歌曲
				if(duration<30*1000)
				{
					continue;
				}
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				String name = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				String album = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				String artists = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				track = new MVoiceDetails();
				track.name = name;
				track.album = album;
				track.artist = artists;
				track.setSource(filePath);
				track.size = size;
				track.setDuration(duration);
				// length holds whole seconds, truncated: 185700 ms gives 185.
				track.length=duration/1000;
				localItems.add(track);
				Log.i(tag,name);
			}
		} catch (Exception e) {
			// An exception is logged and ends the loop, and the tracks collected before it are
			// still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

		}
		return localItems;
	}
}
