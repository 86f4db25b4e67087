/*
 * Shows a fragment as a panel on top of the activity's content. show() adds it to
 * android.R.id.content with bottom slide animations and a back-stack entry. The inflated frame
 * wraps the subclass layout from createContentView() in a container next to a touch-outside area.
 * Back or an outside tap removes the panel, either by popping the back stack or by a direct
 * remove. An intent extra can also make the outside tap finish the host activity. Subclasses only
 * need to supply a layout id.
 */
package com.ixronix.echo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.res.AppResources;
import com.ixronix.echo.data.MEchoEventBusEntity;

import rx.functions.Action1;

public abstract class BaseBottomFragment extends BaseFragment<BasePresenter> {
    /**
     * Boolean intent extra read by touchOutSide(). When it is true, the host activity is finished
     * after the panel is popped.
     */
    public static final String KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY = "KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY";

    /**
     * Set in onViewCreated, so it is null before the view exists.
     */
    public String mVolleyTag;
    protected String tag;

    @Nullable
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base frame is inflated with no parent. Only the subclass content inside
        // content_container is stored in mContentView, so getContentView() returns that inner
        // view, not the whole frame.
        View root = android.view.View.inflate(getActivity().getApplicationContext(),
                AppResources.LayoutRes2.base_bottom_fragment, null);
        FrameLayout flContainer = (FrameLayout) root.findViewById(AppResources.IdRes2.content_container);
        // The container is passed only for layout params; the view is not attached here and is
        // added explicitly below.
        mContentView = (ViewGroup) createContentView(
                inflater, flContainer, savedInstanceState);
        if (mContentView != null) {
            flContainer.addView(mContentView);
        }
        return root;
    }

    @Override
    protected int contentLayoutRes() {
        return AppResources.LayoutRes2.base_bottom_fragment;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public boolean onBackPressed() {
        dismiss();
        // Returning true marks the back press as handled after the panel is dismissed.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tag = getClass().getName();
        // The class name followed by the current milliseconds, for example "…Foo" + millis. Two
        // instances created in different milliseconds therefore get distinct tags.
        mVolleyTag = tag + System.currentTimeMillis();
        view.findViewById(AppResources.IdRes2.touch_outside)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        touchOutSide();
                    }
                });
    }

    protected void touchOutSide() {
        FragmentActivity act = getActivity();
        Intent intent = act.getIntent();
        boolean fin = false;
        if (intent != null) {
            fin = intent.getBooleanExtra(KEY_TOUCH_OUTSIDE_FINISH_ACTIVITY, false);
        }
        // Pops the top back-stack entry whether or not this panel added it.
        act.getSupportFragmentManager().popBackStack();
        if (fin) {
            // finish() runs 380 ms after the pop instead of in the same step.
            RxUtils.runDelayed(new Action1() {
                @Override
                public void call(Object o) {
                    act.finish();
                }
            }, 380L);
        }
    }

    /**
     * Pops the back stack when its top entry was added by show(); otherwise removes this fragment
     * directly. Plain commit() throws if the state has already been saved.
     */
    public void dismiss() {
        FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && TextUtils.equals(fm.getBackStackEntryAt(count - 1).getName(), TAG)) {
            fm.popBackStack();
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = createContentView();
        // A negative id means no content, and onCreateView then leaves the container empty.
        if (layout < 0) {
            return null;
        }
        return inflater.inflate(layout, container, false);
    }

    /**
     * Must hold either two (enter, exit) or four values. Any other length makes show() skip custom
     * animations.
     */
    protected int[] getShowCustomAnimations() {
        return new int[]{AppResources.AnimRes2.bottom_in, AppResources.AnimRes2.bottom_out};
    }

    protected abstract int createContentView();


    public void showNoAnim(FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(android.R.id.content, this, TAG);
        // Named TAG so dismiss() recognises this entry as its own.
        transaction.addToBackStack(TAG);
        transaction.commit();
    }

    public void show(FragmentManager fm) {
        show(fm, TAG);
    }

    public void show(FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        int[] animation = getShowCustomAnimations();
        if (animation.length == 2)
            transaction.setCustomAnimations(animation[0], animation[1]);
        if (animation.length == 4)
            transaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
        transaction.add(android.R.id.content, this, tag);
        // The entry is named TAG even when a different fragment tag is passed, which keeps
        // dismiss() matching. commitAllowingStateLoss lets show run after state is saved without
        // throwing, unlike the commit() in dismiss.
        transaction.addToBackStack(TAG);
        transaction.commitAllowingStateLoss();
    }

    public String getVolleyTag() {
        return mVolleyTag;
    }

    public void onEventMainThread(MEchoEventBusEntity event) {

    }
}
