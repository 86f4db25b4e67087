/*
 * Footer row of XListView that shows a hint text or a progress bar and stretches by a bottom
 * margin on its pull view as the user drags up. Its views are inflated lazily in initView, and
 * until then most state, margin and visibility calls return without effect while getBottomMargin
 * reports 0. XListView drives it through setState with the STATE_ constants, through
 * setBottomMargin during drags, and through collapseContent and expandContent when pull loading is
 * switched off or on.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;

public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;
	
	LinearLayout contentRoot;

	private View contentView;
	private View progressBar;
	private View pullView;

	protected TextView endText;
	
	protected View divider;
	private TextView hintView;
	
	/**
	 * False by default, so setState hides the hint text unless setHintVisible(true) was called.
	 */
	private boolean hintVisible;
	
	private boolean initialized = false;
	
	private boolean progressEnabled = true;

	private boolean showFooterViewMargin = true;

	public XListViewFooter(Context context) {
		super(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setState(int state) {
		// The guard also covers setProgressVisible, which uses progressBar without a check of its
		// own.
		if (!initialized) return;
		// Everything is hidden first and each state then turns on its own part, so the hint and
		// the progress bar are never both shown.
		setProgressVisible(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		showContentView();
		onReset();
		
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			setProgressVisible(View.VISIBLE);
		} else if(state == STATE_NORMAL){
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_no);
		}
		
		// These flags override the state: a hidden hint or disabled progress stays invisible
		// whatever state was set.
		if (!hintVisible) hintView.setVisibility(View.INVISIBLE);
		if (!progressEnabled) setProgressVisible(View.INVISIBLE);
	}
	
	public void setHintVisible(boolean visible) {
		hintVisible = visible;
	}
	
	public void setProgressEnabled(boolean enabled) {
		progressEnabled = enabled;
		// Disabling takes effect at the next setState; enabling on a built footer shows the
		// progress bar at once and hides the hint.
		if (enabled) {
			if (initialized) showProgress();
		}
		
	}
	
	/**
	 * Empty hook called by setState after the reset to hidden; subclasses can override it.
	 */
	public void onReset() {
	}

	public void setBottomMargin(int height) {
		if (!initialized) return;
		// Negative heights are ignored, so a drag below zero leaves the last non-negative margin
		// in place.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)pullView.getLayoutParams();
		lp.bottomMargin = height;
		pullView.setLayoutParams(lp);
		Logs.i("dan","footor............:"+height+" content "+contentView.isShown()+"pullview "+ pullView.isShown() +" foot:"+isShown()+" height:"+getHeight());
	}
	
	public int getBottomMargin() {
		if (initialized) {
			return ((LayoutParams)pullView.getLayoutParams()).bottomMargin;
		}
		return 0;
	}
	
	public void showHint() {
		if (initialized) {
			hintView.setVisibility(View.VISIBLE);
			setProgressVisible(View.GONE);
		}
	}

	public void showProgress() {
		if (initialized) {
			hintView.setVisibility(View.GONE);
			setProgressVisible(View.VISIBLE);
		}
	}
	
	public void collapseContent(){	
		if (initialized) {
			LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
			// A zero content height hides the content while the footer row stays in the list.
			lp.height = 0;
			setProgressVisible(View.INVISIBLE);
			contentView.setLayoutParams(lp);
		}
	}
	
	public void expandContent(){
		// Visibility is set even before initView; the size changes need the built views.
		setVisibility(View.VISIBLE);
			if (initialized) {
				LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
				lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				contentView.setLayoutParams(lp);
				
				LayoutParams pullLp = (LayoutParams)pullView.getLayoutParams();
				pullLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				pullView.setLayoutParams(pullLp);
			}
			Logs.d("dan","show:"+String.valueOf(isShown()));
	}

	public void initView() {
		// Runs once; later calls return at once.
		if (initialized) return;
		initialized = true;
		
		contentRoot = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.laughing_xlistview_footer, null);
		addView(contentRoot);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentRoot.setLayoutParams(lp);
		
		divider = contentRoot.findViewById(R.id.xlistview_footer_fengexian);

		contentView = contentRoot
				.findViewById(R.id.xlistview_footer_content);
		progressBar = contentRoot
				.findViewById(R.id.xlistview_footer_progressbar);
		
		pullView = contentRoot.findViewById(R.id.xlistview_footer_pullview);
		// The end text lives inside the divider, which is why setFooterEndText sizes the divider
		// to show or hide it.
		endText = (TextView) divider.findViewById(R.id.xlistview_footer_end_text);
		hintView = (TextView) contentRoot.findViewById(R.id.xlistview_footer_hint_textview);
		// Applied here so a setIsShowFooterViewMargin(false) made before the views existed still
		// takes effect.
		applyFooterViewMargin();
	}

	/**
	 * Whether the footer content keeps the margins and padding of its layout; false lays it flush
	 * with the list's last row and bottom edge. Applies now or once the views are built.
	 */
	public void setIsShowFooterViewMargin(boolean show) {
		showFooterViewMargin = show;
		applyFooterViewMargin();
	}

	private void applyFooterViewMargin() {
		// Only removes spacing; setting the flag back to true does not restore the layout's
		// margins or padding.
		if (!initialized || showFooterViewMargin) return;
		LayoutParams lp = (LayoutParams) contentRoot.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		contentRoot.setLayoutParams(lp);
		contentRoot.setPadding(0, 0, 0, 0);
	}

	private void setProgressVisible(int progressVisible) {
		progressBar.setVisibility(progressVisible);
	}
	
	public void showContentView() {
		if (initialized) contentView.setVisibility(View.VISIBLE);
	}
}
