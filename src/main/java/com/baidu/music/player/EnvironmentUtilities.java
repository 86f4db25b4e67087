/*
 * Holds the player's storage settings (cache directory, download save directory, cache size limit,
 * maximum cache file count and auto-save flag) and persists each one in a private
 * SharedPreferences file named "configuration". Each setter validates its input, updates an
 * in-memory field where one exists and commits the value. Each getter reads the stored preference
 * and falls back to the in-memory field or a constant only when nothing was stored, so stored
 * values outlive the instance. Default directories sit under a home folder on external storage,
 * and a shared instance comes from getInstance.
 */
package com.baidu.music.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.baidu.music.util.LogUtil;
import com.baidu.utils.FileUtil;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class EnvironmentUtilities {

	private static final String TAG = "Configuration";

	/**
	 * Folder under the external storage root; the default cache and save paths below are built
	 * beneath it.
	 */
	private static final String DIR_HOME = "baidu_musicsdk";

	private static final String DEFAULT_SAVE_PATH = "/download/music/";
	private static final String DEFAULT_CACHE_PATH = "/cache/music/";

	/**
	 * 15 * 1024 * 1024 = 15,728,640 bytes, used only until setCacheSize stores a value.
	 */
	private static final long DEFAULT_CACHE_SIZE = 15 * 1024 * 1024; // 15M
	/**
	 * Fallback for getMaxCacheNumber when no count is stored; unlike the other settings there is
	 * no in-memory field for the count.
	 */
	private static final int MAX_CACHE_NUMBER = 1;
	private static final boolean DEFAULT_AUTO_SAVE = false;

	// --Save key
	private final String PLAYERSETTINGS_PREFREENCE = "configuration";
	/**
	 * Preference keys; renaming one makes previously stored values unreadable, so the getters
	 * would fall back to their defaults.
	 */
	private final String PLAYERSETTINGS_AUTO_SAVE = "auto_save";
	private final String PLAYERSETTINGS_SAVE_PATH = "save_path";
	private final String PLAYERSETTINGS_CACHE_PATH = "cache_path";
	private final String PLAYERSETTINGS_MAX_CACHE_NUMBER = "max_cache_number";
	private final String PLAYERSETTINGS_MAX_CACHE_SIZE = "max_cache_size";

	/**
	 * Concatenating a File with a String uses File.toString(), giving the external root plus
	 * "/baidu_musicsdk/cache/music/"; these fields only serve as getter fallbacks once a
	 * preference exists.
	 */
	private String cachePath = getTingHomeDirectory() + DEFAULT_CACHE_PATH;
	private String savePath = getTingHomeDirectory() + DEFAULT_SAVE_PATH;
	private long cacheSize = DEFAULT_CACHE_SIZE;
	private boolean autoSave = DEFAULT_AUTO_SAVE;
	private Context mContext;

	/**
	 * Volatile so that the unlocked first check in getInstance sees a fully constructed object.
	 */
	private static volatile EnvironmentUtilities mInstance = null;

	// 获取SD Card的全路径
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// 获取用户配置Home目录
	public static File getTingHomeDirectory() {

		File tingHomePath = new File(getExternalStoragePath(), DIR_HOME);

		return tingHomePath;
	}

	/**
	 * Double-checked locking: the lock and second null check stop two threads from both
	 * constructing an instance. Once one exists, the context passed on later calls is ignored.
	 */
	public static EnvironmentUtilities getInstance(Context context) {
		if(mInstance != null) {
			return mInstance;
		}

		synchronized(EnvironmentUtilities.class) {
			if(mInstance == null) {
				mInstance = new EnvironmentUtilities(context);
			}
		}

		return mInstance;
	}

	/**
	 * Public, so separate instances can be created; they share the preference file but not the
	 * in-memory fallback fields.
	 */
	public EnvironmentUtilities(Context context) {
		mContext = context;
	}

	/**
	 * 更改缓存目录
	 * 
	 * @param path
	 *            缓存目录路径
	 * @throws FileNotFoundException
	 *             : 缓存目录路径不存在
	 * @throws IllegalArgumentException
	 *             : 非法参数
	 * */
	public void setCachePath(String path) throws java.io.FileNotFoundException {

		if(TextUtil.isEmpty(path)) {
			throw new IllegalArgumentException("cache path can not be empty");
		}

		// The path always ends with a separator, e.g. "/sdcard/a" becomes "/sdcard/a/". The field
		// and the preference are written only after the
		// directory exists.
		String newCachePath = path.endsWith(File.separator) ? path : path + File.separator;
		if(!FileUtil.createNewDirectory(newCachePath)) {
			throw new FileNotFoundException("cachePath : " + path + " not found ");
		}
		cachePath = newCachePath;

		// commit() writes synchronously, and its result is ignored.
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(PLAYERSETTINGS_CACHE_PATH, cachePath);
		editor.commit();
	}

	/**
	 * 获取缓存目录
	 * */
	public String getCachePath() {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		// A stored path wins over the field, so a fresh instance still returns the path saved
		// earlier by setCachePath.
		String path = sharedpreferences.getString(PLAYERSETTINGS_CACHE_PATH, cachePath);
		File file = new File(path);
		// mkdirs() also creates missing parent levels; its result is ignored, so the returned path may
		// still not exist.
		if(!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * 更改下载保存目录
	 * 
	 * @param path
	 *            下载保存目录路径
	 * @throws FileNotFoundException
	 *             : 下载保存目录路径不存在
	 * @throws IllegalArgumentException
	 *             : 非法参数
	 * */
	public void setSavePath(String path) throws java.io.FileNotFoundException {

		if(TextUtil.isEmpty(path)) {
			throw new IllegalArgumentException("save path can not be empty");
		}

		// Unlike setCachePath, the field is assigned before the directory check, so a failed
		// creation leaves the new value in memory while the stored preference keeps the old one;
		// getSavePath returns the stored value when there is one.
		savePath = path.endsWith(File.separator) ? path : path + File.separator;
		LogUtil.d(TAG, "savepath = " + path);
		if(!FileUtil.createNewDirectory(savePath)) {
			throw new FileNotFoundException("savePath : " + path + " not found ");
		}

		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(PLAYERSETTINGS_SAVE_PATH, savePath);
		editor.commit();
	}

	/**
	 * 获取保存目录
	 * */
	public String getSavePath() {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		// Unlike getCachePath, no directory is created here.
		return sharedpreferences.getString(PLAYERSETTINGS_SAVE_PATH, savePath);
	}

	/**
	 * 设置缓存上限大小
	 * 
	 * @param cacheSize
	 *            : 缓存上限大小
	 * @exception IllegalArgumentException
	 *                ： 非法参数
	 * */
	public void setCacheSize(long cacheSize) {

		// Zero passes this check; only negative sizes are rejected.
		if(cacheSize < 0) {
			throw new IllegalArgumentException("cache size must greatter than zero");
		}

		this.cacheSize = cacheSize;
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putLong(PLAYERSETTINGS_MAX_CACHE_SIZE, cacheSize);
		editor.commit();
	}

	/**
	 * 获取当前设置的缓存上限
	 * */
	public long getMaxCacheSize() {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		// Returns the stored limit, otherwise the field, which starts at 15 MB.
		return sharedpreferences.getLong(PLAYERSETTINGS_MAX_CACHE_SIZE, cacheSize);
	}

	/**
	 * 设置是否自动下载
	 * 
	 * @param autoSave
	 *            :是否自动下载，true为自动下载，false为不自动下载，默认为false
	 * */
	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(PLAYERSETTINGS_AUTO_SAVE, autoSave);
		editor.commit();
	}

	/**
	 * 获取是否自动下载
	 * 
	 * @return :是否自动下载，true为自动下载，false为不自动下载，默认为false
	 * */
	public boolean isAutoSave() {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		// Returns false until setAutoSave stores a value, because the field defaults to
		// DEFAULT_AUTO_SAVE.
		return sharedpreferences.getBoolean(PLAYERSETTINGS_AUTO_SAVE, autoSave);
	}

	/**
	 * 获取最大缓存个数
	 * 
	 * @return :缓存文件的最大个数
	 * */
	public int getMaxCacheNumber() {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		// Returns 1 until setMaxCacheNumber stores another value.
		return sharedpreferences.getInt(PLAYERSETTINGS_MAX_CACHE_NUMBER, MAX_CACHE_NUMBER);
	}

	/**
	 * 设置缓存文件最大个数
	 * 
	 * @param cacheNumber
	 *            :缓存文件的最大个数
	 * */
	public void setMaxCacheNumber(int cacheNumber) {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(PLAYERSETTINGS_PREFREENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// No range check: zero or negative counts are stored as given.
		editor.putInt(PLAYERSETTINGS_MAX_CACHE_NUMBER, cacheNumber);
		editor.commit();
	}

	public void clearCache() {
		// Going through getCachePath clears the stored directory, not just the field, and creates
		// it if missing.
		String cachePath = getCachePath();
		File file = new File(cachePath);
		File[] fileList = file.listFiles();
		// 目录不存在或无法读取时 listFiles 返回 null
		if(fileList == null) {
			return;
		}

		// Only direct entries are removed; delete() fails on a non-empty subdirectory, and every
		// result is ignored.
		for(int i = 0; i < fileList.length; i++) {
			fileList[i].delete();
		}

	}
}
