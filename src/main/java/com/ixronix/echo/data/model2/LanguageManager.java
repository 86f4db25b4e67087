/*
 * Manages the app's display language through a singleton. The chosen AppRes (language and country)
 * is saved as JSON in default preferences and loaded lazily by getAppRes. setLanguage turns it
 * into a language code, resolving "system" from the device locale, and caches the code in
 * mLanguage. Static helpers read that code to build the country parameter, the currency symbol and
 * the _loc URL parameter, and switchCountryLanguage applies it to the resource configuration.
 * selectLan must be used to change language, because it saves the choice, recomputes the code and
 * updates resources in that order.
 */
package com.ixronix.echo.data.model2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.data.model2.system.AppRes;
import com.ixronix.echo.data.model2.system.RespAppRes;
import com.ixronix.echo.data.retrofit.ApiSystem;
import com.ixronix.manager.SimpleDataLoadManager;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

/**
 * 多语言管理
 */
public class LanguageManager extends SimpleDataLoadManager<RespAppRes> {
    public static final String KEY_MUL_LAN_PARAMS_LAN    = "key_mulLan_lan";
    public static final String REQUEST_CODE_MUL_LAN_LOC  = "_loc";
    public static final String TOKEN_COUNTRY="x-country";

    // 设置语言后的值
    public static final String APP_LAN_EN = "en";
    public static final String APP_LAN_JA = "ja";
    public static final String APP_LAN_KO = "ko";
    public static final String APP_LAN_HANS = "hans";
    public static final String APP_LAN_HANT = "hant";
    public static final String SYS_LAN_ZH = "zh";
    // 接口传国家的值
    public static final String APP_CITY_HANT_TW = "TW";
    public static final String APP_CITY_HANT_HK = "HK";
    public static final String APP_CITY_HANT_MO = "MO";
    public static final String APP_CITY_EN = "EN";
    public static final String APP_CITY_JA ="JP";
    public static final String SYS_LAN_COUNTRY_CN = "CN";

    /**
     * 海外版本--此处先用渠道区分
     */
    public static final String APP_OVERSEAS = "com.ixronix.echo.global";

    /**
     * Shared fallback returned by getAppRes when nothing is saved; loadDataFromServer also puts
     * this same instance first in the server list and overwrites its name each time.
     */
    private static final AppRes DEFAULT = new AppRes();
    public static boolean sDebugOverseasApp;
    public static final boolean isMultiLan = true;




    // ---------------------------------------------------------------------------------------
    // 语言相关回调

    /**
     * 语言相关回调
     */
    public interface LanguageCallback {
    }

    /**
     * 分发事件接口
     */
    public interface LanguageEvent extends LanguageCallback{
    }

    /**
     * 转换成方法值
     */
    public interface Converter2<T, R> extends LanguageCallback{
        R convert(T intent);
    }

    /**
     * 中英文分发结果
     */
    public interface AbroadResultProvider<R> extends LanguageCallback{
        /**
         * 国际版本调用结果
         */
        R change2Abroad();
    }

    /**
     * 中英文分发
     */
    public interface AbroadListener extends LanguageEvent{
        /**
         * 国际版本回调
         */
        void change2Abroad();
    }

    public interface TypedAbroadListener<T> extends LanguageEvent{
        /**
         * 国际版本回调
         */
        void change2Abroad(T t);
    }

    // ---------------------------------------------------------------------------------------

    // 当前语言
    String mLanguage;
    /**
     * Cached selection; once set, getAppRes stops reading preferences, so selectLan must assign it
     * for a new choice to take effect.
     */
    public AppRes mAppRes;


    /**
     * Reads the saved JSON only while the cache is empty; a parse failure is printed and leaves it
     * null, and then the shared DEFAULT is cached and returned. The result is therefore never
     * null.
     */
    public AppRes getAppRes() {
        try {
            if (mAppRes == null) {
                mAppRes = JsonUtils.objectFromJson(PrefsHelper.getDefault().getString(KEY_MUL_LAN_PARAMS_LAN), AppRes.class);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        Logs.d(mVolleyTag + mAppRes);

        if (mAppRes == null) {
            mAppRes = DEFAULT;
        }

        return mAppRes;
    }

    /**
     * Maps the loaded language list to the entry whose language equals the current app language,
     * or to null when none matches.
     */
    public Observable<AppRes> getUrl() {
        return getData().map(res -> {
            ArrayList<AppRes> list = res.getResult();
            Logs.d(mVolleyTag + " getUrl");

            for (AppRes appRes : list) {
                if (appRes.language.equals(getAppLan())) {
                    return appRes;
                }
            }
            return null;
        });
    }


    /**
     * Holder class, so the singleton is created on first use of getInstance.
     */
    private static class InstanceHolder {
        static LanguageManager instance = new LanguageManager();

    }

    public static LanguageManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 有url 判断为应用内的 而且没有包含_loc加上并不可重置
     */
    public static String addLocParamForUrl(String url){
        if(!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Applies only to hosts containing the site name whose query does not already mention
            // _loc, so a URL never gets the parameter twice. For example, a URL on that host with
            // query a=1 and app language en gets &_loc=en appended, while the same URL without a
            // query gets ?_loc=en.
            if (!StringUtils.isEmpty(uri.getHost()) && uri.getHost().contains("www.music-site.example")
                    && (StringUtils.isEmpty(uri.getQuery()) || !uri.getQuery().contains(REQUEST_CODE_MUL_LAN_LOC))) {
                StringBuffer sb = new StringBuffer(url);
                sb.append(url.contains("?") ? "&" : "?");
                sb.append(REQUEST_CODE_MUL_LAN_LOC).append("=").append(getAppLan());
                return sb.toString();
            }
        }
        return url;
    }


    public static boolean isDefault() {
        return APP_LAN_HANS.equalsIgnoreCase(getAppLan());
    }

    public static boolean isJpOrEn(){
      return   isEn()||isJp();
    }

    public static boolean isHant() {
        return APP_LAN_HANT.equalsIgnoreCase(getAppLan());
    }


    public static boolean isEn() {
        return APP_LAN_EN.equalsIgnoreCase(getAppLan());
    }

    public static boolean isJp() {
        return APP_LAN_JA.equalsIgnoreCase(getAppLan());
    }


    // 设置当前语言
    public void setLanguage() {
        String lan = getInstance().getAppRes().language;


        // Only the "system" choice is resolved here; any other saved language code is used
        // unchanged.
        switch (lan) {
            case "system":
                if (Locale.getDefault() != null) {
                    // Device locale zh_CN gives hans, any other zh country gives hant, and any
                    // other language keeps its own code, e.g. fr gives fr.
                    lan = SYS_LAN_ZH.equals(Locale.getDefault().getLanguage()) ? (Locale.getDefault().getCountry().equals(SYS_LAN_COUNTRY_CN) ? APP_LAN_HANS : APP_LAN_HANT) : Locale.getDefault().getLanguage();
                }

                // The overseas build accepts only hant, en or ja from the system locale, so e.g.
                // fr or hans becomes en there.
                if (isOverseasApp() && !(APP_LAN_HANT.equals(lan) || APP_LAN_EN.equals(lan) || APP_LAN_JA.equals(lan))) {
                    lan = APP_LAN_EN;
                }


                break;
        }

        this.mLanguage = lan;
    }


    // 获取当前语言
    public static String getAppLan() {
        // Computes the code lazily on first access; later calls return the cached value until
        // setLanguage runs again.
        if (getInstance().mLanguage == null) {
            getInstance().setLanguage();
        }

        return getInstance().mLanguage;
    }

    /**
     * Reads the preference stored under the _loc key, not the cached mLanguage, and folds hant
     * into hans; any other value, including null, is returned as read.
     */
    public static String getAppLanIngnoreHant() {
        // hans和hant都返回hans
        String language = PrefsHelper.getDefault().getString(REQUEST_CODE_MUL_LAN_LOC);

        if (APP_LAN_HANS.equals(language)
                || APP_LAN_HANT.equals(language)) {
            language = APP_LAN_HANS;
        }
        return language;
    }

    /**
     * 货币单位: 海外版中文为￥, 英文为$, 日文为円, 国内版为￥
     */
    public static String getAppLanUnitString(){
        // The overseas build maps hans and hant to ￥, ja to 円, and en or any other code to $; the
        // domestic build always returns ￥.
        if(isOverseasApp()) {
            switch (getAppLan()) {
                case LanguageManager.APP_LAN_HANT:
                    return "￥";
                case LanguageManager.APP_LAN_HANS:
                    return "￥";
                case LanguageManager.APP_LAN_JA:
                    return "円";
                case LanguageManager.APP_LAN_EN:
                    return "$";
                default:
                    return "$";
            }
        }
        return "￥";
    }


    /**
     * Maps the app language to the country value sent to the server: hans to CN, en to EN, ja to
     * JP and ko to ko. hant gives a district in the overseas build and CN otherwise; any other
     * language uses the saved AppRes country.
     */
    public static String getParamForCountry() {
        String countryParam;
        String appLan = getAppLan();
        switch (appLan) {
            case APP_LAN_HANS:
                countryParam = SYS_LAN_COUNTRY_CN;
                break;
            case APP_LAN_EN:
                countryParam = APP_CITY_EN;
                break;
            case APP_LAN_HANT:
                if (isOverseasApp()) {
                    countryParam = setInAbroadByDistrict("");
                } else {
                    countryParam = SYS_LAN_COUNTRY_CN;
                }
                break;
            case APP_LAN_JA:
                countryParam = APP_CITY_JA;
                break;
            case APP_LAN_KO:
                countryParam = APP_LAN_KO;
                break;
            default:
                countryParam = getInstance().getAppRes().country;
        }
        return countryParam;
    }


    /**
     * With a saved "system" choice, returns TW, HK or MO when the device country is one of them,
     * otherwise the argument unchanged (the caller passes ""). Any other saved choice gives TW.
     */
    private static String setInAbroadByDistrict(String countryParam) {
        switch (getInstance().getAppRes().language) {
            case "system":
                if (Locale.getDefault() != null) {
                    switch (Locale.getDefault().getCountry()) {
                        case APP_CITY_HANT_TW:
                            countryParam = APP_CITY_HANT_TW;
                            break;
                        case APP_CITY_HANT_HK:
                            countryParam = APP_CITY_HANT_HK;
                            break;
                        case APP_CITY_HANT_MO:
                            countryParam = APP_CITY_HANT_MO;
                            break;
                    }
                }
                break;
            default:
                countryParam = APP_CITY_HANT_TW;
        }
        return countryParam;
    }


    /**
     * Computed once from the UMENG_CHANNEL manifest meta value and cached; true only when that
     * value starts with APP_OVERSEAS.
     */
    public static boolean isOverseasApp() {
        if (null == sIsInternationalVersion) {
            String channelId = SystemUtils.getMetaValue("UMENG_CHANNEL");
            sIsInternationalVersion = null != channelId && channelId.startsWith(APP_OVERSEAS);
        }
        return sIsInternationalVersion;
    }

    private   static Boolean sIsInternationalVersion;

    /**
     * 请使用selectLan方法进行选择
     */
    public void selectLan(AppRes appRes, Context context) {
        // Saves before updating the cache and recomputing the code, then applies the locale, so
        // preferences, mLanguage and resources all reflect the new choice.
        final PrefsHelper pf = PrefsHelper.getDefault(context);
        pf.save(KEY_MUL_LAN_PARAMS_LAN, JsonUtils.jsonFromObject(appRes));
        mAppRes = appRes;

        setLanguage();

        switchCountryLanguage(context);
    }

    public static void switchCountryLanguage(Context context) {
        AppRes cs = getInstance().getAppRes();
        String language = getAppLan();
        Logs.i("switchCountryLanguage:langauge_id=" + language);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String country = cs.country;
        // hans or "cn" becomes zh_CN and hant becomes zh_TW; any other code is paired with the
        // saved AppRes country, e.g. ja with JP gives ja_JP.
        switch (language) {
            case LanguageManager.APP_LAN_HANS:
            case "cn":
                config.locale = new Locale(LanguageManager.SYS_LAN_ZH, LanguageManager.SYS_LAN_COUNTRY_CN);
                break;
            case LanguageManager.APP_LAN_HANT:
                config.locale = new Locale(LanguageManager.SYS_LAN_ZH, "TW");
                break;
            default:
                config.locale = new Locale(language, country);
        }
        resources.updateConfiguration(config, dm);
    }


    @Override
    public Observable<RespAppRes> loadDataFromServer() {
        return RetrofitApi.create2(ApiSystem.class)
                .appResource()
                .compose(RxFunctions.applyNetSchedulers())
                .map(respAppRes -> {

                    // Prepends the shared DEFAULT entry and gives it the localized
                    // follow-system-language name, so the returned list starts with that entry.
                    respAppRes.getResult().add(0, DEFAULT);

                    DEFAULT.name = AppProxy.getApp().getString(com.ixronix.common.res.R.string.followSysLanguage);

                    return respAppRes;
                });
    }

    @Override
    public int serverVersion() {
        // Returns the current time in milliseconds truncated to int, so the value changes from one
        // millisecond to the next; getRespVersion below does the same.
        return (int) System.currentTimeMillis();
    }

    @Override
    public int getRespVersion(RespAppRes respAppRes) {
        return (int) System.currentTimeMillis();
    }

    @Override
    public boolean enableCache() {
        return false;
    }
}
