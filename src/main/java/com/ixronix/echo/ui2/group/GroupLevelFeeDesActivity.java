/*
 * Shows a full-screen guide image describing fan-group level fees, with a close target in the
 * top-right corner. setContentView() switches the window to full screen and hides the navigation
 * bar. It then builds the layout in code instead of inflating a resource. The overrides turn off
 * swipe-to-finish and the start and finish animations, so the only way out is the close target or
 * the back key.
 */
package com.ixronix.echo.ui2.group;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

public class GroupLevelFeeDesActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, GroupLevelFeeDesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.hideNavigationBar(this);
        renderGuide();
        // mContentView is assigned inside renderGuide(), so that call has to come before this
        // line.
        setContentView(mContentView);
    }

    private void renderGuide() {
        FrameLayout frameLayout = new FrameLayout(this);
        mContentView = frameLayout;
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        // 背景图
        ImageView imageView = new ImageView(this);
        // CENTER_CROP fills the whole screen at any aspect ratio and may trim the image's edges
        // instead of letterboxing it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.guide_fans_group_fee_des);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(imageView);

        // 取消按钮
        View viewCancel = new View(this);
        int size = ViewUtils.dp2Px(60);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.RIGHT;
        viewCancel.setLayoutParams(layoutParams);
        viewCancel.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                finish();
            }
        });
        frameLayout.addView(viewCancel);
    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    @Override
    protected void setStartAnim() {
    }

    @Override
    protected void setFinishAnim() {
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }
}
