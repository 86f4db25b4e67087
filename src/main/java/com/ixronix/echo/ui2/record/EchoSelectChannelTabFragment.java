/*
 * Hosts the channel-selection tabs and the confirm button that ends the selection. The chosen
 * channel sits in the static channel field. Pressing confirm checks it, clears it, posts a
 * SELECT_CHANNEL_FINISH event carrying it as the tag, and finishes the screen. A
 * SELECT_CAHNNEL_REFRESH event only recolours the confirm text, and the tab strip gets four title
 * resources with a badge placed beside each label.
 */
package com.ixronix.echo.ui2.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.widget.badgeview.BadgeItemView;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.MViewPager;

/**
 * 选择频道
 * 
 */
public class EchoSelectChannelTabFragment extends BaseTabFragment {

	/**
	 * Static, so it is shared by every instance and outlives the fragment. It is cleared on
	 * confirm and in onDestroy so no stale choice carries into a later screen.
	 */
	public static MChannel channel;

	public static EchoSelectChannelTabFragment newInstance(
			BaseFragment[] fragments) {
		EchoSelectChannelTabFragment f = new EchoSelectChannelTabFragment();
		f.setmSubFragments(fragments);
		return f;
	}

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);

		// Arguments are optional; without them the inherited title, icon and background fields
		// stay as they were.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTabTitle = bundle.getStringArray("tab_title");
			mDrawableTopIds = bundle.getIntArray("TITLE_ICON");
			mBackgroundId = bundle.getInt("BACKGROUND_ID");
		}
		mContentView = (ViewGroup) inflate(R.layout.select_channel_tab_fragment, null);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Looked up through the activity's views rather than mContentView.
		mViewPager = (MViewPager) getActivity().findViewById(R.id.channel_pager);

	}

	@Override
	public void initView() {
		super.initView();

		// Without sub-fragments there is nothing to show, so the screen closes before the top bar
		// is set up.
		if (getmSubFragments() == null) {
			finish();
			return;
		}
		setTopLayoutState();
	}

	@Override
	public void initListener() {
	}

	@Override
	protected int getTabWidth() {
		return 0;
	}

	public void setTopLayoutState() {
		hideRightPlayer();
		setTitle(R.string.common_select_channel);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.common_ok);
		mBtnRight.setTextColor(0xff666666);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A channel without an id counts as no selection and only shows a toast.
				if (channel == null || channel.getId() == null) {
					toast(R.string.pls_select_channel);
				} else {
					// Copied to a local before the static is cleared, so the posted event still
					// carries the choice while the field is left empty.
					MChannel mChannel = channel;
					channel = null;

					MEchoEventBusEntity busEntity = new MEchoEventBusEntity(
							MEchoEventBusEntity.EventBusType.SELECT_CHANNEL_FINISH);
					busEntity.setTag(mChannel);
					busEntity.post();
					finish();
				}
			}
		});
	}

	@Override
	protected int[] getPageTitles() {
		return new int[] { R.string.echo_member_all,
				R.string.profile_follow, R.string.common_hottest,
				R.string.common_latest };
	}

	@Override
	protected void initTabs() {
		super.initTabs();
		int tabLen = mTabViews.length;
		for (int i = 0; i < tabLen; i++) {
			BadgeItemView bvt = mTabViews[i];
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			bvt.badgeView.setLayoutParams(lp);
		}
		mTabs.setCurrentItem(0);
	}

	@Override
	public boolean isUnderLineVisible() {
		return true;
	}

	@Override
	public void onPageSelected(int position) {
		mViewPager.setOnInterceptTouchEventFlag(false);
	}

	@Override
	public void onDestroy() {
		channel = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onEventMainThread(MEchoEventBusEntity busEntity) {
		switch (busEntity.getEventBusType()) {
		case SELECT_CAHNNEL_REFRESH:
			mBtnRight.setTextColor(0xff6ED56C);
			break;
		}
	}
}
