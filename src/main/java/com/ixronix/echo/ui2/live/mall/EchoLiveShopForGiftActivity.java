/*
 * Hosts the gift purchase flow for a voice item as a bottom-sheet style activity. onCreate records
 * the author and sound ids from the serialized voice details in a lazily created shop data adapter
 * and switches it to gift buying. On a fresh start it then shows the shop detail bottom sheet for
 * the goods id 200 ms later. Back pops fragments while more than one is stacked; otherwise it pops
 * the last one and finishes after 380 ms. newInstance builds the intent with the "id" and
 * "EXTRA_DATA" extras this activity reads.
 */
package com.ixronix.echo.ui2.live.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;

import rx.functions.Action1;

/**
 * 为礼物创建页面
 */

public class EchoLiveShopForGiftActivity extends EchoBaseActivity {
    /**
     * Created on first use by getLiveShopDataAdapter and then reused, so every caller shares one
     * instance.
     */
    private LiveShopDataAdapter mLiveShopDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanSwipeFinish(false);

        // Runs before the sheet is shown, and needs the "EXTRA_DATA" extra that newInstance puts
        // in the intent.
        setPayInfo();

        final Intent intent = getIntent();
        // Checking savedInstanceState keeps the sheet from being shown a second time when the
        // activity is recreated.
        if (intent != null && savedInstanceState == null) {
            RxUtils.runDelayed(new Action1() {
                                   @Override
                                   public void call(Object o) {
                                       intent.putExtra("KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY", true);
                                       EchoLiveShopDetailBottomFragment.newInstance(getIntent().getStringExtra("id")).show(getSupportFragmentManager(),EchoLiveShopDetailBottomFragment.class.getSimpleName());
                                   }
                               }
                    , 200);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With one entry or fewer, the activity dismisses itself instead of leaving an empty
        // screen.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            dismissMySelf();
        }
    }

    private void setPayInfo() {
        MVoiceDetails voiceDetails = (MVoiceDetails) getIntent().getSerializableExtra("EXTRA_DATA");
        // 1. 作者id
        getLiveShopDataAdapter().setEntityAuthorId(voiceDetails.getUser_id());
        // 3. 歌曲id
        getLiveShopDataAdapter().setEntitySoundId(voiceDetails.getId());
        // Puts the adapter into gift-buying mode after the author and sound ids are set.
        getLiveShopDataAdapter().setPayBuyEntityGift();
    }

    @Override
    protected void setStartAnim() {
        overridePendingTransition(0, R.anim.empty_anim);
    }

    @Override
    protected void setFinishAnim() {
        overridePendingTransition(0, R.anim.empty_anim);
    }

    public DataHelperProvider getDataProvider() {
        FragmentActivity fragmentActivity = getActivity();
        // Returns the host only when it implements DataHelperProvider, otherwise null, which is
        // then passed to the adapter.
        if (fragmentActivity instanceof DataHelperProvider) {
            return (DataHelperProvider) fragmentActivity;
        }
        return null;
    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
            return mLiveShopDataAdapter;
        }
        return mLiveShopDataAdapter;
    }

    public void dismissMySelf() {
        // Pops the top fragment at once and finishes the activity 380 ms later.
        final FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.popBackStack();
        RxUtils.runDelayed(new Action1() {
            @Override
            public void call(Object o) {
                activity.finish();
            }
        }, 380);
    }

    /**
     * Pairs with onCreate and setPayInfo, which read these two extras back.
     */
    public static Intent newInstance(Context context, String goodsId, MVoiceDetails data) {
        Intent intent = new Intent();
        intent.setClass(context, EchoLiveShopForGiftActivity.class);
        intent.putExtra("id", goodsId);
        intent.putExtra("EXTRA_DATA", data);
        return intent;
    }
}
