/*
 * Downloads a per-language string package, checks it against a server MD5, and loads its XML
 * strings into ResourcesManager under the language. loadRemoteStrings drives the flow on network
 * schedulers and emits true only once the strings are loaded. loadStringMap unzips the archive, or
 * treats the file as plain XML when unzipping fails, and parseStringXml reads each string element.
 * A separate JSON path reads a local file that holds several keyed maps.
 */
package com.ixronix.echo.base;

import android.text.TextUtils;
import android.util.Xml;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.ZipUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.system.AppRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import rx.Observable;
import rx.Subscriber;

public class StringResourceLoader {
    private static final String TAG = "StringWrapper";

    static String getZipPath(AppRes res) {
        return FilePathManager.getFilepath() + "/string_res/res_" + res.language + ".zip";
    }

    static String getDirPath(AppRes res) {
        return FilePathManager.getFilepath() + "/string_res/res_" + res.language;
    }

    public static Observable<Boolean> loadRemoteStrings() {
        final long startTime = System.currentTimeMillis();
        // Each AppRes from LanguageManager becomes one Boolean emission: false for a missing URL,
        // a failed checksum or a parse error, and true once the map is registered.
        return LanguageManager.getInstance().getUrl().flatMap(appRes -> {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    if (appRes == null || TextUtils.isEmpty(appRes.url)) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    String localZipMd5 = Md5Utils.getFileMd5(getZipPath(appRes));
                    String url = appRes.url;
                    // The archive is downloaded when the server gives no MD5 or the local file's
                    // MD5 differs in a case-sensitive compare; otherwise the cached zip is reused.
                    if (TextUtils.isEmpty(appRes.md5) || !localZipMd5.equals(appRes.md5)) {
                        WebUtils.download(url, getZipPath(appRes));
                        // Verification ignores case and is skipped when there is no server MD5; a
                        // download that does not match is deleted and false is emitted.
                        if (!TextUtils.isEmpty(appRes.md5)
                                && !appRes.md5.equalsIgnoreCase(Md5Utils.getFileMd5(getZipPath(appRes)))) {
                            new File(getZipPath(appRes)).delete();
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                            return;
                        }
                    }
                    try {
                        // Parse failures emit false instead of an error, so this step does not
                        // reach the subscriber's onError.
                        loadStringMap(appRes);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    Logs.timeConsuming("StringWrapper FROM SERVER", startTime);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).compose(RxFunctions.applyNetSchedulers());
        });
    }

    /**
     * Files in the unpacked directory are parsed in listFiles order into one map, so a name
     * repeated in a later file wins. The map is stored under res.getLanguage(), which
     * ResourcesManager.getString finds only when StringKeyProvider returns that same key.
     */
    public static Map<String, String> loadStringMap(AppRes res) throws Exception {
        long current = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        if (ZipUtils.unzip(getZipPath(res), getDirPath(res), null)) {
            File[] files = new File(getDirPath(res)).listFiles();
            for (File file:files) {
                parseStringXml(map, file.getAbsolutePath(), null);
            }
        } else {
            // Unzipping failed, so the downloaded file itself is parsed as XML.
            parseStringXml(map, getZipPath(res), null);
        }
        ResourcesManager.put(res.getLanguage(), map);
        Logs.timeConsuming("stringFromXml...", current);
        return map;
    }

    /**
     * Pull-parses one strings XML file into map; keys, when non-null, also receives every name in
     * document order, repeats included.
     */
    public static void parseStringXml(HashMap<String, String> map, String filePath, List<String> keys) throws Exception {
        InputStream is = new FileInputStream(filePath);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");    //为Pull解释器设置要解析的XML数据
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("string".equals(name)) {
                            // The key is the tag's first attribute by position, not by name.
                            String key = parser.getAttributeValue(0);
                            String val = parser.nextText();
                            // Literal backslash-n pairs become newlines: the text A\nB, written
                            // with a real backslash, yields A, a line break, then B.
                            if (val != null && val.contains("\\n")) {
                                val = val.replaceAll("\\\\n", "\n");
                            }
                            // A repeated name overwrites the earlier value.
                            map.put(key, val);
                            if (keys != null) {
                                keys.add(key);
                            }
                            Logs.e("XmlPullParser -> " + key + " = " + val);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if ("string".equals(name)) {
                        }
                        break;
                }
                event = parser.next();
            }
        } finally {
            // Closed in finally so a parse exception does not leave the stream open.
            is.close();
        }
    }

    /**
     * Reads the first non-empty file from the unpacked directory, or the file itself when
     * unzipping fails, and hands the text to parseJsonStrings.
     */
    private static void loadFromLocal(AppRes res) {
        String jsonString = null;
        if (ZipUtils.unzip(getZipPath(res), getDirPath(res), null)) {
            File[] files = new File(getDirPath(res)).listFiles();
            for (File file:files) {
                if (file.length() > 0) {
                    jsonString = FileHelper.readFile(file.toString()).toString();
                    break;
                }
            }
        } else {
            jsonString = FileHelper.readFile(getZipPath(res)).toString();
        }
        Logs.e("string_wrapper:"+jsonString);
        parseJsonStrings(jsonString);
    }


    /**
     * Expects an object of objects: {"en":{"app_name":"Echo"}} registers the map
     * {"app_name":"Echo"} under the key "en".
     */
    private static void parseJsonStrings(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object valObj = object.opt(key);
                if (valObj != null) {
                    // Every top-level value must be a JSON object; anything else throws
                    // ClassCastException, which the JSONException handler below does not catch.
                    JSONObject valObject = (JSONObject) valObj;
                    Map<String, String> map = new HashMap<>();
                    // Registered before it is filled; entries added afterwards land in the same
                    // stored map.
                    ResourcesManager.put(key, map);
                    Iterator<String> valIt = valObject.keys();
                    while (valIt.hasNext()) {
                        String valIt_key = valIt.next();
                        String valIt_val = valObject.getString(valIt_key);
                        map.put(valIt_key, valIt_val);
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON, maps registered before the error stay in ResourcesManager.
            ThrowableExtension.printStackTrace(e);
        }
    }


}
