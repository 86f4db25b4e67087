/*
 * Shows the channels the user follows in a paged, pull-to-refresh list and opens a channel's
 * detail screen on tap. initListener registers one primary ConnectionCallback and fires it at
 * once. doDataConnection fetches the page held in mDataPage. doProcessData then adopts the
 * response's page state, passes the list to checkData and switches the view state. Refresh resets
 * paging and load-more advances it, and both reuse that same callback.
 */
package com.ixronix.echo.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api.channel.ApiChannel;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.channel.RespChannel;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoFollowChannelAdapter;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.ConnectionCallback;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

public class EchoAttentionChannleFragment extends EchoListFragment<EchoFollowChannelAdapter> {
	protected int page = 1;

	@Override
	protected void createView(LayoutInflater inflater) {
		 super.createView(inflater);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the superclass's
		// onCreate runs.
		mShowTopShadow = false;
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	public void initView() {
		super.initView();
		mTopLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void initListener() {
		super.initListener();

		ConnectionCallback mCallback = new ConnectionCallback() {

			@Override
			public void doProcessError(int what, String msg) {
				// Both outcomes call onLoad and then pick state 2 for an empty adapter or state 3
				// otherwise. An error with rows already loaded therefore selects the same state as
				// a successful non-empty load.
				onLoad(mListView);
				ToastUtils.show(getApplicationContext(), msg);
                if (mAdapter.getCount() == 0) {
                    setVisible(2);
                }else{
                    setVisible(3);
                }
			}

			@Override
			public void doProcessData(int what, Object... values) {
				onLoad(mListView);
				// The response is read from index 1 of values. Its page object replaces mDataPage,
				// so the next request uses the response's paging state.
				RespChannel response = (RespChannel) values[1];
				mDataPage = response.mDataPage;
				ArrayList<MChannel> list = response.list;
				checkData(list);
                if (mAdapter.getCount() == 0) {
                    setVisible(2);
                }else{
                    setVisible(3);
                }
			}

			@Override
			public Object doDataConnection(int requestCode, Object... values)
					throws Exception {
				ApiChannel api = new ApiChannel();
				// The first argument is a fixed "0". The page number is read when the request
				// runs, so a change made by onRefresh or onLoadMore before sendPrimary takes
				// effect.
				RespChannel response = api.followChannelList("0",mDataPage.page);
				return response;
			}
		};
		mConnectionUtils.setPrimary(mCallback);
		mConnectionUtils.sendPrimary(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions include list headers, so they are shifted first; with one header,
				// position 3 maps to adapter item 2. The bounds check ignores taps on rows past
				// the data, such as footers.
				int mPosition = position - mListView.getHeaderViewsCount();
				if (mPosition < mAdapter.getCount()) {
                    MChannel channel = mAdapter.getItemAt(mPosition);
                    if(channel != null){
                        Intent intent = new Intent(getActivity(), EchoChannelDetailsActivity.class);
                        intent.putExtra("INTENT_DATA_CHANNE", channel);
                        startActivity(intent);
                    }
				}
			}
		});
		mListView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// Paging restarts from the reset state, and state 1 is set before the same request
				// is sent again.
				mDataPage.reset();
                setVisible(1);
				mConnectionUtils.sendPrimary(0);
			}

			@Override
			public void onLoadMore() {
				// Once hasMore is false the call does nothing, so no request is sent beyond the
				// last page.
				if (mDataPage.hasMore()) {
					mDataPage.page++;
                    setVisible(1);
					mConnectionUtils.sendPrimary(0);
				}
			}
		});

	}

	@Override
	public void attachData() {
		super.attachData();
		// The callbacks and the item click listener read mAdapter, so it has to be set before the
		// first response or tap arrives.
		mAdapter = new EchoFollowChannelAdapter(this);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {

		// Only the top-right button is handled, and it opens the main activity; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.top_right_button:
			startActivity(new Intent(getActivity(), EchoMainActivity.class));
			break;
		}
	}
}
