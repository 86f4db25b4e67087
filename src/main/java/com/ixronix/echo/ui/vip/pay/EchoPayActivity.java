/*
 * Host activity for the pay flow, with swipe-to-finish disabled. On a fresh start only, after a
 * short delay it marks the intent to finish on outside touch and shows an EchoPayFragment for the
 * intent's PayRequest. It listens on the event bus between onCreate and onDestroy. A pay-success
 * event closes the flow: after a delay it pops the fragment stack, then finishes after another
 * delay.
 */
package com.ixronix.echo.ui.vip.pay;

import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.medal.EmptyPresenter;

import java.util.Map;

import rx.functions.Action1;

public class EchoPayActivity extends EchoBaseActivity<EmptyPresenter> implements IRegisterDebugMethod {

    private boolean mForceDismiss = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanSwipeFinish(false);
        Intent intent = getIntent();

        // A null savedInstanceState means a first launch; on recreation the fragment manager
        // restores its own fragments, so showing again would duplicate the sheet.
        if (null != intent && savedInstanceState == null) {
            RxUtils.runDelayed(new Action1() {
                @Override
                public void call(Object o) {
                    intent.putExtra("KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY", true);

                    PayRequest payRequest = (PayRequest) intent.getSerializableExtra("EXTRA_TYPE");
                    show(payRequest);
                }
            }, 20);
        }
        // Paired with unregisterEventBus in onDestroy so events stop reaching a destroyed
        // activity.
        registerEventBus();
    }

    //只有EchoPayActivity支持
    public void onEventMainThread(MEchoEventBusEntity entity) {

        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.PAY_SUCCESS_ONLY_FOR_ECHO_PAY_ACTIVITY) {
            APPConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissMySelf();
                }
            }, 500);
        }
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.PAY_FAIL_ONLY_FOR_ECHO_PAY_ACTIVITY) {
            // no action on pay failure
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> debugs) {

    }

    public void dismissMySelf() {
        // Skipped once the activity is destroyed, so a late delayed call does not touch a dead
        // fragment manager.
        if (!isDestroy()) {
            getSupportFragmentManager().popBackStack();
            // Finishing is delayed after the pop, presumably so the fragment's exit runs before
            // the activity closes.
            RxUtils.runDelayed(new Action1() {
                @Override
                public void call(Object o) {
                    finish();
                }
            }, 380);
        }
    }

    private void show(PayRequest payRequest) {
        // A null request or product type 14 shows nothing, which leaves the activity open with no
        // fragment.
        if (payRequest == null || payRequest.getProductType() == 14) {
            return;
        }
        EchoPayFragment echoPayFragment = EchoPayFragment.newInstance(payRequest);
        echoPayFragment.show(getSupportFragmentManager());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void setStartAnim() {
        // Both transitions use no enter animation and the empty exit animation, so the activity
        // itself appears and leaves without visible motion.
        overridePendingTransition(0, R.anim.empty_anim);
    }

    @Override
    protected void setFinishAnim() {
        overridePendingTransition(0, R.anim.empty_anim);
    }
}
