/*
 * Hosts two pages in a ViewPager under a radio-button tab bar; the third button is hidden.
 * initView connects the pager, a TabsAdapter and the buttons. Each side updates the other:
 * checking a button moves the pager and resumes that pane, and selecting a page checks its button
 * and logs a tab mark. resume, pause and refreshDate forward to each non-null pane. onResume
 * restarts the main activity when either of the first two panes is absent.
 */
package com.ixronix.echo.ui2.famous.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.adapter.TabsAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.MViewPager;

public class EchoFamousTabFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public TabsAdapter tabsAdapter;

	private ImageView menuIcon;
	private RadioGroup tabGroup;
	private RadioButton recommendButton;
	private RadioButton hotButton;
	private RadioButton peopleButton;

	public static EchoFamousTabFragment newInstance(BaseFragment[] arr) {
		EchoFamousTabFragment fragment = new EchoFamousTabFragment();
		// Panes go into a field rather than the arguments bundle; onResume handles the case where
		// they are missing.
		fragment.setPanes(arr);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		// Without arguments, the titles, icons and background keep their existing values.
		Bundle args = getArguments();
		if (args != null) {
			tabTitles = args.getStringArray("tab_title");
			titleIcons = args.getIntArray("TITLE_ICON");
			backgroundId = args.getInt("BACKGROUND_ID");
		}
		mContentView = inflater.inflate(R.layout.famous_tab_fragment, null);
	}

	@Override
	public void onCreate(Bundle null_value) {
		super.onCreate(null_value);
	}

	@Override
	public void onActivityCreated(Bundle null_value) {
		super.onActivityCreated(null_value);
	}

	@Override
	public void initView() {
		super.initView();
		// The pager is looked up in the activity's view tree, not in this fragment's content view.
		viewPager = (MViewPager) getActivity().findViewById(R.id.famous_pager);
		tabsAdapter = new TabsAdapter(getActivity(), null);
		menuIcon = (ImageView) findViewById(R.id.icon_menu);
		tabGroup = (RadioGroup) findViewById(R.id.rg);
		recommendButton = (RadioButton) findViewById(R.id.recommond);
		hotButton = (RadioButton) findViewById(R.id.hot);
		peopleButton = (RadioButton) findViewById(R.id.people);
		tabsAdapter.setPager(viewPager);
		tabsAdapter.setFragments(getPanes());
		viewPager.setAdapter(tabsAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setPageMargin(30);
		recommendButton.setText(R.string.explore_title);
		hotButton.setText(R.string.kinds);
		peopleButton.setVisibility(View.GONE);
		// After 100 ms the pager keeps pages within two of the current one, which with two panes
		// is both of them.
		viewPager.postDelayed(new Runnable() {
			public void run() {
				viewPager.setOffscreenPageLimit(2);
				viewPager.removeCallbacks(this);
			}
		}, 100);

	}

	@Override
	public void onResume() {
		super.onResume();
		// If panes is null or either of its first two entries is null, this fragment starts the
		// main activity and finishes.
		if (panes == null || panes[0] ==null || panes[1] ==null) {
			Intent intent = new Intent(getActivity(),EchoMainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void initListener() {
		// The first button is checked before the listener is attached, so this initial check does
		// not move the pager or resume a pane.
		tabGroup.check(recommendButton.getId());
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Any exception while switching, such as from a null pane, finishes the fragment
				// and relaunches the main activity through the application context.
				try {
					switch (checkId) {
						case R.id.recommond:
								viewPager.setCurrentItem(0, true);
							panes[0].resume();
							break;
						case R.id.hot:
								viewPager.setCurrentItem(1, true);
							panes[1].resume();
							break;
					}
				}catch (Exception e){
					e.printStackTrace();
					finish();
					Intent intent = new Intent(DeviceInfo.appContext,EchoMainActivity.class);
					startActivity(intent);
				}

			}
		});
		viewPager.setCurrentItem(0);
		menuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(getActivity() instanceof EchoMainActivity){
					ApiActionLogs.tabMark(6,0);
					((EchoMainActivity) getActivity()).showMenu();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public void toPlayer() {
		super.toPlayer();
		ApiActionLogs.tabMark(7,0);
	}
	@Override
	protected void initBarView() {
		super.initBarView();
	}

	public void onPageScrollStateChanged(int position) {

	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {
		viewPager.setOnInterceptTouchEventFlag(false);
		switch (position) {
		case 0:
			// Checking a different button fires onCheckedChanged, so a swipe also resumes the pane
			// for the new page.
			tabGroup.check(R.id.recommond);
			ApiActionLogs.tabMark(41,-1);
			break;
		case 1:
			tabGroup.check(R.id.hot);
			ApiActionLogs.tabMark(42,-1);
			break;
		}
	}

	public void onEventMainThread(PlayResult result) {
		super.onEventMainThread(result);
	}

	// Maps the current tab index to its action-log mark
	@Override
	public int getCurrentTab() {
		// Page 0 maps to 41 and page 1 to 42, the same marks onPageSelected logs; any other index
		// keeps 41.
		int whichpage = 41;
		switch (super.getCurrentTab()){
			case 0:
				break;
			case 1:
				whichpage = 42;
				break;
		}
		return whichpage;
	}

	@Override
	public void refreshDate() {
		// Null panes arrays and null entries are skipped here, as in resume and pause.
		if (panes != null) {
			for (BaseFragment basePane : panes) {
				if (basePane != null)
					basePane.refreshDate();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void resume() {
		if (panes != null)
			for (BaseFragment g2 : panes) {
				if (g2 != null)
					g2.resume();
			}
	}

	@Override
	public void pause() {
		if (panes != null)
			for (BaseFragment g2 : panes) {
				if (g2 != null)
					g2.pause();
			}
	}

}
