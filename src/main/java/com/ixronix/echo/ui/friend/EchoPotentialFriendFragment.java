/*
 * Lists possible friends fetched page by page from AccountApi.getPossibleFriends in an XListView
 * with pull-to-refresh and load-more. Tapping a row opens the user info screen. initView hides the
 * top bar, puts a phone input panel into mOtherLayout and attaches an InviteFriendAdapter.
 * initListener wires clicks and paging and makes the first request. Paging lives in the base
 * class's mDataPage, a non-null mMobileRequest marks a request in flight, and setData hands each
 * page to the adapter. When a follow state changes, onEventMainThread(MAccount) copies it onto the
 * row last tapped.
 */
package com.ixronix.echo.ui.friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.Mplatform;
import com.ixronix.echo.data.model2.account.RespPlartform;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.InviteFriendAdapter;
import com.garvobex.widget.XListView;

public class EchoPotentialFriendFragment extends EchoListFragment<InviteFriendAdapter> {

    InviteFriendAdapter mAdapter;
    private AccountApi mApi;
    /**
     * Non-null only while a page request is in flight; both reply paths clear it, and onLoadMore
     * checks it so page requests never overlap.
     */
    private BaseRequest<RespPlartform> mMobileRequest;
    private int type;
    /**
     * 用户输入电话号码
     */
    ViewGroup mInputView;
    EditText mEt;
    Button mButton;
    /**
     * Told about view changes: code 2 after refreshDate, and code 3 with a prompt when the phone
     * input panel is shown.
     */
    protected ViewRefreshListener mRefreshViewListener;
    /**
     * Adapter index of the row last tapped, already adjusted for list headers; onEventMainThread
     * writes the follow state back into that row.
     */
    private int currentUserPosition;

    @Override
    protected void initBarView() {
        super.initBarView();
    }

    public void setRefreshListener(ViewRefreshListener l) {
        mRefreshViewListener = l;
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setVisibility(View.GONE);

        // The phone input panel is centered in mOtherLayout and is seen only when that layout is
        // visible.
        mInputView = (ViewGroup) inflate(R.layout.echo_address_input_phone, null);
        mEt = (EditText) mInputView.findViewById(R.id.et);
        mButton = (Button) mInputView.findViewById(R.id.btn);
        mNodataTv2.setVisibility(View.GONE);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOtherLayout.addView(mInputView, p);
        mAdapter = new InviteFriendAdapter(this, InviteFriendAdapter.InviteChannel.contact);
        mListView.setAdapter(mAdapter);
    }

    private void setIbRightLayout() {
        mIbRight.setVisibility(View.GONE);
        ImageView iv = new ImageView(getActivity());
        iv.setImageResource(R.drawable.icon_weixin_138_26);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.setMargins(0, 0, AppConfig.screenHeight, 0);
        mTopLayout.addView(iv, p);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        p1.addRule(RelativeLayout.BELOW, mTopLayout.getId());
        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) mListViewSearch.getLayoutParams();
        p2.addRule(RelativeLayout.BELOW, mTopLayout.getId());
    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        if (mRefreshViewListener != null) {
            // Code 2 goes to the listener after each base refresh.
            mRefreshViewListener.refreshView(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 如果plartform是电话号码,直接进入页面,没有就停留在输入页面
     */
    private boolean setInputOrList() {
        String phone = EchoUtils.getCurrentAccount().phone;
        // A phone such as "+8613800000000" fails isDigitsOnly because of the '+', so it shows the
        // input panel just as an empty phone does.
        if (StringUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
            mNodataView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mOtherLayout.setVisibility(View.VISIBLE);
            if (mRefreshViewListener != null) {
                // The listener gets code 3 with the prompt text, so the surrounding screen can
                // show it.
                mRefreshViewListener.refreshView(3, getString(R.string.input_phone_find));
            }
            return false;
        } else {
            mListView.setVisibility(View.VISIBLE);
            mOtherLayout.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public void initListener() {
        Logs.d("showFragment", "initListener");
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.d("showFragment", "setOnItemClickListener");
                try {
                    Logs.d("showFragment", "startActivity");
                    // Positions count list headers, so with one header a tap at position 1 maps to
                    // adapter index 0. Any exception thrown in this block is caught and logged
                    // instead of crashing.
                    Mplatform mplatform = mAdapter.getPlatformAt(position - mListView.getHeaderViewsCount());
                    MAccount ex = mplatform.getUser();
                    // Recorded before the null check, so it is updated even when the row has no
                    // user.
                    currentUserPosition = position - mListView.getHeaderViewsCount();
                    if (ex == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), EchoUserinfoActivity.class);
                    intent.putExtra("ABCEDEDE", ex);
                    startActivity(intent);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

        });
        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the first page: it resets paging, empties the
                // adapter, then fetches.
                mDataPage.reset();
                mAdapter.updateItems(null);
                getData();
            }

            @Override
            public void onLoadMore() {
                // While a request is in flight the page counter is not advanced, so that load-more
                // gesture does nothing.
                if (mMobileRequest == null) {
                    mDataPage.page++;
                    getData();
                }
            }
        });
        getData();
    }

    void getData() {
        if (mApi == null) {
            mApi = new AccountApi(mVolleyTag);
        }
        // A pending request is released before it is replaced.
        if (mMobileRequest != null) {
            mMobileRequest.release();
        }
        addProgressBar();
        // The current mDataPage.page is sent as the page to fetch. Both callbacks call onLoad to
        // end the list's refresh or load-more indicator.
        mMobileRequest = mApi.getPossibleFriends(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                handleResponse((RespPlartform) baseResponse);
            }

            public void handleResponse(RespPlartform object) {
                // A reply arriving after the fragment is destroyed is dropped before it touches
                // any view.
                if (isDestroy) {
                    return;
                }
                onLoad(mListView);
                if (mMobileRequest != null) {
                    mMobileRequest.release();
                    mMobileRequest = null;
                }
                // A missing result at any level is passed on as null, leaving the empty or
                // end-of-list handling to setData.
                if (object == null || object.getResult() == null || object.getResult().getData() == null) {
                    setData(mDataPage, mAdapter, mListView, null);
                    return;
                }

                for (Mplatform platform : object.getResult().getData()) {
                    // Each entry is tagged with the mobile platform type, as a string, before it
                    // reaches the adapter.
                    platform.setPlatform(AccountApi.PlatformType.mobile + "");
                }
                setData(mDataPage, mAdapter, mListView, object.getResult().getData());

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoad(mListView);
                // On error the request is only forgotten, not released, and a null page is passed
                // on.
                mMobileRequest = null;
                setData(mDataPage, mAdapter, mListView, null);
            }
        }, mDataPage.page);


    }

    public void refresh() {
        // Does the same as pull-to-refresh, for callers outside the list.
        mDataPage.reset();
        mAdapter.updateItems(null);
        getData();
    }

    public void onEventMainThread(MAccount item) {
        int followState = item.getIs_follow();
        // Works on the stored index, so it assumes the list has not been reloaded since that row
        // was tapped.
        mAdapter.getPlatformAt(currentUserPosition).setIs_follow(followState);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(PlayResult result) {

    }
}
