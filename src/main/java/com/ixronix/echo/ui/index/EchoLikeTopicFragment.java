/*
 * Shows a paged list of the user's liked items of the topic type under a LikeLableHolder header,
 * with pull to refresh and load more. loadTopics drives every load: it cancels any request still
 * pending, asks ApiUser for mDataPage.page and passes the rows to setData. pendingRequest is null
 * between loads, and load more checks it so the page number does not advance while a request runs.
 */
package com.ixronix.echo.ui.index;

import android.view.LayoutInflater;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.ApiUser;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.user.RespUserLikeList;
import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

/**
 * 用户最喜欢专辑列表
 * 
 */
public class EchoLikeTopicFragment extends EchoListFragment<LikeTopicListAdapter> {
	private ApiUser api;
	private LikeLableHolder labelHolder;

	private BaseRequest<RespUserLikeList> pendingRequest;

	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
	}

	@Override
	public void initView() {
		super.initView();
		hideTopLayout();
		labelHolder = new LikeLableHolder(this, EchoLikeActivityFragment.LikeType.topic);
		mListView.addHeaderView(labelHolder.getView2());
		api = new ApiUser(mVolleyTag);
		mAdapter = new LikeTopicListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		mListView.setXListViewListener(new XListView.RefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh resets paging and reloads even when a request is pending, because
				// loadTopics cancels that request first.
				mDataPage.reset();
				loadTopics();
			}

			@Override
			public void onLoadMore() {
				if (pendingRequest == null) {
					mDataPage.page++;
					loadTopics();
				}
			}

		});
		loadTopics();
	}

	public void loadTopics() {
		addProgressBar();

		if (pendingRequest != null) {
			pendingRequest.cancel();
		}

		pendingRequest = api.getUserLikeList(new EchoBaeApiCallback<RespUserLikeList>() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				pendingRequest = null;

				onLoad(mListView);
				hideProgressBar();
				// A failed page beyond the first is rolled back so the next load more asks for the
				// same page again; for example, page 3 fails and the counter returns to 2.
				if(mDataPage.page > 1) {
					mDataPage.page--;
				}
			}

			@Override
			public void deliverResponse(RespUserLikeList respUserLikeList) {
				pendingRequest =null;
				onLoad(mListView);
				hideProgressBar();
				
				// A response with a null body, result or data leaves the list untouched; an empty
				// data list goes to setData with null and false.
				if(null != respUserLikeList && null != respUserLikeList.getResult() && null != respUserLikeList.getResult().getData()) {
					ArrayList<UserLikeListModel> datas = respUserLikeList.getResult().getData();
					if(!datas.isEmpty()) {
						setData(mDataPage, mAdapter, mListView, datas);
					}else {
						setData(mDataPage, mAdapter, mListView, null,false);
					}
				}
			}

		}, 7, mDataPage.page);
	}
}
