/*
 * Builds the app's title bar from the echo_top_bar layout and routes its clicks to the
 * TitleBarListener set on the holder. The no-argument constructor inflates the layout; the other
 * binds views found under the given root into inherited fields and hides the progress bar. Clicks
 * on the title go to onTitleClick, clicks on the left icon or left button to onLeftClick, and
 * clicks on the right button or on the layout stored as titleLayout to onRightClick.
 */
package com.ixronix.echo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.APPConfig;

public class EchoTopBar extends TitleBarHolder implements View.OnClickListener {

    public EchoTopBar() {
        // Falls back to the application context when APPConfig has no first activity, so the bar
        // can still be inflated.
        this((ViewGroup) View.inflate(APPConfig.getFirstActivity()==null?AppConfig.getApplication():APPConfig.getFirstActivity(), R.layout.echo_top_bar, null));
    }

    public EchoTopBar(ViewGroup parent) {
        super(parent);
        initViews();
    }


    private void initViews() {
        // With no root view nothing is bound, so every view field keeps its inherited value.
        if (rootView == null) return;
        leftButton = (Button) rootView.findViewById(R.id.top_left_button);
        leftIcon = (ImageView) rootView.findViewById(R.id.top_left_imagebutton);
        buttonBar = (LinearLayout) rootView.findViewById(R.id.left_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.topprogressbar);
        rightIcon = (ImageView) rootView.findViewById(R.id.top_right_imagebutton);
        rightButton = (Button) rootView.findViewById(R.id.top_right_button);
        rightText = (TextView) rootView.findViewById(R.id.red_point);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.right_disk_v);
        contentView = (ViewGroup) rootView.findViewById(R.id.right_layout);
        titleView = (TextView) rootView.findViewById(R.id.top_title);
        bottomView = rootView.findViewById(R.id.top_line);
        titleIcon = (ImageView) rootView.findViewById(R.id.topbar_icon);

        // Each listener is attached only if the view exists in the layout; rightIcon gets none, so
        // taps on it are not routed.
        if (titleView != null) {
            titleView.setOnClickListener(this);
        }

        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        if (leftIcon != null) {
            leftIcon.setOnClickListener(this);
        }

        if (titleLayout != null) {
            titleLayout.setOnClickListener(this);
        }


        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
        if (progressBar != null) {
            // Starts hidden; EchoBaseListFragment shows it while playback is running.
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, and views not matched below are ignored.
        if (listener != null) {
            if (v == titleView) {
                listener.onTitleClick(v);
            } else if (v == leftIcon || v == leftButton) {
                listener.onLeftClick(v);
            } else if (v == titleLayout || v == rightButton) {
                listener.onRightClick(v);
            }
        }
    }
}
