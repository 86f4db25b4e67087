/*
 * Asks the server whether a newer app version exists, at most once per ten seconds after a
 * delivered response. checkFixBug creates a SystemApi and calls update. On a pool thread, update
 * hashes the installed package and sends a GET with the version code, the platform type and that
 * hash. The listener stores the time of each delivered response in the shared static
 * lastCheckTime. RespUpdateVersion wraps MUpdateVersion, which holds version fields and a list of
 * MPatch url and md5 pairs.
 */
package com.ixronix.echo.comm;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.BaseApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.utils.crypto.Md5Utils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.BaseModel;
import com.ixronix.android.utils.ThreadPoolManager;
import com.garvobex.utils.net.RequestParams;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public abstract class WSUpdate {
    static boolean  fixCheckDone = false;
    /**
     * Time in milliseconds of the last delivered update response. It starts at 0, so the first
     * check always goes out, because the current time is far beyond 10 000.
     */
    static long lastCheckTime = 0;

    /**
     * 更新检测
     */
    public static void checkFixBug() {
        long interceptTime = 10 * 1000;
        // A request is made only when more than 10 000 ms have passed since lastCheckTime. That
        // value is set only in deliverResponse, so errors do not hold back later checks, and
        // neither do calls made while a request is in flight.
        if (System.currentTimeMillis() - lastCheckTime > interceptTime) {
            SystemApi checakFixBugApi = new SystemApi();
            checakFixBugApi.update(new ResponseListener<RespUpdateVersion>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void deliverResponse(RespUpdateVersion response) {
                    lastCheckTime = System.currentTimeMillis();
                }
            });
        }
    }

    private static void onVersionUpdate(MUpdateVersion version) {
    }

    public static class RespUpdateVersion extends BaseResponse<MUpdateVersion> {
    }

    public static class MUpdateVersion extends BaseModel {
        public int versions;// 版本号
        public int force;// 是否强制更新 0 否 1 是
        public String loadingimage;// 下载loading页面
        public String downloadurl;// 下载地址
        public String updesp;// 更新说明
        public String  echoapp_android_apk_md5 = "";//运营用来校验包正确性的md5

        public boolean forceUpdate() {
            // Only 1 means forced; 0 and any other value count as optional.
            return force == 1;
        }

        private ArrayList<MPatch> patchs;

        public ArrayList<MPatch> getPatch() {
            return patchs;
        }
    }



    public static class MPatch extends BaseModel {

        private String url;
        private String md5;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

    }

    // ===================================WSApi========================================
    public static class SystemApi extends BaseApi {
        public SystemApi() {
            super("SSApiSystem");
        }

        public void update(final ResponseListener<RespUpdateVersion> listener) {
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    String md5 = "";
                    try {
                        // The installed package file is hashed here on a pool thread, off the
                        // caller's thread. On any failure the stack trace is printed and the
                        // request still goes out with md5 at its default.
                        md5 = Md5Utils.getMD5(DeviceInfo.application.getPackageResourcePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestParams jsonParams = RequestParams
                            .create("version", DeviceInfo.VERSION_CODE, "type", "android", "apk_md5", md5);
                    apiGet(listener, RespUpdateVersion.class, "/system/echo-version", jsonParams);
                }
            });
        }
    }
}
