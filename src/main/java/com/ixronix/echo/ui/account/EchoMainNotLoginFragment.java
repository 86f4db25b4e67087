/*
 * Main screen shown before login. It hosts a tab fragment with the explore-recommendation and
 * famous-find pages, plus a login button. initView builds the child fragments and adds the tab
 * fragment into content_layout. initListener starts an update check. On every resume, new counts
 * are requested and, when the network is up, EchoMainActivity is opened on the default tab. The
 * explore fragment reports scrolling to this fragment, which shows or hides the top bar.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.comm.UpdateUtils;
import com.ixronix.echo.comm.WSUpdate;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.IFragmentOption;
import com.ixronix.echo.ui2.explore.ExploreRecommodFragment;
import com.ixronix.echo.ui2.explore.SHOW_TAB;
import com.ixronix.echo.ui2.famous.tab.EchoFamousFindFragment;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DrawableUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.widget.ScrollListener;

public class EchoMainNotLoginFragment extends AccountFragment implements
		View.OnClickListener, IFragmentOption, ScrollListener {
	/**
	 * Tag under which the tab fragment is added to the fragment manager.
	 */
	private static final String recommendTag = "TAG_FRAGMENT_RECOMEND";

	private ViewGroup contentLayout;
	private View bottomBar;
	private ExploreRecommodFragment exploreFragment;
	private EchoNotLoginMainTabFragment tabFragment;
	private TextView loginButton;

	@Override
	public void onEventMainThread(PlayResult result) {
		super.onEventMainThread(result);
	}

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		mContentView = (ViewGroup) inflater.inflate(R.layout.echo_fragment_login_sounds,
				null);
	}

	@Override
	public void onActivityCreateInSave() {
		finish();
		startActivity(new Intent(getActivity(), EchoMainNotLoginActivity.class));
	}

	public void onEventMainThread(MNewNum num) {
		// Ignores events arriving after destruction or without a payload; failures in showNewNum
		// are caught so the handler cannot crash.
		if (isDestroy || num == null) {
			return;
		}
		try {
			EchoMainActivity.showNewNum(getActivity(), num);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initView() {
		super.initView();
		exploreFragment = new ExploreRecommodFragment();
		tabFragment = EchoNotLoginMainTabFragment.newInstance(new BaseFragment[] {
				exploreFragment, new EchoFamousFindFragment() });
		loginButton = (TextView) mContentView.findViewById(R.id.button_login);
		contentLayout = (ViewGroup) mContentView
				.findViewById(R.id.content_layout);
		bottomBar = mContentView.findViewById(R.id.bottom_bar);
		// Corner radius is 3 density-independent pixels, so a density of 2 gives a 6 px radius,
		// filled with a gradient between the two colors.
		loginButton.setBackgroundDrawable(DrawableUtils.createRoundGradient(DeviceInfo.density * 3, "#99e349",
				"#6ED56C"));
		loginButton.setOnClickListener(this);
		exploreFragment.setListener(this);
		// commit() only schedules the add, so the tab fragment attaches on a later pass of the
		// main thread.
		getFragmentManager().beginTransaction()
				.add(R.id.content_layout, tabFragment, recommendTag).commit();
	}

	@Override
	public void attachData() {
		super.attachData();
	}

	@Override
	public void initListener() {
		super.initListener();
		checkUpdate();
	}

	private void checkUpdate() {

		UpdateUtils mUpdateUtils = new UpdateUtils(getActivity());
		UpdateUtils.IUpdateCheck mCheckListener = new UpdateUtils.IUpdateCheck() {

			// The result callback is empty, so this fragment takes no action of its own on the
			// check result.
			@Override
			public void onCheck(WSUpdate.MUpdateVersion mUpdateVersion) {

			}
		};
		mUpdateUtils.setUpdateCheck(mCheckListener);
		mUpdateUtils.check();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destruction exploreFragment is null, so onOptionClick must not run past this
		// point.
		exploreFragment = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		NewNumManager.getInstance().getNewNum();
		if (ToastUtils.isNetworkAvailable(getApplicationContext())) {
			// Leaves for the regular main activity whenever the network is available on resume.
			EchoMainActivity.open(getActivity(), EchoCommon.DEFAULT_TAB);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			goLogin();
			break;
		// This case falls into default, which only breaks.
		case R.id.top_avatar:
			startActivity(new Intent(getActivity(), EchoAboutActivity.class));
		default:
			break;
		}
	}

	private void goLogin() {
		EchoLoginActivity.open(getActivity());
	}

	@Override
	public void onScroll(float deltaX, float deltaY) {
		// Positive deltaY shows the top bar, negative hides it, and zero leaves it as it is.
		if (deltaY > 0)
			showTopBar();
		else if (deltaY < 0)
			hideTopBar();
	}

	@Override
	public void onOptionSelect(Fragment fragment) {
	}

	@Override
	public void onOptionClick(Fragment fragment, View clickView) {
		// Any option click sends the explore fragment to its explore tab.
		exploreFragment.showTab(SHOW_TAB.TYPE_EXPLORE);
	}
}
