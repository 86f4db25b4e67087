/*
 * Shows the channels the user follows, fetched page by page from ChannelApi.getFollowedChannels
 * into a LikeChannelAdapter set to type 1 and disabled. initView hides the top bar and then runs
 * init, which builds the adapter and starts the first load. Pull-to-refresh resets the page and
 * reloads, while load-more advances the page only when no request is pending. Each response or
 * error clears the pending request, and the loaded items are cached in channels so a
 * SELECT_CAHNNEL_REFRESH event can push them back into the adapter.
 */
package com.ixronix.echo.ui2.record;

import android.view.LayoutInflater;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.LikeChannelAdapter;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择频道-收听的
 * 
 */
public class EchoSelectChannelTabFollowFragment extends
		EchoListFragment<LikeChannelAdapter> {
	public static final String TYPE_TAG_FOLLOW = "like";
	public static final String TYPE_TAG_HOT = "hot";
	public static final String TYPE_TAG_NEW = "new";

	/**
	 * Created on the first load, tagged with mVolleyTag, and reused after that.
	 */
	private ChannelApi mApiChannel;
	/**
	 * Non-null only while a request is in flight; both callbacks set it back to null.
	 */
	private BaseRequest<RespChannelList> mLikeChannelRequest;
	private List<MLikeChannel> channels;

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
	}

	@Override
	public void initView() {
		super.initView();
		setTopBarState();
		init();
	}

	public void init() {
		mListView.setBackgroundResource(R.color.white);
		mListView.setDivider(null);
		channels = new ArrayList<MLikeChannel>();
		mAdapter = new LikeChannelAdapter(this);
		mAdapter.setType(1);
		mAdapter.setEnabled(false);

		mListView.setAdapter(mAdapter);
		loadLikeChannel();
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setXListViewListener(new XListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				if (mDataPage == null) {
					mDataPage = new MDataPage();
				}
				mDataPage.reset();
				loadLikeChannel();
			}

			@Override
			public void onLoadMore() {
				// Skipping load-more while a request is pending keeps the page from being advanced
				// twice, e.g. from 2 to 4 before page 3 arrives.
				if (mLikeChannelRequest == null) {
					if (mDataPage == null) {
						mDataPage = new MDataPage();
					}
					mDataPage.page++;
					loadLikeChannel();
				}
			}
		});

	}

	public void setTopBarState() {
		hideTopLayout();
	}

	public void loadLikeChannel() {
		if (mApiChannel == null) {
			mApiChannel = new ChannelApi(mVolleyTag);
		}
		// Releasing the previous request first means only the newest request can update the list.
		clearAllRequest();
		mLikeChannelRequest = mApiChannel.getFollowedChannels(
				new ResponseListener<RespChannelList>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mLikeChannelRequest = null;
						onLoad(mListView);
						hideProgressBar();
						// Undoes the load-more increment so the same page is tried again: a failed
						// page 3 drops page back to 2, while a failure at page 1 leaves it
						// unchanged.
						if (mDataPage.page > 1) {
							mDataPage.page--;
						}
					}

					@Override
					public void deliverResponse(RespChannelList response) {
						handleResponse(response);
					}

					public void handleResponse(RespChannelList resp) {
						mLikeChannelRequest = null;
						onLoad(mListView);
						hideProgressBar();
						setAdapterData(resp.getResult().getData());
						channels = mAdapter.getItems();
					}
				}, mDataPage.page);
	}

	public void clearAllRequest() {
		if (mLikeChannelRequest != null) {
			mLikeChannelRequest.release();
			mLikeChannelRequest = null;
		}
	}

	@Override
	public void onEventMainThread(MEchoEventBusEntity busEntity) {
		switch (busEntity.getEventBusType()) {
		case SELECT_CAHNNEL_REFRESH:
			setAdapterData(channels);
			break;
		}
	}

}
