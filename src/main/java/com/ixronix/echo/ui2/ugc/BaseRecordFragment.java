/*
 * Base fragment for recording screens: it keeps the screen on while recording through a dim wake
 * lock and offers a bottom menu with restart, give-up and cancel entries. The wake lock is created
 * in onCreate, taken in startRecord and released in pauseRecord and onDestroy, and any exceptions
 * from these calls are absorbed. Menu choices and the confirm button of the reminder dialog call
 * hook methods that are empty in this class. It can also unregister itself from the default
 * EventBus.
 */
package com.ixronix.echo.ui2.ugc;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.utils.SelectDialog;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import nucleus.presenter.RxPresenter;

public class BaseRecordFragment<P extends RxPresenter> extends BaseFragment<P> {

    public static final int   FLAG_RESTART_RECORD = 1;
    public static final int   FLAG_GIVE_UP_RECORD = 2;

    /**
     * Created in onCreate, so startRecord and pauseRecord depend on onCreate having run. Before
     * that, they only hit their catch blocks.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * mDrawables and mTitles are parallel arrays read by index in initBottomMenu, so they need the
     * same length and order as the menu positions handled in showBottomDialog.
     */
    private int[] mDrawables = new int[]{com.ixronix.echo.R.drawable.icon_rerecord, R.drawable.ic_play_menu_delete,
            com.ixronix.echo.R.drawable.item_offlike_delete};
    private int[] mTitles    = new int[]{com.ixronix.echo.R.string.re_recording, R.string.give_up_recording,
            com.ixronix.echo.R.string.cancel};

    private ArrayList<SelectDialog.MItemMenu> mDataSet;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);

        mWakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager
                .SCREEN_DIM_WAKE_LOCK, "BaseRecordFragment");

        initBottomMenu();
    }

    private void initBottomMenu() {
        mDataSet = new ArrayList<>();
        // Index i pairs the i-th title with the i-th icon. The loop length comes from mDrawables.
        for (int i = 0; i < mDrawables.length; i++) {
            SelectDialog.MItemMenu item = new SelectDialog.MItemMenu();
            item.title = getString(mTitles[i]);
            item.leftDrawable = mDrawables[i];
            mDataSet.add(item);
        }
    }

    public void startRecord() {
        try {
            // A default wake lock is reference counted, so each call here needs its own matching
            // release.
            mWakeLock.acquire();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void pauseRecord() {
        try {
            // Releasing a lock that is not held throws at runtime. The empty catch lets
            // pauseRecord run without a prior startRecord.
            mWakeLock.release();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases once more on teardown. If the lock was already released, the resulting
            // exception is ignored.
            mWakeLock.release();
        } catch (Exception e) {

        }
    }

    public void showBottomDialog() {

        try {
            // Position 0 restarts, 1 gives up, and 2 (cancel) falls to default and does nothing.
            SelectDialog.createWithType(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            reStartRecord();
                            break;
                        case 1:
                            giveUpRecord();
                            break;
                        default:
                            break;
                    }
                }
            }, mDataSet, 100).show(getChildFragmentManager(), "ugc_back_menu");
        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Empty here, so choosing this menu item has no effect unless a subclass overrides it.
     */
    public void giveUpRecord() {

    }

    protected void noticeDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(dialog.getContext().getString(com.ixronix.echo.R.string.common_reminder));
        dialog.setContentText(dialog.getContext().getString(R.string.record_not_yet_over));
        dialog.setConfirmText(dialog.getContext().getString(com.ixronix.echo.R.string.common_ok));
        dialog.setCancelText(dialog.getContext().getString(com.ixronix.echo.R.string.profile_sheet_delete_cancel));
        // Confirm calls stopThisRecord before dismissing. Cancel only dismisses.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                stopThisRecord();
                sweetAlertDialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void stopThisRecord() {
    }

    public void reStartRecord() {

    }

    /**
     * Stops this page getting EventBus events, if it was registered for them.
     */
    protected void unregisterEventBus() {
        // The isRegistered check keeps this call valid when the fragment never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
