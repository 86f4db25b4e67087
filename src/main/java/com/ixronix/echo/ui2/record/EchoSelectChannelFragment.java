/*
 * Lets the user pick the channel to post to. Three tabs (followed, hot and new) share one list
 * view, and a separate list shows keyword search results. Each tab keeps its own MDataPage and
 * cached list, and channelType chooses between them through getCurrentPage and saveCurrentList.
 * Tab requests are tagged with the current channelType, and a reply is applied only when its tag
 * still matches, so late replies for another tab are dropped. Tapping a channel posts a
 * RECHOOSE_CHANNEL_FINISH event carrying the MLikeChannel and finishes the screen.
 */
package com.ixronix.echo.ui2.record;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api.channel.ApiChannel;
import com.ixronix.echo.data.api2.ApiChannel2;
import com.ixronix.echo.data.api2.ApiExplore;
import com.ixronix.echo.data.model.MDataPage;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.modle2.channel.ChannelType;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.data.model2.channel.RespSearchChannel;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.channel.ChannelLableHolder;
import com.ixronix.echo.ui2.channel.EchoChannelAdapter;
import com.ixronix.echo.utils.ChannelCategoryManager;
import com.garvobex.widget.DeleteEditText;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>根据关注、 热门、最新显示不同的频道列表页面。
 * 
 */
public class EchoSelectChannelFragment extends EchoListFragment<EchoChannelAdapter> {
	/****************** APIs ********************/
	private ApiChannel.CHANNEL_ACT		channelAct = ApiChannel.CHANNEL_ACT.ACT_HOT;
	// 搜索频道接口
	private ApiChannel2					channelApi;
	/**
	 * Created lazily in loadMusicChannels with mVolleyTag, like channelApi in the followed and
	 * search paths.
	 */
	private ApiExplore					exploreApi;

	/********************* Request ********************/
	private BaseRequest<RespChannelList>	likeChannelRequest;						// 获取我关注的所有频道列表
	/**
	 * Non-null only while a hot or new request is pending; loadMoreChannels treats null as idle.
	 * Both callbacks and cancelRequests set it back to null.
	 */
	private BaseRequest<RespMusicChannel>	musicChannelRequest;					// 获取音乐频道列表
	/**
	 * Non-null while a search is pending; refresh and load-more on the search list do nothing
	 * until it returns to null.
	 */
	private BaseRequest<RespSearchChannel>	searchRequest;							// 搜索频道请求

	/****************** Data Bean ***************/
	/**
	 * <b>功能描述：</b>频道列表分类。 likeChannel:我关注的频道列表； hotChannel:热门频道列表，newChannel:最新频道列表
	 * 
	 * 
	 */
	public static enum ChannelTypeEnum {
		/**
		 * loadMusicChannels sends value as the type argument, and it is only reached for
		 * hotChannel and newChannel. The enum constant itself is used as the request tag.
		 */
		hotChannel("hot"), newChannel("new"), likeChannel("like");
		public String value;

		ChannelTypeEnum(String value){
			this.value = value;
		}
	}

	/**
	 * Holds the adapter contents last saved for each tab by saveCurrentList; a non-empty cache
	 * lets the show methods redisplay a tab without a request.
	 */
	private List<MLikeChannel>		likeChannels;							// 我关注的频道
	private List<MLikeChannel>		hotChannels;							// 最热频道列表
	private List<MLikeChannel>		newChannels;							// 最新频道列表
	private List<ChannelType>		channelCategories;						// 频道分类列表

	private EchoChannelAdapter		searchAdapter;

	/****************** View ********************/
	private XListView								searchListView;
	private TextView								backView;
	// 频道标签显示
	private ChannelLableHolder						channelLabelHolder;
	// 查询框
	private DeleteEditText							searchEditText;
	// 上方tab导航正文
	private RelativeLayout							tabLayout;
	// 我关注的标签
	private TextView								followTab;
	// 热门标签
	private TextView								mostPopularTab;
	// 最新标签
	private TextView								latestTab;

	private View									noDataView;
	private TextView								noDataText;
	private View									dividerView;

	/**
	 * Each tab and the search list keeps its own page counter, reset at creation so each starts
	 * from its first page.
	 */
	private MDataPage								likePage = (MDataPage) new MDataPage().reset();
	private MDataPage								hotPage = (MDataPage) new MDataPage().reset();
	private MDataPage								newPage = (MDataPage) new MDataPage().reset();
	private MDataPage								searchPage = (MDataPage) new MDataPage().reset();
	/****************** Flag ********************/
	private ChannelTypeEnum							channelType	= ChannelTypeEnum.likeChannel;

	/** 记录是否是第一次加载我关注频道 */
	private boolean									likeFirstLoad = true;
	/**
	 * Set false once the followed list returns an empty page. showLikeChannels restores it because
	 * the hot and new tabs force load-more back on.
	 */
	private boolean									likeHasMore = true;
	/*********************
	 * 变量定义
	 ********************/
	private String									searchKeyword;
	/**
	 * Shared by the tab adapter and the search adapter, so a result from either list is handled
	 * the same way.
	 */
	private View.OnClickListener					channelClickListener;

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		// Replaces the content view created by super with this screen's layout.
		mContentView = inflate(R.layout.echo_select_channel_layout, null);
	}

	@Override
	public void initView() {
		super.initView();
		searchListView = (XListView) findViewById(R.id.search_listview);
		// The search list starts with a blank footer and load-more off until a search returns a
		// page.
		searchListView.setFooterText(" ");
		searchListView.setListContentHeight(-100);
		searchListView.setHasMoreData(false);

		backView = (TextView) findViewById(R.id.tv_left);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first leaves search mode for the tabs; only when the tabs are showing does
				// it close the screen.
				if (isSearchShowing()) {
					showChannelList();
				} else {
					finish();
				}
			}
		});
		searchEditText = (DeleteEditText) findViewById(R.id.search_et);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean boo = false;
				// Either an editor action id of 4 or an Enter key event starts a new search from
				// the first page; returning true consumes the event.
				if ((actionId == 4)
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					String keyword = "" + v.getText();
					// Stored so pull-to-refresh and load-more on the search list repeat the same
					// query.
					searchKeyword = keyword;
					searchPage.reset();
					searchChannels(keyword);
					boo = true;
					hideJannpan(searchEditText);
				}
				return boo;
			}
		});

		channelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MLikeChannel tag = (MLikeChannel) v.getTag();
				// A private channel is accepted only if it has no user_id or its user_id equals
				// the logged-in user's. Any other owner shows a toast and nothing is chosen.
				if (tag.getChannel().isPrivateChannel()) {
					if (tag.getChannel().getUser_id() != null && !tag.getChannel().getUser_id()
																	.equals(EchoCommon.getUserId())) {
						toast("此频道不能上传声音");
						return;
					}
				}
				// The chosen channel goes back through EventBus rather than an activity result;
				// listeners for RECHOOSE_CHANNEL_FINISH get the MLikeChannel as the tag.
				MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.RECHOOSE_CHANNEL_FINISH);
				eventBusEntity.setTag(tag);
				EventBus.getDefault().post(eventBusEntity);
				finish();
			}
		};

		// Search results get their own adapter so they never overwrite the tab list.
		searchAdapter = new EchoChannelAdapter(this);
		searchAdapter.setOnItemClickListener(channelClickListener);
		searchListView.setDivider(null);
		searchListView.setAdapter(searchAdapter);

		mAdapter = new EchoChannelAdapter(this);
		mAdapter.setOnItemClickListener(channelClickListener);
		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);
		tabLayout = (RelativeLayout) findViewById(R.id.tab_rl);

		followTab = (TextView) findViewById(R.id.follow_tv);
		mostPopularTab = (TextView) findViewById(R.id.most_popular_tv);
		latestTab = (TextView) findViewById(R.id.latest_tv);
		followTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLikeChannels();
			}
		});

		mostPopularTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHotChannels();

			}
		});

		latestTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNewChannels();

			}
		});

		// Opens on the followed tab and triggers its first load; loadLikeChannels may then switch
		// to the hot tab.
		followTab.performClick();
	}

	public void hideTopDivider() {
		hideTopLine();
	}

	@Override
	public void initListener() {
		// Pull-to-refresh and load-more on the main list act on whichever tab channelType names.
		mListView.setXListViewListener(new XListView.RefreshListener() {
			@Override
			public void onRefresh() {
				refreshChannels();
			}

			@Override
			public void onLoadMore() {
				loadMoreChannels();
			}
		});
		searchListView.setXListViewListener(new XListView.RefreshListener() {
			@Override
			public void onRefresh() {
				if (searchRequest == null) {
					searchPage.reset();
					searchChannels(searchKeyword);
				}
			}

			@Override
			public void onLoadMore() {
				if (searchRequest == null) {
					// The page is advanced before the request; as in the tab lists, a failed
					// search rolls it back.
					searchPage.page++;
					searchChannels(searchKeyword);
				}
			};
		});
	}

	/**
	 * 显示频道关注列表
	 */
	public void showLikeChannels() {
		// The followed tab keeps its own load-more state, since the other tabs always enable it.
		mListView.setHasMoreData(likeHasMore);
		channelType = ChannelTypeEnum.likeChannel;
		// An empty cache triggers a reload from the first page. An empty followed list is
		// therefore requested again each time the tab is tapped.
		if (likeChannels == null || likeChannels.isEmpty()) {
			getCurrentPage().reset();
			loadLikeChannels();
		} else {
			mAdapter.setData(likeChannels);
		}
	}

	/**
	 * 显示最热频道
	 */
	public void showHotChannels() {
		// The no-data hint belongs to the followed tab only, so it is removed before hot or new is
		// shown.
		removeNoDataHeader();
		mListView.setHasMoreData(true);
		channelType = ChannelTypeEnum.hotChannel;
		if (hotChannels == null || hotChannels.isEmpty()) {
			getCurrentPage().reset();
			loadMusicChannels();
		} else {
			mAdapter.setData(hotChannels);
		}
	}

	/**
	 * 显示最新频道
	 */
	public void showNewChannels() {
		removeNoDataHeader();
		mListView.setHasMoreData(true);
		channelType = ChannelTypeEnum.newChannel;
		if (newChannels == null || newChannels.isEmpty()) {
			getCurrentPage().reset();
			loadMusicChannels();
		} else {
			mAdapter.setData(newChannels);
		}
	}

	/**
	 * 加载音乐频道列表（最新、热门）数据
	 */
	public void loadMusicChannels() {
		addProgressBar();
		if (exploreApi == null) {
			exploreApi = new ApiExplore(mVolleyTag);
		}
		// Only one tab request is pending at a time. A reply that still arrives is filtered by the
		// tag check in the callback.
		cancelRequests();
		musicChannelRequest = exploreApi.getMusicChannel(new EchoBaeApiCallback<RespMusicChannel>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				musicChannelRequest = null;
				onLoad(mListView);
				hideProgressBar();
				// Undoes the page++ from loadMoreChannels so the same page is asked for again next
				// time; page 1 is never decremented.
				if (getCurrentPage().page > 1) {
					getCurrentPage().page--;
				}
			}

			public void deliverResponse(RespMusicChannel respChannelList) {
				musicChannelRequest = null;
				onLoad(mListView);
				hideProgressBar();
				// Ignores the reply if the user has switched tabs since it was issued.
				if (channelType == respChannelList.getRequestTag()) {
					ArrayList<MChannel> datas = (ArrayList<MChannel>) respChannelList.getResult().getData();
					if (datas == null || datas.isEmpty()) {
						// An empty page ends paging. On page 1 the adapter is also cleared, while
						// on later pages the rows already loaded stay.
						getCurrentPage().pageCount = 0;
						mListView.setHasMoreData(false);
						if (getCurrentPage().page == 1) {
							setData(getCurrentPage(), mAdapter, mListView, null);
						}
					} else {
						// Any non-empty page is treated as possibly followed by more; only an
						// empty page turns load-more off.
						getCurrentPage().pageCount = Integer.MAX_VALUE;
						// Wraps each MChannel in an MLikeChannel so the adapter and click listener
						// get the same type as in the followed list.
						ArrayList<MLikeChannel> tempList = new ArrayList<>();
						for (MChannel temp : datas) {
							MLikeChannel mLikeChannel = new MLikeChannel();
							mLikeChannel.setChannel(temp);
							tempList.add(mLikeChannel);
						}
						setData(getCurrentPage(), mAdapter, mListView, tempList);
					}
					// The cache is refreshed after every page so returning to the tab shows
					// everything loaded so far.
					saveCurrentList();
				}
			};
		}, "", getCurrentPage().page, channelType.value, 10, 1);
		// Records which tab issued the request, for the check in deliverResponse.
		musicChannelRequest.setTag(channelType);
	}

	/**
	 * 加载喜欢频道列表数据
	 */
	private void loadLikeChannels() {
		addProgressBar();
		if (channelApi == null) {
			channelApi = new ApiChannel2(mVolleyTag);
		}
		cancelRequests();
		likeChannelRequest = channelApi.getLikeChannel(new EchoBaeApiCallback<RespChannelList>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				likeChannelRequest = null;
				// Cleared on failure as well, so the automatic switch to the hot tab can happen
				// only on the first reply.
				likeFirstLoad = false;
				onLoad(mListView);
				hideProgressBar();
				if (getCurrentPage().page > 1) {
					getCurrentPage().page--;
				}
			}

			@Override
			public void deliverResponse(RespChannelList respChannelList) {
				likeChannelRequest = null;
				onLoad(mListView);
				hideProgressBar();
				if (channelType == respChannelList.getRequestTag()) {
					if (respChannelList == null || respChannelList.getResult() == null
							|| respChannelList.getResult().getData() == null
							|| respChannelList.getResult().getData().isEmpty()) {
						getCurrentPage().pageCount = 0;
						// Remembered so showLikeChannels can restore the load-more state later.
						likeHasMore = false;
						mListView.setHasMoreData(false);
						if (getCurrentPage().page == 1) {
							setData(getCurrentPage(), mAdapter, mListView, null);
							showNoDataHint("还没有关注频道哦");
						}
						// On the first load only, an empty followed list switches to the hot tab
						// through its click handler.
						if (likeFirstLoad) {
							mostPopularTab.performClick();
						}
					} else {
						// Clears a hint left by an earlier empty reply before the rows are shown.
						removeNoDataHeader();
						getCurrentPage().pageCount = Integer.MAX_VALUE;
						ArrayList<MLikeChannel> datas = respChannelList.getResult().getData();
						setData(getCurrentPage(), mAdapter, mListView, datas);
					}
					saveCurrentList();
				}
				// Runs even when the tag check fails, so any reply ends the first-load state.
				likeFirstLoad = false;
			}
		}, getCurrentPage().page);
		likeChannelRequest.setTag(channelType);
	}

	@Override
	public void resume() {
		if (mAdapter != null) {
			// Rebinds the visible rows, restoring the images that pause cleared.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		pause();
	}

	@Override
	public void pause() {
		if (mListView != null) {
			// getChildCount counts only the rows currently laid out. Each of them has its iv1 and
			// iv2 drawables dropped when present.
			int count = mListView.getChildCount();
			for (int i = 0; i < count; i++) {
				if (mListView.getChildAt(i) instanceof ViewGroup) {
					ViewGroup layout = (ViewGroup) mListView.getChildAt(i);
					ImageView imageView1 = (ImageView) layout.findViewById(R.id.iv1);
					ImageView imageView2 = (ImageView) layout.findViewById(R.id.iv2);
					if (imageView1 != null) {
						imageView1.setImageDrawable(null);
					}
					if (imageView2 != null) {
						imageView2.setImageDrawable(null);
					}
				}
			}
		}
	}

	/**
	 * 刷新频道列表
	 */
	public void refreshChannels() {
		// Refresh restarts the current tab from its first page; hot and new share the same loader
		// and differ only by channelType.value.
		getCurrentPage().reset();
		switch (channelType) {
		case likeChannel:
			loadLikeChannels();
			break;
		case hotChannel:
			loadMusicChannels();
			break;
		case newChannel:
			loadMusicChannels();
			break;
		}
	}

	/**
	 * 加载更多频道列表
	 */
	public void loadMoreChannels() {
		switch (channelType) {
		case likeChannel:
			// Skipped while a request is pending, so a page is never advanced twice for one load.
			if (likeChannelRequest == null) {
				getCurrentPage().page++;
				loadLikeChannels();
			}
			break;
		case hotChannel:
			if (musicChannelRequest == null) {
				getCurrentPage().page++;
				loadMusicChannels();
			}
			break;
		case newChannel:
			if (musicChannelRequest == null) {
				getCurrentPage().page++;
				loadMusicChannels();
			}
			break;
		}
	}

	/**
	 * 根据当前显示频道的分类 （我关注的、最新的、热门的）返回相应的page ，用于记录当前的分页
	 * 
	 * @return
	 */
	public MDataPage getCurrentPage() {
		// channelType is always one of the three constants, so one of the three counters is
		// returned.
		MDataPage mDataPage = null;
		switch (channelType) {
		case likeChannel:
			mDataPage = likePage;
			break;
		case hotChannel:
			mDataPage = hotPage;
			break;
		case newChannel:
			mDataPage = newPage;
			break;
		}
		return mDataPage;
	}

	public void cancelRequests() {
		if (likeChannelRequest != null) {
			// Each pending tab request is cleared and set to null, so the null checks in
			// loadMoreChannels see nothing pending. The search request is left alone.
			likeChannelRequest.clear();
			likeChannelRequest = null;
		}
		if (musicChannelRequest != null) {
			musicChannelRequest.clear();
			musicChannelRequest = null;
		}
	}

	/**
	 * 缓存当前的显示列表
	 */
	public void saveCurrentList() {
		switch (channelType) {
		case likeChannel:
			// Stores the adapter's current list for the active tab only.
			likeChannels = mAdapter.getData();
			break;
		case hotChannel:
			hotChannels = mAdapter.getData();
			break;
		case newChannel:
			newChannels = mAdapter.getData();
			break;
		}
	}

	public void loadCategories() {
		channelCategories = ChannelCategoryManager.getInstance().findByFid("0");
	}

	public void initNoDataView() {
		// Inflated lazily by showNoDataHint on first use.
		noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_text_layout, null);
		noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
	}

	public void showNoDataHint(String str) {
		// Removing first keeps the same header from being added twice when the hint is shown
		// again.
		removeNoDataHeader();
		if (noDataView == null) {
			initNoDataView();
			noDataText.setText(str);
			mListView.addHeaderView(noDataView);
		} else {
			noDataText.setText(str);
			mListView.addHeaderView(noDataView);
		}
	}

	public void removeNoDataHeader() {
		if (noDataView != null) {
			mListView.removeHeaderView(noDataView);
		}
	}

	/**
	 * 搜索频道
	 */
	public void searchChannels(String keyword) {
		// Switches to search mode before the request, so the progress bar and results show in the
		// search list.
		showSearchResult();
		addProgressBar();
		// A previous search still pending is cleared before the new request replaces it.
		if (searchRequest != null) {
			searchRequest.clear();
		}
		if (channelApi == null) {
			channelApi = new ApiChannel2(mVolleyTag);
		}
		searchRequest = channelApi.search(new EchoBaeApiCallback<RespSearchChannel>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressBar();
				onLoad(searchListView);
				searchRequest = null;
				// Undoes the page++ from search load-more; page 1 is kept.
				if (searchPage.page > 1) {
					searchPage.page--;
				}
			}

			@Override
			public void deliverResponse(com.ixronix.echo.data.model2.channel.RespSearchChannel respChannelList) {
				hideProgressBar();
				onLoad(searchListView);
				searchRequest = null;
				if (respChannelList == null || respChannelList.getResult() == null
						|| respChannelList.getResult().getData() == null
						|| respChannelList.getResult().getData().isEmpty()) {
					// An empty result page disables load more; on page 1 the adapter is cleared as
					// well.
					searchListView.setHasMoreData(false);
					if (searchPage.page == 1) {
						setData(searchPage, searchAdapter, searchListView, null);
					}
				} else {
					ArrayList<MChannel> datas = respChannelList.getResult().getData();
					// Wraps results in MLikeChannel, as in the music list, for the shared adapter
					// and click listener.
					ArrayList<MLikeChannel> tempList = new ArrayList<MLikeChannel>();
					for (MChannel temp : datas) {
						MLikeChannel mLikeChannel = new MLikeChannel();
						mLikeChannel.setChannel(temp);
						tempList.add(mLikeChannel);
					}
					setData(searchPage, searchAdapter, searchListView, tempList);
				}
			}
		}, keyword, searchPage.page, LIMIT);
	}

	/**
	 * 显示查询结果
	 */
	public void showSearchResult() {
		// The search list and the tabs are shown exclusively; isSearchShowing reads the search
		// list's visibility.
		mListView.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示频道列表
	 */
	public void showChannelList() {
		mListView.setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
	}

	public boolean isSearchShowing() {
		// Any visibility other than GONE, including INVISIBLE, counts as search showing.
		return searchListView.getVisibility() != View.GONE;
	}

}
