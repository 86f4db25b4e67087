/*
 * Shows a paged list of users for one account: its fans or the accounts it follows, chosen by the
 * KEY_TYPE_FANS argument. initView reads the arguments and sets the adapter. initListener wires
 * pull-to-refresh, load-more and item clicks, then starts the first load. loadData sends a
 * FollowApi request, and the reply comes back to this fragment as its ResponseListener. The
 * loading flag lets only one request run at a time, and loadingMore marks a page advance that must
 * be undone if the request fails.
 */
package com.ixronix.echo.ui.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FollowApi;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.RespFans;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.UserListAdapter;
import com.garvobex.widget.XListView;

/**
 * 粉丝列表
 */
public class EchoFansFragment extends BaseListFragment<UserListAdapter> implements ResponseListener<RespFans> {
	/**
	 * Values of the KEY_TYPE_FANS argument: 0 loads fans and 1 loads followed accounts.
	 */
	public static final int FANS = 0;
	public static final int	ATTENTIONS = FANS + 1;
	int type;
	protected MAccount account;

	public String getDataKey() {
		// Appends the account id and the type, so the fans and following lists of each account get
		// separate keys; account must already be set by initView.
		return super.getDataKey() + account.getId() + "_" + type;
	}

	@Override
	public void initView() {
		super.initView();
		showLeftIbOrBtn(true);
		type = getArguments().getInt("KEY_TYPE_FANS");
		account = (MAccount) getArguments().getSerializable(
				"ABCEDEDE");
		switch (type) {
		case FANS:
			setTitle(getString(R.string.profile_followed,""));
			break;
		case ATTENTIONS:
			setTitle(R.string.profile_following);
			break;
		}

		mAdapter = new UserListAdapter(this);
		mListView.setAdapter(mAdapter);
		mExtraView.setVisibility(View.GONE);

	}

	public void onEventMainThread(MAccount a) {
		mAdapter.refresh(a);
	}

	/**
	 * 初始化set,lis
	 */
	@Override
	public void initListener() {
		super.initListener();
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (loading) {
					return;
				}
				mPaging.reset();
				loadData();

			}

			@Override
			public void onLoadMore() {
				if (loading) {
					return;
				}
				// The page moves forward before the request, and onErrorResponse steps it back
				// while loadingMore is set, so a failed load-more retries the same page next time.
				mPaging.page++;
				loadingMore = true;
				loadData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count header views, so the header count is subtracted before
				// looking up the user; a position with no user opens nothing.
				if (((UserListAdapter) mAdapter).getUser(position
						- mListView.getHeaderViewsCount()) == null) {
					return;
				}
				Intent intent_ = new Intent(getActivity(),
						EchoUserinfoActivity.class);
				intent_.putExtra("ABCEDEDE", ((UserListAdapter) mAdapter)
						.getUser(position - mListView.getHeaderViewsCount()));
				startActivity(intent_);
			}
		});
		addProgressBar();
		loadData();
	}

	FollowApi api = new FollowApi(mVolleyTag);

	private void loadData() {
		if (loading) {
			return;
		}
		loading = true;
		if (account != null) {
			if (type == FANS) {
				api.getFans(this, account.id, mPaging.page);
			} else {
				api.getAttentions(this, account.id, mPaging.page);
			}
		}
	}

	private boolean	loading;
	private boolean	loadingMore;

	@Override
	public void deliverResponse(RespFans data) {
		onLoad(mListView);
		loading = false;
		loadingMore = false;
		if (data == null || data.getResult() == null
				|| data.getResult().getData() == null) {
			// A reply with no result or no data ends paging: pageCount becomes 0 and the list
			// stops offering more.
			mPaging.pageCount = 0;
			mListView.setHasMoreData(false);
			return;
		}
		mPaging.pageCount = 111111111;;

		setData(mPaging, mAdapter, mListView, data.getResult().getData());
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		onLoad(mListView);
		loading = false;
		if (loadingMore) {
			mPaging.page--;
		}
		loadingMore = false;
	}
}
