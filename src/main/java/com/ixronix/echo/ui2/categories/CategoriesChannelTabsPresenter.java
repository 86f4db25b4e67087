/*
 * Builds the tab list for the categories tab fragment and hands it to the fragment through
 * setTabs. initData reads the fragment's "extra_tag" argument and routes to one builder per tag.
 * Most builders assemble tabs locally from string resources or a serialized MFamousType argument.
 * The "all_channel" case instead fetches tabs over the network and calls setTabs only when the
 * response carries a non-null list. Every builder ends in setTabs, which runs the fragment update
 * through doWhenUseView rather than touching the view directly.
 */
package com.ixronix.echo.ui2.categories;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelTab;
import com.ixronix.echo.data.model2.channel.RespChannelTabs;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.ApiChannel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CategoriesChannelTabsPresenter extends BasePresenter<CategoriesChannelTabsFragment> {
	/**
	 * Routes the fragment update through doWhenUseView; tabs is final so the anonymous action can
	 * capture it.
	 */
	public void setTabs(final List<MChannelTab> tabs) {
		doWhenUseView(new Action1<CategoriesChannelTabsFragment>() {
			@Override
			public void call(CategoriesChannelTabsFragment fragment) {
				initFragmentTabs(fragment);
			}

			public void initFragmentTabs(CategoriesChannelTabsFragment fragment) {
				fragment.initTabLayoutData(tabs);
			}
		});
	}

	// Picks the tab source from the fragment's "extra_tag" argument
	public void initData() {
		doWhenUseView(new Action1<CategoriesChannelTabsFragment>() {
			@Override
			public void call(CategoriesChannelTabsFragment fragment) {
				loadTabsForTag(fragment);
			}

			public void loadTabsForTag(CategoriesChannelTabsFragment fragment) {
				// Without arguments no branch runs and no tabs are set.
				if (fragment.getArguments() != null) {
					String tag = (String) fragment.getArguments().get("extra_tag");
					// A tag that matches none of the six cases leaves the tab layout unset.
					switch (tag) {
						case "all_channel":
							getChannelTabs();
							break;
						case "all_mv":
							getAllMvTabs();
							break;
						case "all_album":
							getAllAlbumTabs();
							break;
						case "all_musician":
							getAllMusicianTabs();
							break;
						case "famous_details":
							getFamousDetailsTabs();
							break;
						case "fans_group":
							getFansGroupTabs();
							break;
					}
				}

			}
		});

	}

	/**
	 * Expects an MFamousType under "EXTRA_DATA" and builds one "fans_group" tab per sub-type, each
	 * carrying that sub-type as its extra tag.
	 */
	private void getFansGroupTabs() {
		MFamousType sMFamousType =
				(MFamousType) getView().getArguments().getSerializable("EXTRA_DATA");
		ArrayList<MFamousType> famousSubTypeList = sMFamousType.getFamous_sub_type_list();
		List<MChannelTab> tabs = new ArrayList<>();
		// For example, a type with sub-types [A, B] yields two tabs titled A and B.
		if (!CollectionUtils.isEmpty(famousSubTypeList)) {
			for (MFamousType famousSubType : famousSubTypeList) {
				MChannelTab.MTab mTab = new MChannelTab.MTab("fans_group",
						famousSubType.getName(),null);
				mTab.setExtraTag(famousSubType);
				// Copies the parent's famous_type onto each sub-type, changing the objects in the
				// argument's list, so the tab's extra tag carries the parent type.
				famousSubType.setFamous_type(sMFamousType.getFamous_type());
				tabs.add(mTab);
			}
		} else {
			// With no sub-types, a single untitled tab carries the parent type itself.
			MChannelTab.MTab mTab = new MChannelTab.MTab("fans_group",
					null, null);
			mTab.setExtraTag(sMFamousType);
			tabs.add(mTab);
		}

		setTabs(tabs);
	}

	/**
	 * Same construction as getFansGroupTabs, but the tabs carry the "famous_details" type.
	 */
	private void getFamousDetailsTabs() {
		MFamousType sMFamousType =
				(MFamousType) getView().getArguments().getSerializable("EXTRA_DATA");
		ArrayList<MFamousType> famousSubTypeList = sMFamousType.getFamous_sub_type_list();
		List<MChannelTab> tabs = new ArrayList<>();
		if (!CollectionUtils.isEmpty(famousSubTypeList)) {
			for (MFamousType famousSubType : famousSubTypeList) {
				MChannelTab.MTab mTab = new MChannelTab.MTab("famous_details",
						famousSubType.getName(), null);
				mTab.setExtraTag(famousSubType);
				famousSubType.setFamous_type(sMFamousType.getFamous_type());
				tabs.add(mTab);
			}
		} else {
			MChannelTab.MTab mTab = new MChannelTab.MTab("famous_details",
					null, null);
			mTab.setExtraTag(sMFamousType);
			tabs.add(mTab);
		}
		setTabs(tabs);
	}

	/**
	 * Three fixed tabs, in order: hottest ("hot"), latest ("new"), follow ("follow").
	 */
	private void getAllMusicianTabs() {
		List<MChannelTab> tabs = new ArrayList<>();
		tabs.add(new MChannelTab.MTab("all_musician",
				getString(R.string.common_hottest),"hot"));
		tabs.add(new MChannelTab.MTab("all_musician",
				getString(R.string.common_latest),"new"));
		tabs.add(new MChannelTab.MTab("all_musician",
				getString(R.string.mall_follow),"follow"));
		setTabs(tabs);
	}

	/**
	 * Tab order is hot-disc, latest, optional hottest, want, listened; the hottest tab sits third
	 * only when shown.
	 */
	private void getAllAlbumTabs() {
		List<MChannelTab> tabs = new ArrayList<>();
		tabs.add(new MChannelTab.MTab("all_album",
				getString(R.string.home_hot_disc_short),"new_disc"));
		tabs.add(new MChannelTab.MTab("all_album",
				getString(R.string.common_latest),"all"));  // 最新专辑
		MSystem systemSetting = MSystem.getSystemSetting();
		// The hottest-album tab appears only when the global system setting reports
		// album_tab_display == 1; any other value leaves four tabs.
		if (systemSetting.getAlbum_tab_display() == 1) {
			tabs.add(new MChannelTab.MTab("all_album",
					getString(R.string.common_hottest),"hot"));  // 最热专辑
		}

		tabs.add(new MChannelTab.MTab("all_album",
				getString(R.string.want_listen),"want")); // 我想听
		tabs.add(new MChannelTab.MTab("all_album",
				getString(R.string.listened),"listened"));   // 我听过
		setTabs(tabs);
	}

	private void getAllMvTabs() {
		List<MChannelTab> tabs = new ArrayList<>();
		tabs.add(new MChannelTab.MTab("all_mv",
				getString(R.string.common_latest),"new")); // 最新
		tabs.add(new MChannelTab.MTab("all_mv",
				getString(R.string.common_hottest),"hot")); // 最热
		setTabs(tabs);
	}

	/**
	 * Fetches tabs from the server on an IO thread and delivers the result on the main thread.
	 */
	private void getChannelTabs() {
		getApi().getChannelTabs()
				.compose(RxUtils.<RespChannelTabs>observeIoToMain())
				.subscribe(new HttpSubscriber<RespChannelTabs>() {
					@Override
					public void deliverResponse(RespChannelTabs respChannelTabs) {
						// A null result or a null list skips setTabs, leaving the tab layout
						// unset.
						if (respChannelTabs.getResult() != null && respChannelTabs.getResult().getList() != null) {
							List<MChannelTab> list = respChannelTabs.getResult().getList();
							Logs.e("channelTabsError: " + list.size());
							setTabs(list);
						}
					}

					@Override
					public void onErrorResponse(ApiException exception) {
						Logs.e("channelTabsError: " + exception.getMessage());
					}
				});
	}

	/**
	 * Creates a new ApiChannel proxy on each call.
	 */
	ApiChannel getApi() {
		return RetrofitApi.create2(ApiChannel.class);
	}
}
