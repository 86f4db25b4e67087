/*
 * Shows the result after binding an account. It opens in a waiting state with a progress indicator
 * and a message. Two seconds later it switches to the success state unless the fragment is
 * destroyed. While it is waiting, the sure button jumps straight to success; after that it
 * triggers the activity's back action. Back closes the bind page and shows the bind success dialog
 * for the platform 200 ms later.
 */
package com.ixronix.echo.ui.account.bind;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.lib.ISwipeCheck;

import rx.functions.Action1;

public class EchoBindAccountSuccessFragment extends EchoBaseBindFragment implements ISwipeCheck {

    @BindView(R.id.binding_rl)
    RelativeLayout mBindingRl;
    @BindView(R.id.bind_success_iv)
    ImageView      mBindSuccessIv;
    @BindView(R.id.bind_title_tv)
    TextView       mBindTitleTv;
    @BindView(R.id.bind_desc_tv)
    TextView       mBindDescTv;
    @BindView(R.id.sure_tv)
    TextView       mSureTv;


    /**
     * The platform goes into the bundle under the key "KEY_CHANGE_PHONE_NUM".
     */
    public static void open(FragmentActivity act, ThirdAuth.Platform type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CHANGE_PHONE_NUM", type);
        EchoFragmentContainerActivity.open(act, EchoBindAccountSuccessFragment.class, bundle);
    }


    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_echo_bind_account_success;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields through the generated ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        showBinding();
    }

    /**
     * True while the waiting state shows; it decides what the sure button does.
     */
    boolean isBinding;

    private void showBinding() {
        isBinding = true;

        mBindingRl.setVisibility(View.VISIBLE);
        mBindSuccessIv.setVisibility(View.GONE);
        mBindTitleTv.setVisibility(View.GONE);
        mBindDescTv.setText(R.string.binding_message);

        showProgress(R.string.loading);
        RxUtils.runDelayed(new Action1() {
            @Override
            public void call(Object o) {
                // Views may be gone after destruction, so the delayed switch is skipped.
                if (isDestroy) {
                    return;
                }
                showBinded();
                hideProgress();
            }
        }, 2000L);
    }

    private void showBinded() {
        isBinding = false;
        mBindingRl.setVisibility(View.GONE);
        mBindSuccessIv.setVisibility(View.VISIBLE);
        mBindTitleTv.setVisibility(View.VISIBLE);
        mBindDescTv.setText(R.string.bind_success_message);
    }

    @OnClick(R.id.sure_tv)
    public void onClick() {
        // An early tap shows success at once. The delayed callback still runs later, reapplies the
        // same state and hides the progress.
        if (isBinding) {
            showBinded();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        finishBindAccountPage();
        // The success dialog is shown 200 ms after the page is closed.
        RxUtils.runDelayed(o -> EchoBaseBindFragment.showBindSuccessDialog(getPlatform(), null), 200L);
        return super.onBackPressed();
    }

    @Override
    public View[] noSwipeViews(MotionEvent event) {
        // The whole content view is excluded from swipe gestures.
        return new View[]{mContentView};
    }
}
