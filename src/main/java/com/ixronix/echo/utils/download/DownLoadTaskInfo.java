/*
 * Stores one download record per row of the download table and offers static queries over it. Rows
 * are found by id, listed for the current user with an optional state filter, or removed by voice;
 * the downloader in the same package reads, updates and posts these rows as events.
 */
package com.ixronix.echo.utils.download;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.annotation.Table;
import com.android.pc.ioc.db.annotation.Transient;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.voice.MCollect;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.TimeUtils;

import java.util.List;

@Table(name = "download")
public class DownLoadTaskInfo extends MCollect {

	public String id;
	public String url;
	public String fileName;
	public int state;
	public int fileTotalSize;
	public int fileDownLoadSize;
	public int downLoadSpeed;
	public String fileTyep;

	/**
	 * Marked transient, so it is not stored; rows read back have no voice until code sets it
	 * again, as enqueue does.
	 */
	@Transient
	public MVoiceDetails voice;

	public String fileTemp;

	/**
	 * Whole-number percent, or 0 while the total is zero. Example: 512 of 2048 bytes gives 0.25 *
	 * 100 = 25; 1 of 3 gives 33.33, rounded to 33.
	 */
	public int getProgress() {
		int value = 0;
		if (fileTotalSize != 0) {
			value = Math.round(Float.parseFloat(String.valueOf(fileDownLoadSize))
					/ Float.parseFloat(String.valueOf(fileTotalSize)) * 100);
		}
		return value;
	}

	/**
	 * Set from the current time when the object is built; nothing here refreshes it on later
	 * saves.
	 */
	public String updateTime = TimeUtils.getCurrentTime();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getFileTotalSize() {
		return fileTotalSize;
	}

	public void setFileTotalSize(int fileTotalSize) {
		this.fileTotalSize = fileTotalSize;
	}

	public int getFileDownLoadSize() {
		return fileDownLoadSize;
	}

	public void setFileDownLoadSize(int fileDownLoadSize) {
		this.fileDownLoadSize = fileDownLoadSize;
	}

	public int getDownLoadSpeed() {
		return downLoadSpeed;
	}

	public void setDownLoadSpeed(int downLoadSpeed) {
		this.downLoadSpeed = downLoadSpeed;
	}

	public String getFileTyep() {
		return fileTyep;
	}

	public void setFileTyep(String fileTyep) {
		this.fileTyep = fileTyep;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns the first matching row, or null when the query yields null or no rows.
	 */
	public static DownLoadTaskInfo getTask(String id) {
		Selector s = Selector.from(DownLoadTaskInfo.class);
		s.select(" * ").where(WhereBuilder.b("id", "=", id));
		List<DownLoadTaskInfo> mTaskInfos = Ioc.getIoc().getDb().findAll(s);
		if (mTaskInfos == null || mTaskInfos.size() == 0) {
			return null;
		}
		return mTaskInfos.get(0);
	}

	/**
	 * Rows are always limited to the current user's uid; a negative state, such as the -1 the
	 * downloader passes, returns rows in every state.
	 */
	public static List<DownLoadTaskInfo> getTasks(int state) {
		Selector s = Selector.from(DownLoadTaskInfo.class);
		s.where("uid", " = ", EchoCommon.getUserId());
		if (state >= 0) {
			s.and("state", "=", state);
		}
		return Ioc.getIoc().getDb().findAll(s);
	}

	public String toString() {
		return (voice == null? "" : (voice.name+" : ")) + url;
	}

	/**
	 * Deletes each row whose voice column equals voice.id; any exception is printed and swallowed,
	 * so rows deleted before it stay deleted.
	 */
	public static void delete(MVoiceDetails voice) {
		try {
			Selector s = Selector.from(DownLoadTaskInfo.class);
			s.where("voice", " = ", voice.id);
			List<DownLoadTaskInfo> mTaskInfos = Ioc.getIoc().getDb().findAll(s);
			for (DownLoadTaskInfo d : mTaskInfos)
				Ioc.getIoc().getDb().delete(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
