/*
 * Downloads a URL into the app's upload-image path and emits that path through an RxJava 1
 * Observable. Each subscription builds a fresh OkHttpClient, turns the URL's query parameters into
 * headers through RequestParamsProvider.fillHeaders, adds the stored cookie and enqueues the call.
 * The callback saves the body through download(Response, String), stores any Set-Cookie and then
 * emits the path and completes, while HTTP, network and save failures all go to onError. A
 * progress bar is composed on only when a loadingProgress is supplied.
 */
package com.ixronix.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ixronix.android.app.ILoadingProgress;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.CookieUtils;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.RequestParamsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

public class OkHttpUtils implements IKeepProguard {

  public static  Observable<String> download(final String url, ILoadingProgress loadingProgress){

        Observable<String> observable =  Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The destination does not depend on the URL, so each download overwrites the same
                // file, and the emitted value is this path.
                String path= FilePathManager.getUploadImg(AppProxy.getApp());


                OkHttpClient client = new OkHttpClient.Builder().build();
                Request.Builder request = new Request.Builder().url(url);
                TreeMap<String, String> privateParams = new TreeMap<>();
                TreeMap<String, String> queryPaisr = new TreeMap<>();
                // TreeMap keeps the keys sorted: for "?b=2&a=1", a is visited before b;
                // getQueryParameter gives only the first value of a repeated name.
                Uri uri= Uri.parse(url);
                Set<String> names=uri.getQueryParameterNames();

                if (!CollectionUtils.isEmpty(names)) {
                    for (String key : names) {
                        queryPaisr.put(key,uri.getQueryParameter(key));
                    }
                }
                RequestParamsProvider.fillHeaders(privateParams,queryPaisr);
                // Every entry that fillHeaders leaves in privateParams becomes a request header.
                Iterator iterator = privateParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    request.addHeader((String) entry.getKey(), (String) entry.getValue());
                }

                request.addHeader("Cookie",CookieUtils.getCookie());
                Callback call = new Callback() {

                    @Override
                    public void onFailure(Call httpCall, IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call httpCall, Response response) throws IOException {
                        // Any non-2xx code is closed and reported as an IOException that carries
                        // the code.
                        if (!response.isSuccessful()) {
                            response.close();
                            subscriber.onError(new IOException("Unexpected response code " + response.code()));
                            return;
                        }
                        if (!download(response,path)) {
                            subscriber.onError(new IOException("Could not save download to " + path));
                            return;
                        }
                        String cookie;
                        // The cookie is stored only after the file has been saved.
                        if (!TextUtils.isEmpty(cookie = response.header("Set-Cookie"))) {
                            CookieUtils.setCookie(cookie);
                        }
                        subscriber.onNext(path);
                        subscriber.onCompleted();
                    }
                };
                client.newCall(request.build()).enqueue(call);
            }
        });

        if(loadingProgress!=null){
            observable = observable.compose(RxFunctions.addProgressBar(loadingProgress));
        }


      return observable;
    }



    /**
     * Streams the body into a temporary file under getFilepath()/temp named by the MD5 of the
     * destination, copies it to fileName and deletes the temp. It returns true only when every
     * step succeeds; any exception returns false, and the temp file may then remain. Both streams
     * are closed in the finally block either way.
     */
    public static boolean download(Response response,String fileName) {


        File dir = new File(FilePathManager.getFilepath() + "/temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, DigestUtils.md5String(fileName));
        // A temp file left over for the same destination is removed before writing.
        if (file.exists()) {
            file.delete();
        }
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;

        try {
            ResponseBody body = response.body();
            fos = new FileOutputStream(file);
            is = body.byteStream();
            body.contentLength();
            // Copies in 1 KB chunks until read returns -1 at the end of the body.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);

            }
            // 先写入临时文件，再复制到目标路径
          FileHelper.copyFile(file.getAbsolutePath(), fileName);
            file.delete();
            return true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
