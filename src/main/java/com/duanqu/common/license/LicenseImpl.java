/*
 * Decides whether the SDK and each of its paid features may run, using a licence result kept in an
 * encrypted file in the app's cache directory. checkLicense starts a new server check at most once
 * a day, or sooner when the stored client licence version differs. The request is signed with an
 * HMAC over the sorted, URL-encoded parameters. coverLicenseMessage folds the reply or the failure
 * into the shared LicenseMessage singleton, and writeJsonFile then writes it back.
 * isLicenseCompletion and checkLicenseFunction reread the file on each call and refuse once the
 * failure count reaches 8 or the offline attempt count reaches 30.
 */
package com.duanqu.common.license;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.duanqu.common.coder.AESCoder;
import com.duanqu.common.logger.Logger;
import com.duanqu.common.utils.DeviceUtils;
import com.duanqu.common.utils.FileUtils;
import com.duanqu.common.utils.JsonFormatUtils;
import com.duanqu.common.utils.ManifestUtils;
import com.duanqu.common.utils.MapUtil;
import com.duanqu.common.utils.SignatureUtils;
import com.duanqu.common.utils.StorageUtils;
import com.duanqu.jasonparse.JSONSupportImpl;
import com.duanqu.qupaiokhttp.HttpRequest;
import com.duanqu.qupaiokhttp.RequestParams;
import com.duanqu.qupaiokhttp.StringHttpRequestCallback;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

public class LicenseImpl implements LicenseInterface{

    /**
     * Feature ids as they appear in the server's comma-separated feature list; matching is by
     * exact string equality, so a list such as "1,3" turns on only the mv and photo-movie flags.
     */
    private static final String FEATURE_MV = "1";         //创意mv
    private static final String FEATURE_OVERLAY = "2";    //栏目主题
    private static final String FEATURE_PHOTO_MOVIE = "3";  //本地视频合成
    private static final String FEATURE_CROP = "4";  //裁切
    private static final String FEATURE_FONT = "5";  //自定义文字
    private static final String FEATURE_VIDEO_COMPOSE = "6";  //视频合成

    private static LicenseImpl instance;

    /**
     * Failure count (invalid or overdue results, plus denied feature checks) at which both checks
     * start returning false; the log messages count down the days left as 8 minus the count.
     */
    private static final int LICENSE_ERROR_NUM = 8;//license异常可连续调用的天数
    /**
     * Offline attempt limit. The checks return false when the attempt count exceeds it, and also
     * from their else branch once the count is 30 or more, so the 30th recorded offline attempt
     * already disables.
     */
    private static final int NETWORK_ERROR_NUM = 30;//无网络可连续调用的次数
    /**
     * One day in milliseconds (86,400,000), compared against the stored validateTime to limit
     * server checks to one a day.
     */
    private long OneDayTimes = 24 * 60 * 60 * 1000;
    private int SDK_VERSION_CODE = 9003;
    private int SDK_PLATFORM = 0;
    private int SDK_LICENSE_VERSION = 2;
    /**
     * Written into every stored message; checkLicense forces a new check when the stored value
     * differs, so raising this invalidates old licence files.
     */
    private int SDK_CLIENT_LICENSET_VERSION = 2;

    /**
     * The value, not the name, decides the MAC: signing uses HmacMD5.
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacMD5";

    /**
     * Last computed signature and hash string, kept in fields between calls; if hashing or the MAC
     * throws, the value from an earlier call stays in place.
     */
    String sign, hash_str;
    /**
     * AES key used for both writeJsonFile and getLicenseMessage; the two must agree or stored
     * files no longer read back.
     */
    String password = "LICENSE_PASSWORD_PLACEHOLDER";
    private String packageName;
    private String signature;
    private File cacheDirectory;
    private String versionName;
    /**
     * In-memory singleton that coverLicenseMessage and the check methods mutate; the persisted
     * copy is separate and is parsed from disk on every getLicenseMessage call.
     */
    LicenseMessage licenseMessage = LicenseMessage.getInstance();

    private JSONSupportImpl jsonSupport = new JSONSupportImpl();

    /**
     * Reads the package name, signing info, cache directory and version name once from the
     * application context; they feed the request body and the licence file path.
     */
    private LicenseImpl(Context context) {
        packageName = context.getApplicationContext().getPackageName();
        signature = SignatureUtils.getSingInfo(context.getApplicationContext()).toString();
        cacheDirectory = StorageUtils.getCacheDirectory(context.getApplicationContext());
        versionName = ManifestUtils.getVersionName(context.getApplicationContext());
    }

    /**
     * Lazy singleton with double-checked locking; only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static LicenseImpl getInstance(Context context){
        if(instance == null){
            synchronized(LicenseImpl.class) {
                if(instance == null){
                    instance = new LicenseImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void checkLicense(Context context) {
        // A check is due when more than one day has passed since the stored validateTime (0 when
        // no file exists, so a first run always qualifies) or when the stored client licence
        // version is not 2.
        if(System.currentTimeMillis() - getLastTime() > OneDayTimes || getLicenseMessage().getSdkClientLicenseVersion() != SDK_CLIENT_LICENSET_VERSION) {
            //访问服务器消息
            if (DeviceUtils.isOnline(context.getApplicationContext())) {
                // Stamps the in-memory time and clears failedCountAdded, so the next invalid or
                // overdue result in this round is counted once.
                licenseMessage.setValidateTime(System.currentTimeMillis());
                licenseMessage.setFailedCountAdded(false);
                checkLicenseTask();
            } else {
                // Offline, an attempt is recorded only when the day has really passed, not for a
                // version mismatch alone; it keeps the previous type (normal if none) and feature
                // list and raises attemptCount by one.
                if(System.currentTimeMillis() - getLastTime() > OneDayTimes){
                    LicenseType mLicenseType = licenseMessage.getLicenseType() == null?LicenseType.normal: licenseMessage.getLicenseType();
                    String feature = licenseMessage.getFeature();
                    writeJsonFile(coverLicenseMessage(mLicenseType, feature, false));
                }
            }
        }
    }

    /**
     * license验证
     */
    public void checkLicenseTask() {
        // Raw values go into a HashMap first and are then copied into a TreeMap, whose key order
        // (licenseVersion, nonce, packageName, platform, sdkCode, sdkVersion, signature, time)
        // fixes the order of the signed string.
        Map<String, Object> map = new HashMap<>();
        map.put(LicenseConfig.SDKVERSIONCODE, SDK_VERSION_CODE);
        map.put(LicenseConfig.SDKVERSION, "deprecatedAndroid/"+versionName);
        map.put(LicenseConfig.PLATFORM, SDK_PLATFORM);
        map.put(LicenseConfig.SDKLICENSEVERSION, SDK_LICENSE_VERSION);
        map.put(LicenseConfig.PACKAGENAME, packageName);
        map.put(LicenseConfig.SIGNATURE, signature);
        // A fresh nonce and the current time in seconds make each request body and signature
        // differ.
        map.put(LicenseConfig.NONCE, UUID.randomUUID().toString());
        map.put(LicenseConfig.TIME, System.currentTimeMillis()/1000);
        TreeMap<String, Object> consumer_params = new TreeMap<>();
        consumer_params.put(LicenseConfig.SDKVERSIONCODE, (Integer) MapUtil.parseMapValue(map, LicenseConfig.SDKVERSIONCODE, LicenseConfig.DEFAULT_SDKVERSIONCODE));
        consumer_params.put(LicenseConfig.SDKVERSION, (String) MapUtil.parseMapValue(map, LicenseConfig.SDKVERSION, LicenseConfig.DEFAULT_SDKVERSION));
        consumer_params.put(LicenseConfig.PLATFORM, (Integer) MapUtil.parseMapValue(map, LicenseConfig.PLATFORM, LicenseConfig.DEFAULT_PLATFORM));
        consumer_params.put(LicenseConfig.SDKLICENSEVERSION, (Integer) MapUtil.parseMapValue(map, LicenseConfig.SDKLICENSEVERSION, LicenseConfig.DEFAULT_SDKLICENSEVERSION));
        consumer_params.put(LicenseConfig.NONCE, MapUtil.parseMapValue(map, LicenseConfig.NONCE, LicenseConfig.DEFAULT_NONCE));
        consumer_params.put(LicenseConfig.TIME, MapUtil.parseMapValue(map, LicenseConfig.TIME, LicenseConfig.DEFAULT_TIME));
        consumer_params.put(LicenseConfig.PACKAGENAME, MapUtil.parseMapValue(map, LicenseConfig.PACKAGENAME, LicenseConfig.DEFAULT_PACKAGENAME));
        consumer_params.put(LicenseConfig.SIGNATURE, MapUtil.parseMapValue(map, LicenseConfig.SIGNATURE, LicenseConfig.DEFAULT_SIGNATURE));
        try {
            hash_str = getHashUrl(consumer_params);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // The signature is the Base64 (no line breaks) HMAC of the hash string, keyed by this
            // request's nonce; the sign entry is added only afterwards, so it is not part of the
            // signed string.
            sign = Base64.encodeToString(calculateRFC2104HMAC2Bytes(String.valueOf(consumer_params.get(LicenseConfig.NONCE)), hash_str), Base64.NO_WRAP);
        } catch (SignatureException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvalidKeyException e) {
            ThrowableExtension.printStackTrace(e);
        }
        consumer_params.put(LicenseConfig.SIGN, sign);
        RequestParams requestParams = new RequestParams();
        // The sorted map, now including sign, is sent as the JSON request body to
        // Api.licenseApi().
        requestParams.addHeader("Content-type", "application/json");
        try {
            String json = jsonSupport.writeValue(consumer_params);
            requestParams.setRequestBodyString(json);
        }catch(JsonProcessingException e){
            ThrowableExtension.printStackTrace(e);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        HttpRequest.post(Api.licenseApi(), requestParams, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(Response response, String data) {
                super.onSuccess(response, data);
                try {
                    // The reply code is mapped to a LicenseType; coverLicenseMessage then resets
                    // attemptCount to 0 and sets the feature flags from the reply's list.
                    LicenseResponse licenseResponse = jsonSupport.readValue(data, LicenseResponse.class);
                    LicenseType mLicenseType = checkLicenseType(licenseResponse.getCode());
                    LicenseMessage message = coverLicenseMessage(mLicenseType, licenseResponse.getFeature(), true);
                    // A changed licence type or feature flag against the stored copy resets the
                    // failure count, so a move from overdue to normal clears earlier failures;
                    // with no stored file the computed count (0) stands.
                    if (!compareLicense(message)) {
                        message.setFailedCount(0);
                    }
                    writeJsonFile(message);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(int httpResultCode, String message) {
                super.onFailure(httpResultCode, message);
                // Both branches record an offline-style attempt with the previous type and
                // features; only the non-1003 branch catches exceptions from doing so.
                if (httpResultCode == 1003) {
                    LicenseType mLicenseType = licenseMessage.getLicenseType() == null?LicenseType.normal: licenseMessage.getLicenseType();
                    String feature = licenseMessage.getFeature() != null ? licenseMessage.getFeature() : null;
                    LicenseMessage messageTmp = coverLicenseMessage(mLicenseType, feature, false);
                    writeJsonFile(messageTmp);
                }else {
                    try {
                        LicenseType mLicenseType = licenseMessage.getLicenseType() == null?LicenseType.normal: licenseMessage.getLicenseType();
                        String feature = licenseMessage.getFeature() != null ? licenseMessage.getFeature() : null;
                        LicenseMessage messageTmp = coverLicenseMessage(mLicenseType, feature, false);
                        writeJsonFile(messageTmp);
                    }catch(Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * 保存每次访问服务器的消息
     */
    private LicenseMessage coverLicenseMessage(LicenseType type, String feature, boolean hasNetWork) {
        // Success resets the attempt count; a failed or offline round stores the stored count plus
        // one, so three failed rounds after a success give 3.
        if (hasNetWork) {
            //如果有网络则次数为0
            licenseMessage.setAttemptCount(0);
        } else {
            //如果没有网络则次数+1
            int attemptCount = getCheckLicenseNum();
            licenseMessage.setAttemptCount(attemptCount + 1);
        }
        // A null feature string leaves every flag false; the string itself is stored unchanged
        // below.
        String[] featureList = null;
        if(feature != null){
            featureList = feature.split(",");
        }
        licenseMessage.setFeatureMv(checkFeatureType(featureList,FEATURE_MV));
        licenseMessage.setFeatureOverLay(checkFeatureType(featureList,FEATURE_OVERLAY));
        licenseMessage.setFeaturePhotoMovie(checkFeatureType(featureList, FEATURE_PHOTO_MOVIE));
        licenseMessage.setFeatureCrop(checkFeatureType(featureList, FEATURE_CROP));
        licenseMessage.setFeatureFont(checkFeatureType(featureList, FEATURE_FONT));
        licenseMessage.setFeatureVideoCompose(checkFeatureType(featureList, FEATURE_VIDEO_COMPOSE));
        licenseMessage.setLicenseType(type);
        //如果是非法或过期则failCount+1
        if (type == LicenseType.invalid || type == LicenseType.overdue) {
            if(!licenseMessage.isFailedCountAdded()) {
                int failedCount = getLicenseMessage() != null ? getLicenseMessage().getFailedCount() : 0;
                failedCount++;
                licenseMessage.setFailedCount(failedCount);
                licenseMessage.setFailedCountAdded(true);
            }else{
                licenseMessage.setFailedCount(getLicenseMessage() != null ? getLicenseMessage().getFailedCount() : 0);
            }
        }else{
            licenseMessage.setFailedCount(getLicenseMessage() != null ? getLicenseMessage().getFailedCount() : 0);
        }
        // Refreshed on every path; the one-day check in checkLicense measures from this time.
        licenseMessage.setValidateTime(System.currentTimeMillis());
        licenseMessage.setFeature(feature);
        licenseMessage.setHasNetWork(hasNetWork);
        licenseMessage.setSdkClientLicenseVersion(SDK_CLIENT_LICENSET_VERSION);
        return licenseMessage;
    }

    // 判断功能列表中是否包含指定功能
    private boolean checkFeatureType(String[] featureList, String which) {
        // Exact matches only, so an entry with spaces such as " 2" is not recognised.
        if(featureList == null)
            return false;
        for(int i = 0; i < featureList.length; i++){
            if(which.equals(featureList[i])){
                return true;
            }
        }
        return false;
    }
    /**
     * 获取访问服务器的次数
     */
    private int getCheckLicenseNum() {
        // No stored file counts as zero attempts.
        if (getLicenseMessage() == null) {
            return 0;
        }
        return getLicenseMessage().getAttemptCount();
    }

    /**
     * 获取最后访问服务器的时间
     */
    private long getLastTime() {
        // Returning 0 makes the one-day check in checkLicense pass.
        if (getLicenseMessage() == null) {
            return 0;
        }
        return getLicenseMessage().getValidateTime();
    }

    /**
     * license全面验证
     */
    @Override
    public boolean isLicenseCompletion() {
        // Allows use when nothing is stored. Example: a stored failedCount of 5 with an invalid
        // online result returns true and logs that the SDK stops in 3 days (8 minus 5).
        LicenseMessage licenseMessage = getLicenseMessage();
        if(licenseMessage == null){
            return true;
        }
        if(licenseMessage.getFailedCount() >= LICENSE_ERROR_NUM){
            return false;
        }
        if (!licenseMessage.isHasNetWork()) {
            if (licenseMessage.getAttemptCount() > NETWORK_ERROR_NUM) {
                return false;
            }
        }
        if (licenseMessage.isHasNetWork() && licenseMessage.getLicenseType() != LicenseType.ServerError) {
            if (licenseMessage.getLicenseType() != LicenseType.normal && licenseMessage.getFailedCount() > 0) {
                if(licenseMessage.getFailedCount() >= LICENSE_ERROR_NUM)
                    Logger.getDefaultLogger().e("license非法，请联系商务进行授权。");
                else
                    Logger.getDefaultLogger().e("license非法，SDK将在" + (LICENSE_ERROR_NUM - licenseMessage.getFailedCount()) + "日后被禁用，请联系商务进行授权。");
            }
        } else {
            // Reached when offline or when the last online result was a server error; use is
            // allowed while fewer than 30 attempts are recorded.
            if (licenseMessage.getAttemptCount() < NETWORK_ERROR_NUM) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * license权限功能检测
     */
    @Override
    public boolean checkLicenseFunction(int featureType) {
        // Same gates as isLicenseCompletion, followed by a per-feature test for online results
        // that are not server errors.
        LicenseMessage licenseMessage = getLicenseMessage();
        if(licenseMessage == null){
            return true;
        }
        if(licenseMessage.getFailedCount() >= LICENSE_ERROR_NUM){
            return false;
        }
        if (!licenseMessage.isHasNetWork()) {
            if (licenseMessage.getAttemptCount() > NETWORK_ERROR_NUM) {
                return false;
            }
        }
        if (licenseMessage.isHasNetWork() && licenseMessage.getLicenseType() != LicenseType.ServerError) {
            // The SDK's feature numbers are mapped by the int overload of checkFeatureType, where
            // unknown types pass.
            if(checkFeatureType(featureType, licenseMessage)) {
                return true;
            }
            if (licenseMessage.getFailedCount() > 0) {
                if(licenseMessage.getFailedCount() >= LICENSE_ERROR_NUM)
                    Logger.getDefaultLogger().e("License非法，请联系商务进行授权。");
                else
                    Logger.getDefaultLogger().e("license非法，SDK将在" + (LICENSE_ERROR_NUM - licenseMessage.getFailedCount()) + "日后被禁用，请联系商务进行授权。");
            }
            //功能检测非法是否第一次授权失败
            if(!licenseMessage.isFailedCountAdded()){
                licenseMessage.setFailedCountAdded(true);
                licenseMessage.setFailedCount(licenseMessage.getFailedCount() + 1);
                writeJsonFile(licenseMessage);
                return true;
            }
            return true;
        } else {
            if (licenseMessage.getAttemptCount() < NETWORK_ERROR_NUM) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 功能检测
     */
    private boolean checkFeatureType(int type, LicenseMessage message){
        // Maps SDK feature types to stored flags: 1 overlay, 7 mv, 10 font, 11 crop, 12 video
        // compose, 13 photo movie; any other type is allowed.
        switch (type){
            case 1:
                //新添特效
                return message.isFeatureOverLay();
            case 7:
                //创意MV
                return message.isFeatureMv();
            case 10:
                //自定义文字
                return message.isFeatureFont();
            case 11:
                //裁切
                return message.isFeatureCrop();
            case 12:
                //视频合成
                return message.isFeatureVideoCompose();
            case 13:
                //本地视频合成
                return message.isFeaturePhotoMovie();
        }
        return true;
    }
    /**
     * 获取Json消息的内容
     */
    @Override
    public LicenseMessage getLicenseMessage() {
        try {
            // Creates an empty file when it is missing so the read succeeds; an empty file means
            // no licence yet and yields null.
            File file = new File(cacheDirectory.getAbsoluteFile() + "/license");
            if(!file.exists()){
                file.createNewFile();
            }
            LicenseMessage message = null;
            String json = FileUtils.readFileToString(file);
            String jsonFilter = null;
            try {
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                // A decryption or parsing failure is logged and null is returned, which callers
                // treat like a first run.
                jsonFilter = AESCoder.decrypt(password, json);
                message = jsonSupport.readValue(jsonFilter, LicenseMessage.class);
            } catch(GeneralSecurityException e) {
                ThrowableExtension.printStackTrace(e);
            } catch(Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return message;
        }catch(IOException e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 写入Json文件数据
     *
     * @param message 实体类
     */
    private void writeJsonFile(LicenseMessage message) {
        try {
            // Writes the encrypted, formatted JSON of the whole message to the same path
            // getLicenseMessage reads; failures are logged or ignored, never rethrown.
            File file = new File(cacheDirectory.getAbsoluteFile() + "/license");
            if(!file.exists()){
                file.createNewFile();
            }
            try {
                String result = null;
                result = AESCoder.encrypt(password, JsonFormatUtils.formatJson(jsonSupport.writeValue(message)));
                FileUtils.write(file, result);
            }catch (GeneralSecurityException e){
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 用于比较两次授权是否是同一次结果
     */
    private boolean compareLicense(LicenseMessage message){
        // Returns true when nothing is stored yet; otherwise LicenseMessage.equals decides, and it
        // looks only at the licence type and five feature flags.
        LicenseMessage licenseMessage = getLicenseMessage();
        if(licenseMessage == null){
            return true;
        }
        return licenseMessage.equals(message);
    }

    /**
     * license分类
     */
    private LicenseType checkLicenseType(int code){
        // Code 201 and any unlisted code, such as 404, fall through to ServerError; codes 202 to
        // 299 become PopNews.
        if(code == 200){
            return LicenseType.normal;
        }else if(code == 101){
            return LicenseType.overdue;
        }else if(code == 102){
            return LicenseType.invalid;
        }else if(code > 201 && code < 300){
            return LicenseType.PopNews;
        }else if(code >= 300 && code < 400){
            return LicenseType.ServerError;
        }else if(code == 10002){
            return LicenseType.CloseNetWork; // 无网络的状态码定为10002
        }else {
            return LicenseType.ServerError;
        }
    }

    /**
     * 拼url字符串
     */
    public static String getHashUrl(Map<String, Object> params) throws UnsupportedEncodingException {
        // Joins key=value pairs in the map's iteration order and drops the trailing &; for {a=1,
        // b=x y} the result is a=1&b=x+y. An empty map makes deleteCharAt throw.
        StringBuilder hash_url = new StringBuilder();
        for (Map.Entry<String, Object> item : params.entrySet()) {
            hash_url.append(urlEncode(item.getKey())).append("=").append(urlEncode(item.getValue())).append("&");
        }
        hash_url.deleteCharAt(hash_url.length() - 1);
        return hash_url.toString();
    }

    public static byte[] calculateRFC2104HMAC2Bytes(String key, String data) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        // The key and data bytes come from String.getBytes() with the platform default charset.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        return mac.doFinal(data.getBytes());
    }

    public static String urlEncode(Object o) throws UnsupportedEncodingException {
        // A null value encodes as an empty string, so a missing value still yields key= in the
        // hash string.
        if (null == o) {
            return "";
        }
        return URLEncoder.encode(String.valueOf(o), "utf8");
    }
}
