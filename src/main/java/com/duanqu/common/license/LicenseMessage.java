/*
 * Holds one licence result: the last check time, the attempt and failure counters, the licence
 * type, the raw feature string with one flag per feature, and the client licence version it was
 * written under. LicenseImpl mutates a lazily created singleton, while separate instances are
 * parsed from the encrypted licence file. equals decides whether a new result differs from the
 * stored one, and that decision controls whether the failure count is reset.
 */
package com.duanqu.common.license;

import java.io.Serializable;

public class LicenseMessage implements Serializable{

    private static LicenseMessage instance;

    private long validateTime;              //最后验证的时间
    private int attemptCount;               //无网络时访问服务器的次数
    private int failedCount;                //非法次数
    /**
     * Cleared by checkLicense before each online request, and set after the first failure
     * increment in that round, by either a result or a denied feature check.
     */
    private boolean failedCountAdded;       //判断本次授权是否已记录过非法次数
    /**
     * False after an offline or failed round; the checks then judge by attemptCount instead of the
     * licence type.
     */
    private boolean hasNetWork;             //是否本次网络有效
    private LicenseType licenseType;        //验证结果
    private String feature;                 //费用验证权限
    private String message;

    private boolean featureMv;         //创意mv
    private boolean featureOverLay;    //栏目主题
    private boolean featureFont;       //自定义文字
    /**
     * Set when the feature list contains "3"; read for SDK feature type 13.
     */
    private boolean featurePhotoMovie;
    private boolean featureCrop;       //裁剪
    private boolean featureVideoCompose;//视频合成
    /**
     * LicenseImpl writes 2 here; a stored value that differs makes checkLicense request a new
     * licence even within a day.
     */
    private int sdkClientLicenseVersion;//客户端license版本，与当前版本不一致时重新获取license

    /**
     * Double-checked lazy creation; this shared instance is the one LicenseImpl mutates, and it is
     * distinct from the objects read back from the file.
     */
    public static LicenseMessage getInstance(){
        if(instance == null){
            synchronized(LicenseMessage.class) {
                if(instance == null){
                    instance = new LicenseMessage();
                }
            }
        }
        return instance;
    }

    /**
     * Compares only five feature flags and the licence type; featureVideoCompose, the feature
     * string, counters and times are ignored, so results that differ only in those count as equal
     * and LicenseImpl keeps the failure count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LicenseMessage that = (LicenseMessage) o;
        if (featureMv != that.featureMv)
            return false;
        if (featureOverLay != that.featureOverLay)
            return false;
        if (featureFont != that.featureFont)
            return false;
        if (featurePhotoMovie != that.featurePhotoMovie)
            return false;
        if (featureCrop != that.featureCrop)
            return false;
        return licenseType == that.licenseType;
    }

    public int getSdkClientLicenseVersion() {
        return sdkClientLicenseVersion;
    }

    public void setSdkClientLicenseVersion(int sdkClientLicenseVersion) {
        this.sdkClientLicenseVersion = sdkClientLicenseVersion;
    }

    public boolean isFeaturePhotoMovie() {
        return featurePhotoMovie;
    }

    public void setFeaturePhotoMovie(boolean featurePhotoMovie) {
        this.featurePhotoMovie = featurePhotoMovie;
    }

    public boolean isFeatureVideoCompose() {
        return featureVideoCompose;
    }

    public void setFeatureVideoCompose(boolean featureVideoCompose) {
        this.featureVideoCompose = featureVideoCompose;
    }

    public boolean isFeatureCrop() {
        return featureCrop;
    }

    public void setFeatureCrop(boolean featureCrop) {
        this.featureCrop = featureCrop;
    }

    public boolean isFeatureMv() {
        return featureMv;
    }

    public void setFeatureMv(boolean featureMv) {
        this.featureMv = featureMv;
    }

    public boolean isFeatureOverLay() {
        return featureOverLay;
    }

    public void setFeatureOverLay(boolean featureOverLay) {
        this.featureOverLay = featureOverLay;
    }

    public boolean isFeatureFont() {
        return featureFont;
    }

    public void setFeatureFont(boolean featureFont) {
        this.featureFont = featureFont;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public boolean isHasNetWork() {
        return hasNetWork;
    }

    public void setHasNetWork(boolean hasNetWork) {
        this.hasNetWork = hasNetWork;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getValidateTime() {
        return validateTime;
    }

    public void setValidateTime(long validateTime) {
        this.validateTime = validateTime;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public boolean isFailedCountAdded() {
        return failedCountAdded;
    }

    public void setFailedCountAdded(boolean failedCountAdded) {
        this.failedCountAdded = failedCountAdded;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(LicenseType licenseType) {
        this.licenseType = licenseType;
    }
}
