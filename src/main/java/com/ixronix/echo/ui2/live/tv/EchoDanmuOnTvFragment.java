/*
 * Shows a paged list of on-screen TV comments (danmu) for one show, fetched through FamousApi and
 * fed into the inherited list adapter. initView reads the intent extras, colours the top bar,
 * wires the adapter and starts the first load. initListener maps pull-to-refresh to a page reset
 * and load-more to a page increment. danmuRequest also marks a fetch in flight: it is set while a
 * fetch runs and cleared by both callbacks, and load-more is ignored while it is set.
 */
package com.ixronix.echo.ui2.live.tv;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.tv.DanmuOnTv;
import com.ixronix.echo.data.modle2.tv.RespDanmuOnTv;
import com.ixronix.echo.ui.EchoListFragment;
import com.garvobex.utils.LogUtils;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

@Deprecated
public class EchoDanmuOnTvFragment extends EchoListFragment<DanmuOnTvAdapter>{

	private ImageView backIcon;
	private TextViewPlus titleView;
	private RelativeLayout topLayout;
	private FamousApi apiFamous;
	private int tvId;
	private ArrayList<MComment> comments;
	private BaseRequest<RespDanmuOnTv> danmuRequest;
	private static final String DAN_MU_LIST_KEY = "dan_mu_list";
	private String topBarColor;
	
	public static final String TOP_BAR_COLOR_KEY = "top_bar_color";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	protected void createView(LayoutInflater inflater) {
		super.createView(inflater);
		mContentView = (android.view.ViewGroup) inflater.inflate(R.layout.danmu_on_tv_layout, null);
	}
	
	@Override
	public void initView() {
		LogUtils.debug("echo_feng_list", "initView");
		super.initView();
		backIcon = (ImageView) findViewById(R.id.back_icon);
		titleView = (TextViewPlus) findViewById(R.id.title_tvp);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		// Extras must be read before setupTopBar, which needs topBarColor, and before loadDanmu,
		// which sends tvId.
		loadExtras();
		setupTopBar();
		mAdapter = new DanmuOnTvAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null); 
		mListView.getmFooterView().setIsShowFooterViewMargin(false);
		mListView.setPadding(0, 0, 0, 0);
		loadDanmu();
	}
	
	@Override
	public void initListener() {
		mListView.setXListViewListener(new XListView.RefreshListener() {
			@Override
			public void onRefresh() {
				if (mDataPage == null) {
					mDataPage = new MDataPage();
				}
				// Refresh starts over from the first page by resetting the paging state before
				// reloading.
				mDataPage.reset();
				loadDanmu();
			}

			@Override
			public void onLoadMore() {
				if (danmuRequest == null) {
					if (mDataPage == null) {
						mDataPage = new MDataPage();
					}
					// Advances the page only when no fetch is running, so repeated load-more
					// gestures cannot skip pages.
					mDataPage.page++;
					loadDanmu();
				}
			}
		});
	}
	
	/**
	 * A non-numeric tv_id leaves tvId at its previous value, which is 0 on a fresh fragment; " 12
	 * " parses to 12 after trimming. The colour string is handed to Color.parseColor later, e.g.
	 * "#FF3366".
	 */
	public void loadExtras() {
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			try {
				tvId = Integer.valueOf(extras.getString("tv_id").trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (extras != null)
			topBarColor = extras.getString(TOP_BAR_COLOR_KEY);
	}
	
	public void setupTopBar() {
		if (topBarColor != null)
			topLayout.setBackgroundColor(Color.parseColor(topBarColor.trim()));
		
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}
	
	public void loadDanmu() {
		if (apiFamous == null)
			apiFamous = new FamousApi(mVolleyTag);
		// Any earlier request is cleared before a new one replaces it in danmuRequest.
		if (danmuRequest != null)
			danmuRequest.clear();
		addProgressBar();
		danmuRequest = apiFamous.getDanmuOnTv(new EchoBaeApiCallback() {
			@Override
			public void deliverResponse(BaseResponse response) {
				handleResponse((RespDanmuOnTv) response);
			}
			public void handleResponse(RespDanmuOnTv resp) {
				onLoad(mListView);
				danmuRequest = null;
				// An empty bullet list is treated like no result: nothing is appended, and the
				// no-data view is shown only if the adapter is still empty.
				if (resp != null && resp.getResult() != null
						&& !((DanmuOnTv) resp.getResult()).getBullets().isEmpty()) {
					setData(mDataPage, mAdapter, mListView, 
							((DanmuOnTv) resp.getResult()).getBullets());
				} else {
					if (mNodataView != null && mAdapter != null)
						if (mAdapter.getCount() == 0)
							mNodataView.setVisibility(View.VISIBLE);
						else
							mNodataView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				onLoad(mListView);
				danmuRequest = null;
				// Undoes the increment made by load-more, so a failed fetch of page 3 leaves page
				// at 2 and the next load-more asks for 3 again.
				if (mDataPage.page > 0)
					mDataPage.page--;
				if (mNodataView != null && mAdapter != null)
					if (mAdapter.getCount() == 0)
						mNodataView.setVisibility(View.VISIBLE);
					else
						mNodataView.setVisibility(View.GONE);
			}
		}, tvId, mDataPage.page);
	}
}
