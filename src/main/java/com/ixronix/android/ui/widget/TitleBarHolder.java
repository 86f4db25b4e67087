/*
 * Holds the views of a title bar so pages can reach and toggle them. Only the root is given at
 * construction; every other view arrives through its public field or setter, and nothing here
 * inflates or finds views, so callers must fill them before use. attachTo inserts the root at the
 * top of a content container with a dp height, and the visibility helpers switch between
 * alternative left and right widgets. The lower block exposes the same views under further names,
 * several of them returning the root itself.
 */
package com.ixronix.android.ui.widget;

import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ViewUtils;

public class TitleBarHolder {

	protected TitleBarListener listener;

	/**
	 * Only the root is stored; the other views stay null until set.
	 */
	public TitleBarHolder(ViewGroup view) {
		rootView = view;
	}

	/**
	 * Every callback is a no-op, so an instance can stand in where a listener is required, or be
	 * subclassed to override only some callbacks.
	 */
	public static class EmptyTitleBarListener implements TitleBarListener {

		@Override
		public void onLeftClick(View v) {

		}

		@Override
		public void onTitleClick(View v) {

		}

		@Override
		public void onRightClick(View v) {

		}

	}

	public LinearLayout getButtonBar() {
		return buttonBar;
	}

	public void setButtonBar(LinearLayout buttonBar) {
		this.buttonBar = buttonBar;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public void setLeftButton(Button leftButton) {
		this.leftButton = leftButton;
	}

	public ImageView getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(ImageView leftIcon) {
		this.leftIcon = leftIcon;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	public void setContentView(ViewGroup contentView) {
		this.contentView = contentView;
	}

	public ImageView getRightIcon() {
		return rightIcon;
	}

	public void setRightIcon(ImageView rightIcon) {
		this.rightIcon = rightIcon;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public void setRightButton(Button rightButton) {
		this.rightButton = rightButton;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getRightText() {
		return rightText;
	}

	public void setRightText(TextView rightText) {
		this.rightText = rightText;
	}

	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	public void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}

	public ImageView getTitleIcon() {
		return titleIcon;
	}

	public void setTitleIcon(ImageView titleIcon) {
		this.titleIcon = titleIcon;
	}

	public View getBottomView() {
		return bottomView;
	}

	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
	}

	public static interface TitleBarListener {

		public void onLeftClick(View v);

		public void onTitleClick(View v);

		public void onRightClick(View v);

	}

	public TitleBarListener getListener() {
		return listener;
	}

	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}

	public void setRootView(ViewGroup rootView) {
		this.rootView = rootView;
	}

	protected ViewGroup rootView;

	/**
	 * Bar height in pixels, set by attachTo from its dp argument or directly by setHeight.
	 */
	private int height;

	public void setHeight(int height) {
		this.height = height;
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	public int getHeight() {
		return height;
	}

	public LinearLayout buttonBar;

	public Button leftButton;

	public ImageView leftIcon;

	public TextView titleView;

	public ViewGroup contentView;

	public ImageView rightIcon;

	public Button rightButton;

	public ProgressBar progressBar;

	public TextView rightText;

	public RelativeLayout titleLayout;

	public ImageView titleIcon;

	public View bottomView;

	/**
	 * The height is recomputed on every call, but the root is added only when it has no parent,
	 * since addView throws for a view that already has one. A second call therefore updates the
	 * stored height without resizing the bar. Index 0 puts the bar before every existing child.
	 */
	public void attachTo(ViewGroup contentView, int barheight) {
		height = ViewUtils.dp2Px(barheight);
		if (getRootView().getParent() == null) {
			contentView.addView(getRootView(), 0);
			// Set after addView, which supplies default layout params if the root had none.
			getRootView().getLayoutParams().height = height;
		}
	}

	public void hideRoot() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}

	public void showRoot() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public void showBottomView() {
		if (bottomView != null) {
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	public void hideBottomView() {
		if (bottomView != null) {
			bottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制左侧状态.
	 * 
	 * @param visible
	 *            为true显示icon，false显示btn.
	 */
	public void setLeftVisible(boolean visible) {
		// Neither view is null-checked here, unlike the show and hide helpers, so both must be set
		// first.
		if (visible) {
			leftButton.setVisibility(View.GONE);
			leftIcon.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * true shows the icon and false shows the button. The spinner is hidden either way, and all
	 * three views must be non-null.
	 */
	public void setRightVisible(boolean visible) {
		if (visible) {
			rightButton.setVisibility(View.GONE);
			rightIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * An int argument selects this overload, so a resource id passed here is looked up rather than
	 * shown as a number.
	 */
	public void setTitle(@StringRes int title) {
		setTitleRes(title);
	}

	public void setTitleRes(@StringRes int title) {
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * Takes a color resource id, resolved through the application's resources rather than the
	 * bar's own context.
	 */
	public void setTitleColorRes(int color) {
		if (titleView != null)
			titleView.setTextColor(AppProxy.getApp().getResources()
					.getColor(color));
	}

	/**
	 * TextView.setTextSize(float) reads the value as scaled pixels, so 18 means 18sp.
	 */
	public void setTitleSize(int size) {
		if (titleView != null)
			titleView.setTextSize(size);
	}

	/**
	 * No null check here, so titleView must be set.
	 */
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * True until finishFirstLoad is called; nothing here sets it back.
	 */
	private boolean firstLoad = true;

	public boolean isFirstLoad() {
		return firstLoad;
	}

	/**
	 * Also hides the right icon and spinner, skipping either one that is null.
	 */
	public void finishFirstLoad() {
		firstLoad = false;
		if (rightIcon != null)
			rightIcon.setVisibility(View.GONE);
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}


	// ================= the forms pages call =================
	// Pages reach the same views under the names of the bar they were written for.

	public void attach(ViewGroup contentView, int barheight) {
		attachTo(contentView, barheight);
	}

	/**
	 * The bar itself, for binding taps on it.
	 */
	public View getToolbar() {
		return rootView;
	}

	public ViewGroup getBarView() {
		return rootView;
	}

	public ViewGroup getBarLayout() {
		return rootView;
	}

	public ViewGroup getTopBarLayout() {
		return rootView;
	}

	public ViewGroup getRootLayout() {
		return rootView;
	}

	public LinearLayout getLeftLayout() {
		return buttonBar;
	}

	public ViewGroup getRightLayout() {
		// Returns the contentView field under this name.
		return contentView;
	}

	public ImageView getBackButton() {
		return leftIcon;
	}

	/**
	 * The right button, whose word the pages that show it (setRightVisible(false)) write.
	 */
	public TextView getRightTextView() {
		// Button extends TextView, so the right button is returned typed as a text view.
		return rightButton;
	}

	public ImageView getTopRightIb() {
		return rightIcon;
	}

	public ProgressBar getTopPb() {
		return progressBar;
	}

	/**
	 * Shown while music plays: the spinner.
	 */
	public View getPlayingView() {
		return progressBar;
	}

	/**
	 * Shown while nothing plays: the player button.
	 */
	public View getPausedView() {
		return rightIcon;
	}

	/**
	 * Whether the bar shows the player at all (it has a player button or spinner).
	 */
	public boolean isShowPlayStatus() {
		// Checks only that the views are set, not whether they are visible; isShowRightPlayer
		// checks visibility.
		return rightIcon != null || progressBar != null;
	}

	public boolean isShowRightPlayer() {
		// && binds tighter than ||, so this is true when either view is set and VISIBLE; for
		// example, icon GONE and spinner VISIBLE gives true.
		return rightIcon != null && rightIcon.getVisibility() == View.VISIBLE || progressBar != null && progressBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * Taps on the player button or the right button go to the listener.
	 */
	public void setOnTopBarClickListener(final TopBar.OnTopBarClickListener l) {
		// One handler serves both views and calls the given listener, which is separate from the
		// TitleBarListener field. A null listener makes taps do nothing, and setOnClickListener
		// replaces any handler those views had before.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onRightClick(v);
				}
			}
		};
		if (rightIcon != null) {
			rightIcon.setOnClickListener(click);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(click);
		}
	}

	public void hide() {
		// GONE, so the bar also gives up its space in the layout.
		hideRoot();
	}

	/**
	 * The plain look: white bar, dark title, line under it.
	 */
	public void applyDefaultStyle() {
		if (rootView != null) {
			rootView.setBackgroundColor(0xffffffff);
		}
		if (titleView != null) {
			titleView.setTextColor(0xff333333);
		}
		// Skipped when bottomView is null.
		showBottomView();
	}

	/**
	 * Shows the bar again in its plain look.
	 */
	public void resetBar() {
		showRoot();
		applyDefaultStyle();
	}
}
