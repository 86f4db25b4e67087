/*
 * Finds the app's private downloads directory and builds a per-asset folder under it from a name
 * and an id.
 */
package com.duanqu.demo.recorder.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DownloadFileUtils {

	public static String initDownloadPath(Context context) {

		File resultPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir returns null when shared storage is not available, and callers then
		// receive null.
		if (resultPath == null)
			return null;

		return resultPath.getAbsolutePath();
	}

	/**
	 * 获取素材下载 asset pkg 存放目录
	 */
	public static File getAssetPackageDir(Context context, String pasterName , long id ) {
		// For example, name "heart" and id 7 give "<downloads>/heart-7"; with a null base, File
		// resolves the child name on its own.
		return new File(initDownloadPath(context), pasterName + "-" + String.valueOf(id));
	}

	/**
	 * 判断素材下载路径下的pkg是否存在
	 */
	public static boolean isPasterExist(Context context, String pasterName , long id){
		File file = getAssetPackageDir(context , pasterName , id);
		return file.exists();
	}
}
