/*
 * Abstract base activity for coin screens that passes four statistics values to the next screen:
 * famous user id, sound id, src and from. Its getters read these values from its own launching
 * Intent. The openActivity and putStatisticsData variants copy them into an outgoing Intent.
 * openFragment hands the whole extras bundle to a fragment as its arguments. The key names are the
 * public constants of EchoBaseGoldFragment.
 */
package com.ixronix.echo.ui.vip;

import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * 显示金额的Activity
 * <p/>
 */
public abstract class EchoBaseGoldActivity extends EchoBaseActivity {

    /**
     * 数据运营统计，arguments模式
     */
    private static final int STATISTICS_ARGUMENTS_MODE = 2;

    /**
     * 数据运营模式
     */
    private static final int STATISTICS_DEFAULT_MODE = STATISTICS_ARGUMENTS_MODE;

    /**
     * Not selected: STATISTICS_DEFAULT_MODE is fixed to the arguments mode.
     */
    private static final int STATISTICS_TRANSLATION_MODE = 1;

    /**
     * 数据运营默认值,平台音ID
     */
    private static final int DEFAULT_FROM_VALUE = 1;

    /**
     * 数据运营默认值:新创建
     */
    private static final int DEFAULT_SRC_VALUE = 0;

    /**
     * Builds an explicit Intent for cls and copies into it the four values read from this
     * activity's own Intent.
     */
    public void openActivity(Class<? extends EchoBaseActivity> cls) {
        final Intent i = new Intent(getActivity(), cls);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FAMOUS_USER_ID, getStatisticsFamousUserId());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SOUND_ID, getStatisticsSoundId());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SRC, getStatisticsSrc());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FROM, getStatisticsFrom());
        startActivity(i);
    }

    /**
     * Passes every extra of this activity's Intent, the statistics keys included, and returns the
     * same fragment for chaining.
     */
    public EchoBaseGoldFragment openFragment(EchoBaseGoldFragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /**
     * 通过intent打开Activity
     */
    public void openActivity(final Intent i) {
        // Writes the values into the caller's Intent in place before starting it.
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FAMOUS_USER_ID, getStatisticsFamousUserId());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SOUND_ID, getStatisticsSoundId());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SRC, getStatisticsSrc());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FROM, getStatisticsFrom());
        startActivity(i);
    }

    /**
     * Adds the same four extras without starting anything and returns the same Intent for
     * chaining.
     */
    public Intent putStatisticsData(Intent i) {
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FAMOUS_USER_ID, getStatisticsFamousUserId());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SOUND_ID, getStatisticsSoundId());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SRC, getStatisticsSrc());
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FROM, getStatisticsFrom());
        return i;
    }

    /**
     * Static form that writes the caller's values instead of this activity's.
     */
    public static Intent putStatisticsData(Intent i, String statisticsFamousUserId, String statisticsSoundId, int statisticsSrc, int statisticsFrom) {
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FAMOUS_USER_ID, statisticsFamousUserId);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SOUND_ID, statisticsSoundId);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SRC, statisticsSrc);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FROM, statisticsFrom);
        return i;
    }

    /**
     * 向intent写入统计数据
     *
     * @param statisticsFamousUserId 名人ID
     * @param statisticsSoundId      声音ID
     * @param statisticsSrc          金币钻石入口
     * @param statisticsFrom         来源
     */
    public static void openActivity(final Intent i, String statisticsFamousUserId, String statisticsSoundId, int statisticsSrc, int statisticsFrom) {
        // Only writes the four extras into i; nothing is started here, so the caller must start
        // the Intent.
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FAMOUS_USER_ID, statisticsFamousUserId);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SOUND_ID, statisticsSoundId);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_SRC, statisticsSrc);
        i.putExtra(EchoBaseGoldFragment.STATISTICS_FROM, statisticsFrom);
    }

    /**
     * 数据运营
     *
     * @return 出声名人ID
     */
    public String getStatisticsFamousUserId() {
        // The switch has only a default branch, so the value always comes from the Intent, or null
        // when the extra is absent.
        switch (STATISTICS_DEFAULT_MODE) {
            default:
                return getIntent().getStringExtra(EchoBaseGoldFragment.STATISTICS_FAMOUS_USER_ID);
        }

    }

    /**
     * 数据运营
     *
     * @return 声音ID
     */
    public String getStatisticsSoundId() {
        return getIntent().getStringExtra(EchoBaseGoldFragment.STATISTICS_SOUND_ID);
    }

    /**
     * 数据运营
     *
     * @return 入口
     */
    public int getStatisticsSrc() {
        // Falls back to 0 when the extra is absent.
        return getIntent().getIntExtra(EchoBaseGoldFragment.STATISTICS_SRC, DEFAULT_SRC_VALUE);
    }

    /**
     * 数据运营
     *
     * @return 来源
     */
    public int getStatisticsFrom() {
        // Falls back to 1 when the extra is absent.
        return getIntent().getIntExtra(EchoBaseGoldFragment.STATISTICS_FROM, DEFAULT_FROM_VALUE);
    }

}
