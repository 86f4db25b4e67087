/*
 * Manages a fan group's levels and fees. open() passes the group id and a free flag. onCreate()
 * sets the presenter's group id, loads the level list and, for the free case, shows the fee guide
 * once per install. renderWelfare() builds one GroupLevelHolder row per level in mData;
 * refreshList() updates or removes rows by index, so mData and mLWelfare must stay in the same
 * order. An edit sets mIsEdit, and onBackPressed() then returns the level prices to the caller.
 * onNewIntent() reloads the list and can slide a success banner down.
 */
package com.ixronix.echo.ui2.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.group.holder.GroupLevelHolder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 粉丝群等级设置/粉丝群收费设置
 */
@RequiresPresenter(GroupLevelSettingPresenter.class)
public class GroupLevelSettingActivity extends EchoBaseActivity<GroupLevelSettingPresenter> {

    @BindView(R.id.v_add)
    public FrameLayout mVAdd;
    @BindView(R.id.l_welfare)
    public LinearLayout mLWelfare;
    @BindView(R.id.tv_toast)
    public TextView mTvToast;

    /**
     * Preference key that records whether the fee guide has been shown, so it opens only once.
     */
    private static final String KEY_HAS_SHOW = "has_show_fans_group_level_fee_des";

    private String mGroupId;
    private GroupLevelDialog mEditDialog;
    /**
     * Set once any level is toggled, deleted or added; onBackPressed() returns result data only
     * when this is true.
     */
    private boolean mIsEdit;
    private ValueAnimator mToastAnimator;
    /**
     * Shared instance, so showToastAnim() can cancel a pending hide before it schedules a new one.
     */
    private final Runnable mHideToastRunnable = new Runnable() {
        @Override
        public void run() {
            hideToastAnim();
        }
    };
    /**
     * Same order as the child rows of mLWelfare; refreshList() relies on matching indexes.
     */
    private List<MGroupLevel> mData;

    public static void open(Context context, String id) {
        open(context, id, false);
    }

    public static void open(Context context, String id, boolean isFree) {
        Intent intent = new Intent(context, GroupLevelSettingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("EXTRA_BOOLEAN", isFree);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Request code 20 lets the calling activity collect the price list that
            // onBackPressed() sets as the result; a non-activity context cannot get a result and
            // starts the screen normally.
            activity.startActivityForResult(intent, 20);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.setting_group_level_fee);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);

        mVAdd.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getActivity() == null) {
                    return;
                }
                LevelAddFragment.show(getActivity(), mGroupId);
            }
        });

        findViewById(R.id.tv_des).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                renderGuide();
            }
        });

        mGroupId = getArguments().getString("id");
        // The presenter needs the group id before getLevelList() is called.
        getPresenter().groupId = mGroupId;

        getPresenter().getLevelList();

        // 是否显示过粉丝群的说明页
        if (getArguments().getBoolean("EXTRA_BOOLEAN")) {
            if (!PrefsHelper.getDefault().getBoolean(KEY_HAS_SHOW)) {
                renderGuide();

                // The flag is saved right after the guide opens, so later visits skip it even if
                // the guide was closed at once.
                PrefsHelper.getDefault().save(KEY_HAS_SHOW, true);
            }
        }
    }

    private void renderGuide() {
        GroupLevelFeeDesActivity.open(this);
    }

    private View.OnClickListener mMoreClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Each row's more button carries its MGroupLevel as the view tag, set by
            // GroupLevelHolder.
            MGroupLevel data = (MGroupLevel) v.getTag();
            showMoreDialog(data);
        }
    };

    private void showMoreDialog(final MGroupLevel level) {
        if (mEditDialog == null) {
            // Built once and reused; each call only refreshes its levels and selection before
            // showing it.
            mEditDialog = new GroupLevelDialog(getActivity());

            mEditDialog.setCallback(item -> {
                // 上下架
                if (item.isFree()) {
                    // Free levels toggle between status 1 and 2: status 1 becomes 2, and any other
                    // value becomes 1. Paid levels are deleted instead.
                    int newStatus = item.status == 1 ? 2 : 1;
                    getPresenter().toggleLevel(item, newStatus);
                } else {
                    getPresenter().deleteLevel(item);
                }

            });
        }

        mEditDialog.setLevels(mData);
        mEditDialog.setSelectedLevel(level);
        mEditDialog.show();
    }

    public void renderWelfare(List<MGroupLevel> data) {
        mData = data;

        // Clears the old rows so a reload does not append duplicates.
        if (mLWelfare.getChildCount() > 0) {
            mLWelfare.removeAllViews();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils.dp2Px(10);

        // Each holder is added in list order, which keeps row index i matching mData.get(i).
        for (MGroupLevel item : data) {
            GroupLevelHolder holder = new GroupLevelHolder(mLWelfare);
            holder.onAttach(this);
            holder.setMoreClickListener(mMoreClickListener);
            holder.setData(item);
            mLWelfare.addView(holder.itemView, lp);
        }
    }

    /**
     * 刷新列表
     *
     * @param target     要刷新的等级
     * @param isDeleteOp 是否删除操作
     */
    public void refreshList(MGroupLevel target, boolean isDeleteOp) {
        if (CollectionUtils.isEmpty(mData)) {
            return;
        }

        mIsEdit = true;

        int size = mData.size();
        for (int i = 0; i < size; i++) {
            MGroupLevel item = mData.get(i);
            if (!item.getId().equals(target.getId())) {
                continue;
            }

            // Status is copied before the branch, so it updates the model even when the row is
            // about to be removed.
            item.status = target.status;
            if (isDeleteOp) {
                // Removes the same index from the list and the layout to keep them aligned; the
                // loop breaks at once, so the shifted indexes are never read.
                mData.remove(i);
                mLWelfare.removeViewAt(i);
            } else {
                GroupLevelHolder holder = (GroupLevelHolder) mLWelfare.getChildAt(i).getTag();
                holder.renderStatus();
            }
            break;
        }
    }

    private void hideToastAnim() {
        if (mToastAnimator != null) {
            // Listeners are removed first so the reverse run does not fire the end listener and
            // schedule another hide.
            mToastAnimator.removeAllListeners();
            mToastAnimator.reverse();
        }
    }

    private void showToastAnim() {
        // Stops any running animation and any pending hide, so a new banner is not cut short by
        // the previous one's timer.
        if (mToastAnimator != null) {
            mToastAnimator.removeAllListeners();
            mToastAnimator.cancel();
        }
        mTvToast.removeCallbacks(mHideToastRunnable);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
            mTvToast.getLayoutParams();
        // Animates the banner's top margin from 0 to 48dp over 300ms. When it ends, it schedules
        // mHideToastRunnable 3 seconds later, which plays the same animation in reverse.
        mToastAnimator = ValueAnimator.ofInt(0, ViewUtils.dp2Px(48));
        mToastAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.topMargin = value;
                mTvToast.setLayoutParams(layoutParams);
            }
        });
        mToastAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips scheduling the hide when the activity is finishing.
                if (!isFinishing()) {
                    mTvToast.postDelayed(mHideToastRunnable, 3000);
                }
            }
        });
        mToastAnimator.setDuration(300);
        mToastAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mToastAnimator.start();
    }

    private void showSuccessToast(String levelName) {
        String text = getString(R.string.setting_group_level_success_toast, levelName);
        mTvToast.setText(text);
        showToastAnim();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPresenter().getLevelList();

        // A non-null "EXTRA_STRING" is a level name, shown in the success banner.
        String name = intent.getStringExtra("EXTRA_STRING");
        if (name != null) {
            showSuccessToast(name);
        }
        mIsEdit = true;
    }

    @Override
    public void onBackPressed() {
        // Only price is copied into fresh MGroupLevel objects, so the caller receives one entry
        // per level in list order.
        if (mIsEdit && CollectionUtils.isNotEmpty(mData)) {
            ArrayList<MGroupLevel> data = new ArrayList<MGroupLevel>();
            for (MGroupLevel groupLevel : mData) {
                MGroupLevel item = new MGroupLevel();
                data.add(item);
                item.price = groupLevel.price;
            }
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA", data);
            setResult(Activity.RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here, so the dialog does not outlive its window.
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_welfare_setting;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

}
