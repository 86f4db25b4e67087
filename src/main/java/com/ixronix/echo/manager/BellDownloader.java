/*
 * Downloads bell audio files into a per-bell folder and stores each bell's response info beside
 * them as AES-encrypted JSON. A file's local name comes from its URL, so checking, looking up and
 * downloading a bell all go through buildLocalPath. A file counts as downloaded exactly when that
 * path exists. Downloads are wrapped in an Observable that reports progress as fractions from 0 to
 * 1.
 */
package com.ixronix.echo.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.AesUtils;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.MDownloadBells;
import com.ixronix.echo.data.model2.bells.RespDownloadBells;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class BellDownloader {


  /**
   * The AES key is derived from the class name by MD5, so the same key comes back on every run to
   * read what saveBellsInfo wrote.
   */
  private static final String cacheKey = DigestUtils.md5String(RespDownloadBells.class.getName());
  public static Observable<Float> downloadBells(MDownloadBells model) {
    return downloadBellFile(model.getBells_id(), model.getSourceByDecrypt());
  }


  public static void saveBellsInfo(RespDownloadBells respDownloadBells){
    String str = AesUtils.aesEncryptToHex(cacheKey, JsonUtils.jsonFromObject(respDownloadBells));
    // Writes to the hidden .source file in the bell's own folder, next to its audio files.
    FileHelper.writeFile(getSourceFilePath(respDownloadBells.getResult().getBells_id()), str,false);
  }

  private static String getSourceFilePath(String bellId){
    return FilePathManager.getFilepath() + "/bell/" +bellId+"/.source"; // 原始文件
  }

  public static RespDownloadBells loadBellsInfo(MBells bells){
    try {
      StringBuilder sb = FileHelper.readFile(getSourceFilePath(bells.getId()));
      if (sb != null) {
        String str = AesUtils.aesDecryptHex(cacheKey, sb.toString());
        return JsonUtils.objectFromJson(str,RespDownloadBells.class);
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    // Null when the file is missing or when reading, decrypting or parsing fails.
    return null;
  }

  public static Observable<Float> downloadBellFile(final String bellId, final String url) {
    // Under backpressure only the newest progress value is kept.
    return Observable.create(new Observable.OnSubscribe<Float>() {
      @Override
      public void call(final Subscriber<? super Float> subscriber) {

        // An existing file completes the stream at once with no progress values.
        if (isDownloadedFile(bellId, url)) {
          subscriber.onCompleted();
          return;
        }

        String localPath = buildLocalPath(bellId, url);

        final float[] oldProgress = {0};
        WebUtils.download(url, localPath, (current, max) -> {
          float progress = 1f * current / max;
          // Progress is emitted only after it rises by at least 0.01 from the last emitted value,
          // e.g. after 0.5 has been sent, 0.505 is held back and 0.512 is sent.
          if (progress - oldProgress[0] >= 0.01f) {
            subscriber.onNext(progress);
            oldProgress[0] = progress;
          }
          return 0;
        });
        // Completion is signalled once WebUtils.download returns.
        subscriber.onCompleted();
      }
    })
        .onBackpressureLatest()
        .compose(RxUtils.observeIoToMain());
  }

  public static boolean isDownloaded(MDownloadBells model) {
    if (model == null) return false;

    return isDownloadedFile(model.getBells_id(), model.getSourceByDecrypt());
  }

  public static boolean isDownloadedFile(String bellId, String url) {
    File file = getLocalFileFor(bellId, url);
    return file != null && file.exists();
  }

  public static File getLocalFile(MDownloadBells model) {
    if (model == null) return null;

    return getLocalFileFor(model.getBells_id(), model.getSourceByDecrypt());
  }

  /**
   * 获取文件
   *
   * @param url
   * @return
   * @see #buildLocalPath(String, String)
   */
  public static File getLocalFileFor(String bellId, String url) {
    File file = new File(buildLocalPath(bellId, url));
    if (file.exists()) {
      return file;
    } else {
      return null;
    }
  }

  /**
   * 生成 localpath
   *
   * @param bellId
   * @param url
   * @return
   */
  public static String buildLocalPath(String bellId, String url) {
    // The name is keyed on host, path and the version query value, with the scheme and other query
    // parameters ignored; e.g. one URL with version=2 and version=3 gives two different MD5 names
    // and so two files.
    Uri uri = Uri.parse(url);

    String version = uri.getQueryParameter("version");
    String fileUrl = uri.getHost() + uri.getPath() + (TextUtils.isEmpty(version) ? "" : version);

    String localPath = FilePathManager.getFilepath() + "/bell/" + bellId + "/" + DigestUtils.md5String(fileUrl) + ".mp3";

    File file = new File(localPath);
    File parentFile = file.getParentFile();
    // Creates the bell folder as a side effect, so even lookups such as isDownloadedFile make it.
    if (!parentFile.exists()) {
      parentFile.mkdirs();
    }
    return localPath;
  }


}
