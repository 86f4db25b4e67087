/*
 * Finds and downloads lyric files. A search request uses the song name, joined to the artist with
 * "$$" when an artist is given, and the first entry of the result supplies the lyric link. The
 * file is then fetched over HTTP into a directory and named musicName-artist plus the link's
 * extension. The blocking path records its outcome in a State object, which the job from
 * getLyricFileAsync passes to a LyricDownloadListener along with the path. Separately,
 * parseLyricFile reads a saved file on an AsyncTask and reports through a Lyric.ParserHandler.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PathHelper;
import com.baidu.music.http.RequestSigner;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.manager.JobManager;
import com.baidu.music.model.LrcPic;
import com.baidu.music.model.LrcPicList;
import com.baidu.music.model.Lyric;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.FileUtil;
import com.baidu.utils.TextUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Lyric 下载模块.
 * 
 */
@Instrumented
public class LyricManager {
    /**
     * Joins the music name and artist in local lyric file names.
     */
    private static final String LYRIC_SEP = "-";

    public interface LrcPicSearchListener {
        public void onGetLrcPicList(LrcPicList lrcPicList);
    }

    /**
     * The STATUS_ values are what downloadLyricSync writes into State. A listener can also see -1,
     * State's starting value, when the music name is empty.
     */
    public interface LyricDownloadListener {

        public static final int STATUS_INVALID_URL = 2;

        public static final int STATUS_SUCCESS = 1;

        public static final int STATUS_DOWNLOAD_FAIL = 3;

        public void onDownloaded(int status, String lrcFilePath, String musicName, String artist);
    }

    private Context mContext;
    private static volatile LyricManager instance = null;

    /**
     * Double-checked lazy creation. The volatile field lets the unlocked first read see a complete
     * instance, and only the first context is kept.
     */
    public static LyricManager getInstance(Context context) {
        if (null != instance) {
            return instance;
        } else {
            synchronized (LyricManager.class) {
                if (null == instance) {
                    instance = new LyricManager(context);
                }
            }
            return instance;
        }
    }

    private LyricManager(Context context) {
        mContext = context;
    }

    /**
     * 同步下载歌词
     */
    public String getLyricFileSync(String musicName, String artist, String dir) {
        return downloadLyricSync(musicName, artist, dir, new State());
    }

    /**
     * 异步下载方法
     * 
     * @param musicName
     * @param artist
     * @param dir
     * @param listener
     * @return
     */
    public Job getLyricFileAsync(final String musicName, final String artist, final String dir, final LyricDownloadListener listener) {
        // Each job keeps its own State, so downloads running at the same time do not overwrite
        // each other's status.
        Job job = new Job() {
            private State mState = new State();
            private String mLyricPath;

            @Override
            public void run() {
                mLyricPath = downloadLyricSync(musicName, artist, dir, mState);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onDownloaded(mState.getState(), mLyricPath, musicName, artist);
                }
            }
        };

        // Submitted through JobManager rather than DataRequestThreadPool, and the job is returned
        // to the caller.
        JobManager.submit(job);
        return job;
    }

    /**
     * 同步下载歌词
     * 
     * @param musicName
     * @param artist
     * @param dir
     * @param state 下载状态
     * @return 歌词本地路径, 歌词名称为musicName-artist
     */
    private String downloadLyricSync(String musicName, String artist, String dir, State state) {
        // Returning here leaves state untouched, so the async listener receives -1 and a null
        // path.
        if (TextUtil.isEmpty(musicName)) {
            return null;
        }

        if (state != null) {
            // Marks success first, and the later steps overwrite this only on failure. A lyric
            // already on disk therefore also reports success.
            state.setState(LyricDownloadListener.STATUS_SUCCESS);
        }
        String url = getLyricUrlSync(musicName, artist);
        String lrcFileName = null;

        // With no search hit or no link, the status is 2 and the path is null, and the disk is
        // never touched.
        if (TextUtil.isEmpty(url)) {
            if (state != null) {
                state.setState(LyricDownloadListener.STATUS_INVALID_URL);
            }
            return null;
        }

        lrcFileName = buildLyricName(musicName, artist);
        String path = downloadLyricile(dir, lrcFileName, url);
        // An empty path from downloadLyricile marks a download failure, but the path value is
        // still returned as it is.
        if (TextUtil.isEmpty(path)) {
            if (state != null) {
                state.setState(LyricDownloadListener.STATUS_DOWNLOAD_FAIL);
            }
        }
        return path;
    }

    /**
     * 获取歌词下载地址
     * 
     * @param musicName
     * @param artist
     * @return
     */
    public String getLyricUrlSync(String musicName, String artist) {
        String url = null;
        if (TextUtil.isEmpty(musicName)) {
            return null;
        }

        // Uses the stored context. Only the first item is consulted, even when several lyrics
        // match.
        LrcPicList list = getLyricPic(mContext, musicName, artist);
        List<LrcPic> lp = list.getItems();
        if (lp != null && !lp.isEmpty()) {
            LrcPic pic = lp.get(0);
            if (pic != null) {
                url = pic.getLrclink();
            }
        }
        return url;
    }

    /**
     * Parsing runs on an AsyncTask, and its results and errors arrive through the handler.
     */
    public void parseLyricFile(String path, Lyric.ParserHandler handler) {
        new ParserLyricThread(path, handler).execute();
    }

    /**
     * 歌词本地存储文件名与歌词下载链接无关
     * 
     * @param musicName
     * @param artist
     * @return
     */
    private static String buildLyricName(String musicName, String artist) {
        // For example, ("Song", "Singer") gives "Song-Singer", and an empty artist gives just
        // "Song".
        StringBuilder sb = new StringBuilder();
        sb.append(musicName);
        if (!TextUtil.isEmpty(artist)) {
            sb.append(LYRIC_SEP);
            sb.append(artist);
        }
        return sb.toString();
    }

    /**
     * 下载歌词文件
     * 
     * @param dirPath
     * @param fileName
     * @param urlStr
     * @return
     */
    private String downloadLyricile(String dirPath, String fileName, String urlStr) {
        if (TextUtil.isEmpty(fileName)) {
            return null;
        }
        // This check comes before the on-disk lookup, so without a connection a lyric that is
        // already saved is not returned either.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            return null;
        }
        File file = null;
        int len = 0;
        String tempFilePath = "";
        urlStr = TextUtil.isEmpty(urlStr) ? "" : urlStr;
        // An empty link returns the empty string here, while the two checks above return null.
        if (TextUtil.isEmpty(urlStr)) {
            return tempFilePath;
        }

        // With no directory given, PathHelper's default directory is used.
        if (TextUtil.isEmpty(dirPath)) {
            dirPath = PathHelper.getDefaultDir();
        }

        // Errors while creating the directory are only printed. If it is still missing,
        // createNewFile later throws and the method returns "".
        try {
            File sdDir = new File(dirPath);
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fileNameSurfix = FileUtil.getExtension(urlStr);
        if (TextUtil.isEmpty(fileNameSurfix)) {
        }
        // Appends whatever FileUtil.getExtension returns for the link to the name, for example
        // "Song-Singer" plus that extension.
        fileName += FileUtil.getExtension(urlStr);
        file = new File(dirPath + File.separator + fileName);
        // Because the name comes from caller text, it can contain ".." segments. A file whose
        // canonical path lies outside dirPath is refused with null; for example, the name
        // "Song-../../x" resolves above the directory.
        if (!isInsideDir(new File(dirPath), file)) {
            return null;
        }
        // An existing file is returned without any request, so each name and directory is
        // downloaded at most once.
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        HttpClient httpClient = RequestSigner.createClient();
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            HttpGet httpGet = new HttpGet(urlStr.trim());
            HttpResponse httpResponse = ApacheHttpClientInstrumentation.execute(httpClient, httpGet);
            // Any status other than 200 returns "" before a file is created.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return "";
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            file.createNewFile();

            is = httpEntity.getContent();
            fos = new FileOutputStream(file);

            // Copies one byte per read call until the stream reports -1.
            while (true) {
                len = is.read();
                if (len == -1) {
                    break;
                }
                fos.write(len);
            }

            fos.close();
            is.close();

            return file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            // The partly written file is deleted so that the existence check above cannot later
            // return a truncated lyric.
            if (file.exists()) {
                file.delete();
            }
            return "";
        } finally {
            // Runs on every exit, including the early return for a non-200 status, where both
            // streams are still null.
            closeQuietly(fos);
            closeQuietly(is);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appending the separator stops a sibling such as "/lyricsX" from counting as inside
     * "/lyrics". Canonical paths resolve "." and ".." segments, and an IOException is treated as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取歌词，可以同步调用也可以异步调用，使用异步需要使用另一个接口. 方法见 {@link #getLyricPicAsync}
     * 
     * @param context
     * @param musicName
     * @param artist
     * @return
     */
    public LrcPicList getLyricPic(Context context, String musicName, String artist) {

        String query = musicName;
        String TM = "";
        // For example, ("Song", "Singer") sends the query "Song$$Singer", and an empty artist
        // sends just "Song".
        if (!TextUtil.isEmpty(artist)) {
            TM = "$$";
            query = musicName + TM + artist;
        }

        String url = "http://openapi.music.example/rest/3.0/music/search/lrcpic?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("query", query);
        params.put("type", "2");
        ApiRequest<LrcPicList> req = new ApiRequest<LrcPicList>();
        // Uses the four-argument request with no validity time, and the manager's stored context
        // rather than the context argument.
        return req.request(mContext, url, params, new LrcPicList());
    }

    /**
     * Wraps getLyricPic in a Job, and onPostRun hands the list to the listener.
     */
    public void getLyricPicAsync(final Context context, final String title, final String artist, final LrcPicSearchListener listener) {
        DataRequestThreadPool.submit(new Job() {
            LrcPicList list;

            @Override
            protected void run() {
                list = getLyricPic(context, title, artist);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetLrcPicList(list);
                }
            }
        });
    }

    /**
     * Runs lyric parsing on the AsyncTask's background thread. Each failure this class detects is
     * reported as onError(2).
     */
    private class ParserLyricThread extends AsyncTask<Void, Void, Void> {
        private String mLyricPath;
        private Lyric.ParserHandler mParserHandler;

        /**
         * 构造函数
         * 
         * @param lyricPath 歌词文件路径
         * @param parserHandler 歌词解析Handler
         */
        public ParserLyricThread(String lyricPath, Lyric.ParserHandler parserHandler) {
            this.mLyricPath = lyricPath;
            this.mParserHandler = parserHandler;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (TextUtil.isEmpty(mLyricPath)) {
                mParserHandler.onError(2);
                return null;
            }
            File lyricFile = null;

            try {
                lyricFile = new File(mLyricPath);
            } catch (NullPointerException e) {
                e.printStackTrace();
                mParserHandler.onError(2);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                mParserHandler.onError(2);
                return null;
            }

            // Parsing, and any further handler callbacks, are left to Lyric, which receives the
            // handler and the path.
            Lyric lyric = new Lyric(mParserHandler);
            lyric.setLyricPath(mLyricPath);
            lyric.init(lyricFile);

            return null;
        }

    }

    /**
     * A mutable holder that lets downloadLyricSync report a status alongside the path it returns.
     * It starts at -1 until a step sets it.
     */
    private class State {
        private int mState = -1;

        public int getState() {
            return mState;
        }

        public void setState(int state) {
            mState = state;
        }
    }
}
