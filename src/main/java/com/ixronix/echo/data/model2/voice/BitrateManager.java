/*
 * Picks which bitrate source of a sound to play, and remembers the chosen rate name for each
 * network type and account pair. The singleton watches ConfigStore as an observer to track the
 * current account. It builds a key from NetworkUtils.getNetworkType() and the account id. It reads
 * the rate from an in-memory Hashtable first, then from PrefsHelper, and falls back to normal.
 * chooseSource compares that rate with each MRateSource type, marks one source as selected and
 * returns it. getSource turns that choice into a playable address.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MRateSource;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 码率选择: 按账号保存所选码率, 并为声音选出对应的音源
 */
public class BitrateManager implements Observer {

    public static final String TAG    = "BitrateManager";
    public static final String TAG_V2 = "BitrateManager2";

    public static final String RATE_NORMAL   = "normal";  // 普通
    public static final String RATE_HIGH     = "high";    // 高清
    public static final String RATE_SUPER    = "super";   // 超清
    public static final String RATE_ORIGINAL = "original";// 原始

    public static final String[] RATE_NAMES = { RATE_NORMAL, RATE_HIGH, RATE_SUPER, RATE_ORIGINAL };

    private Map<String, String> rateCache = new Hashtable<>();

    private MAccount account;

    private String accountId;

    private String lastRateKey;

    private BitrateManager() {
        initAccount();
    }

    /**
     * Also called again from getRateKey and chooseSource while the id or the account is still
     * null.
     */
    private void initAccount() {
        account = (MAccount) ConfigStore.getInstance().getValue();
        if (account != null) {
            accountId = account.getId();
        }
        ConfigStore.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        account = (MAccount) data;
        accountId = account.getId();
    }

    public static BitrateManager getInstance() {
        return BitrateManagerHolder.INSTANCE;
    }

    /**
     * Built on the first getInstance call; class initialization runs only once, so there is a
     * single instance.
     */
    private static class BitrateManagerHolder{
        private static final BitrateManager INSTANCE = new BitrateManager();
    }

    public void saveRate(MRateSource source) {
        saveRate(source.getType());
    }

    /**
     * Saved under the current network type and account, so each pair keeps its own rate.
     */
    public void saveRate(String rate) {
        String key = getRateKey();
        getInstance().rateCache.put(key, rate);
        PrefsHelper.getDefault().save(key, rate);
    }

    /**
     * Lookup order is the cache, then preferences, then RATE_NORMAL; the default is also persisted
     * so later reads find it.
     */
    public String getRate() {
        long start = System.currentTimeMillis();
        String key = getRateKey();
        String rate = getInstance().rateCache.get(key);
        if (rate == null) {
            rate = PrefsHelper.getDefault().getString(key);
            if (rate == null) {
                rate = RATE_NORMAL;  // 默认普通
                PrefsHelper.getDefault().save(key, rate);
            }
            // Hashtable 不接受 null 值, 所以在取得默认值后再缓存
            getInstance().rateCache.put(key, rate);
        }
        return rate;
    }

    private String getRateKey() {
        if (accountId == null) {
            initAccount();
        }
        // Example: account id 42 gives <network type>_42. With no account, the id part is the text
        // null.
        String key = NetworkUtils.getNetworkType() + "_" + accountId;
        return key;
    }

    public String getSource(MVoiceDetails voice) {
        MRateSource source = chooseSource(voice);
        if (source == null || source.getSource() == null) {
            // Used when no source was chosen or the chosen source has no address.
            return voice.getOriginSource();
        } else {
            return source.getSource();
        }
    }

    /**
     * Returns null when CollectionUtils.isEmpty reports the list empty. Otherwise it clears every
     * selected flag and sets the flag only on the returned source.
     */
    public MRateSource chooseSource(MVoiceDetails voice) {
        long start = System.currentTimeMillis();
        ArrayList<MRateSource> sources = voice.getSource_list();

        if (account == null) {
            initAccount();
        }
        boolean vip = (account == null ? false : account.isVip());

        MRateSource ret = null;
        if (!CollectionUtils.isEmpty(sources)) {
            final String curRate = getRate();
            int index = -1;
            int n = sources.size();
            for (int i = 0; i < n; i++) {
                MRateSource source = sources.get(i);
                // With duplicate types the last match wins.
                if (curRate.equals(source.getType())) {
                    index = i;
                }
                source.setSelected(0);
            }

            // 默认规则: 选中码率时要判断是否是VIP专属有权限码率, 不是则选第一个码率
            if (index != -1) {
                ret = sources.get(index);
                // Example: sources are [normal, high], high is vip-only, the saved rate is high
                // and the user is not VIP. Index 1 fails this check, so index 0 (normal) is
                // returned.
                if (!vip && ret.isVipOnly()) {
                    sources.get(0).setSelected(1);
                    ret = sources.get(0);
                } else {
                    ret.setSelected(1);
                }
            } else {
                sources.get(0).setSelected(1);
                ret = sources.get(0);
            }
        }

        return ret;
    }
    
}
