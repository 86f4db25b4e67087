/*
 * Abstract base fragment for coin screens. It captures the current account in onCreate, refreshes
 * the user on every resume, and fills four statistics fields from its arguments in initData. The
 * mode is fixed to the arguments mode, so initStatisticsData reads other argument keys rather than
 * the public STATISTICS_* keys. It also converts a ListScene into its code. putStatisticsData
 * writes the fields under the public keys, which EchoBaseGoldActivity reads back from its Intent.
 */
package com.ixronix.echo.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.AccountManager;

import java.io.Serializable;

/**
 * 显示金额的Fragment
 */
public abstract class EchoBaseGoldFragment extends EchoBaseFragment {

    /**
     * Not selected: STATISTICS_DEFAULT_MODE is fixed to the arguments mode.
     */
    private static final int STATISTICS_TRANSLATION_MODE = 1;

    /**
     * 数据运营统计，arguments模式
     */
    private static final int STATISTICS_ARGUMENTS_MODE = 2;

    /**
     * 数据运营模式
     */
    private static final int STATISTICS_DEFAULT_MODE = STATISTICS_ARGUMENTS_MODE;


    /**
     * Captured once in onCreate; the refreshUser call in onResume does not reassign it.
     */
    protected MAccount mAccount;

    /**
     * Extra keys shared with EchoBaseGoldActivity for passing the values between screens.
     */
    public static final String STATISTICS_FAMOUS_USER_ID = "statistics_famous_user_id";
    public static final String STATISTICS_SOUND_ID = "statistics_sound_id";
    public static final String STATISTICS_FROM = "statistics_from";
    public static final String STATISTICS_SRC = "statistics_src";


    /**
     * 出声名人ID
     */
    private String mStatisticsFamousUserId = "";

    /**
     * 声音ID
     */
    private String mStatisticsSoundId = "";

    /**
     * 金额来源入口
     */
    private int mStatisticsFrom = 1;

    /**
     * 金额消费入口
     */
    private int mStatisticsSrc = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = AccountManager.getCurrentAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountManager.refreshUser();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @CallSuper
    @Override
    public void initData() {
        super.initData();
        initStatisticsData();
    }

    /**
     * The arguments branch always runs. Example: arguments holding a ListScene under
     * CREATE_ORDER_SRC give src its code, while a missing or differently typed value gives
     * ListScene.normal.code. "from" is forced to 1, and an absent id key sets that field to null,
     * replacing the initial "".
     */
    private void initStatisticsData() {
        final Bundle bundle = getArguments();
        switch (STATISTICS_DEFAULT_MODE) {
            case STATISTICS_TRANSLATION_MODE:
                mStatisticsFamousUserId = bundle.getString(STATISTICS_FAMOUS_USER_ID);
                mStatisticsSoundId = bundle.getString(STATISTICS_SOUND_ID);
                mStatisticsFrom = bundle.getInt(STATISTICS_FROM);
                mStatisticsSrc = bundle.getInt(STATISTICS_SRC);
                break;
            case STATISTICS_ARGUMENTS_MODE:
                // The ids are read from these argument keys, not from the STATISTICS_* keys.
                mStatisticsFamousUserId = getArguments().getString("ABCEDEDE");
                mStatisticsSoundId = getArguments().getString("KEY_VOICE_INFO_ECHO");
                mStatisticsFrom = 1;
                mStatisticsSrc = 0;
                //这里需要做转化
                final Serializable listScene = getArguments().getSerializable("CREATE_ORDER_SRC");
                // instanceof is false for null, so an absent entry also takes the normal scene.
                if (listScene instanceof ListScene) {
                    mStatisticsSrc = ((ListScene) listScene).code;
                } else {
                    mStatisticsSrc = ListScene.normal.code;
                }
                break;
        }

    }

    /**
     * Writes the current fields, including any setter changes, and returns the same Intent.
     */
    public Intent putStatisticsData(Intent i) {
        i.putExtra(STATISTICS_FAMOUS_USER_ID, mStatisticsFamousUserId);
        i.putExtra(STATISTICS_SOUND_ID, mStatisticsSoundId);
        i.putExtra(STATISTICS_FROM, mStatisticsFrom);
        i.putExtra(STATISTICS_SRC, mStatisticsSrc);
        return i;
    }

    /**
     * Installs the Intent's extras as arguments; initStatisticsData does not read the STATISTICS_*
     * entries among them.
     */
    public static Fragment putStatisticsData(Intent i, EchoBaseGoldFragment fragment) {
        fragment.setArguments(i.getExtras());
        return fragment;
    }

    public static Fragment putStatisticsData(Bundle b, EchoBaseGoldFragment fragment) {
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * 数据运营
     *
     * @return 出声名人ID
     */
    protected String getStatisticsFamousUserId() {
        return mStatisticsFamousUserId;
    }

    /**
     * 数据运营
     *
     * @return 声音ID
     */
    protected String getStatisticsSoundId() {
        return mStatisticsSoundId;
    }

    /**
     * 数据运营
     *
     * @return 金额来源
     */
    protected int getStatisticsFrom() {
        return mStatisticsFrom;
    }

    /**
     * 数据运营
     *
     * @return 金额消费入口
     */
    protected int getStatisticsSrc() {
        return mStatisticsSrc;
    }

    /**
     * 设置出声名人ID
     */
    public void setStatisticsFamousUserId(final String statisticsFamousUserId) {
        // initData assigns all four fields, so a setter called before it is overwritten; only
        // calls made after initData last.
        mStatisticsFamousUserId = statisticsFamousUserId;
    }

    /**
     * 设置声音ID
     */
    public void setStatisticsSoundId(final String statisticsSoundId) {
        mStatisticsSoundId = statisticsSoundId;
    }

    /**
     * 设置金额来源
     */
    public void setStatisticsFrom(final int statisticsFrom) {
        mStatisticsFrom = statisticsFrom;
    }

    /**
     * 设置金额消费入口
     */
    public void setStatisticsSrc(final int statisticsSrc) {
        mStatisticsSrc = statisticsSrc;
    }
}
