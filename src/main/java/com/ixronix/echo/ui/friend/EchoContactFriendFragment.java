/*
 * Lists the friends AccountApi returns for the mobile platform, page by page, with pull-to-refresh
 * and load-more. initView hides the top bar, adds a phone-input layout to mOtherLayout and
 * attaches a ContactInviteAdapter; initListener then wires row taps, refresh and load-more and
 * loads the first page. getData keeps one request in mMobileRequest, tags each returned platform
 * as mobile, posts the friend count on the event bus and hands the page to the base setData. A
 * tapped row opens EchoUserinfoActivity, and its position is remembered so a later MAccount event
 * can update that row's follow state.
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
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.Mplatform;
import com.ixronix.echo.data.model2.account.RespPlartform;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.ContactInviteAdapter;
import com.garvobex.widget.XListView;

import java.util.List;

/**
 * 通讯录好友 fragment
 *
 */
public class EchoContactFriendFragment extends EchoListFragment<ContactInviteAdapter> {

    /**
     * The request in flight; while non-null, load-more does nothing, and it is cleared when a
     * response or error arrives.
     */
    private BaseRequest<RespPlartform> mMobileRequest;


    ContactInviteAdapter mAdapter;
    ViewGroup mInputView;
    EditText mEt;
    Button mButton;
    private AccountApi mApi;
    private DataChangeListener mDataChangeListener;


    /**
     * Told by refreshDate with code 2 and by setInputOrList with code 3 plus a prompt string.
     */
    protected ViewRefreshListener mRefreshViewListener;


    @Override
    protected void initBarView() {
        super.initBarView();
    }

    public void setRefreshListener(ViewRefreshListener refreshListener) {
        mRefreshViewListener = refreshListener;
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setVisibility(View.GONE);
        // The phone-input layout is centered in mOtherLayout and becomes visible only when
        // setInputOrList finds no usable phone number.
        mInputView = (ViewGroup) inflate(R.layout.echo_address_input_phone, null);
        mEt = (EditText) mInputView.findViewById(R.id.et);
        mButton = (Button) mInputView.findViewById(R.id.btn);
        mNodataTv2.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOtherLayout.addView(mInputView, rlp);
        mAdapter = new ContactInviteAdapter(this, ContactInviteAdapter.InviteSource.contact);
        mListView.setAdapter(mAdapter);
    }


    /**
     * Replaces the right button with an image on the right of the top bar and moves both list
     * views below the top bar.
     */
    private void setIbRightLayout() {
        mIbRight.setVisibility(View.GONE);

        ImageView imageButton = new ImageView(getActivity());
        imageButton.setImageResource(R.drawable.icon_weixin_138_26);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parm.setMargins(0, 0, AppConfig.screenHeight, 0);
        mTopLayout.addView(imageButton, parm);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ((RelativeLayout.LayoutParams) mListView.getLayoutParams()).addRule(RelativeLayout.BELOW, mTopLayout.getId());
        ((RelativeLayout.LayoutParams) mListViewSearch.getLayoutParams()).addRule(RelativeLayout.BELOW, mTopLayout.getId());

    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        if (mRefreshViewListener != null) {
            mRefreshViewListener.refreshView(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private boolean setInputOrList() {
        final MAccount account = EchoUtils.getCurrentAccount();
        // The phone counts only when non-empty and all digits, so a value such as "12a4" fails;
        // then the input layout shows and false is returned, otherwise the list shows and true is
        // returned.
        if (!StringUtils.isEmpty(account.phone) && TextUtils.isDigitsOnly(account.phone)) {
            //有手机号
            mListView.setVisibility(View.VISIBLE);
            mOtherLayout.setVisibility(View.GONE);
            return true;
        } else {
            mNodataView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mOtherLayout.setVisibility(View.VISIBLE);
            if (mRefreshViewListener != null) {
                mRefreshViewListener.refreshView(3, getString(R.string.input_phone_find));
            }
            return false;
        }
    }

    @Override
    public void initListener() {
        Logs.d("showFragment", "initListener");
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                Logs.d("showFragment", "setOnItemClickListener");
                try {
                    Logs.d("showFragment", "startActivity");
                    // Positions include list headers, so with one header a tap at position 3 reads
                    // adapter item 2.
                    final MAccount user = mAdapter.getPlatformAt(position - mListView.getHeaderViewsCount()).getUser();
                    // Stored before the null-user check, so it stays set even when no activity
                    // opens.
                    currentUserPosition = position - mListView.getHeaderViewsCount();
                    if (user == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), EchoUserinfoActivity.class);
                    // EchoUserinfoActivity must read the user under this same extra key.
                    intent.putExtra("ABCEDEDE", user);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Restarts from the first page: the page is reset, the remembered row cleared and
                // the list emptied before reloading.
                mDataPage.reset();
                currentUserPosition = -1;
                mAdapter.replaceItems(null);
                getData();
            }

            @Override
            public void onLoadMore() {

                // Skips while a request is pending, so the page number advances only when a new
                // request can start.
                if (mMobileRequest == null) {
                    mDataPage.page++;
                    getData();
                }
            }
        });
        // The first page loads as soon as the listeners are in place.
        getData();
    }


    private int type;


    void getData() {
        // Created on first use with mVolleyTag.
        if (mApi == null) {
            mApi = new AccountApi(mVolleyTag);
        }
        // An earlier request is released before the new one is stored in its place.
        if (mMobileRequest != null) {
            mMobileRequest.release();
        }

        addProgressBar();
        mMobileRequest = mApi.getFriends(new ResponseListener<RespPlartform>() {

            @Override
            public void deliverResponse(RespPlartform response) {
                handleResponse(response);
            }

            public void handleResponse(final RespPlartform response) {
                // After the fragment is destroyed the callback returns before touching any view.
                if (isDestroy) return;
                onLoad(mListView);
                if (mMobileRequest != null) {
                    mMobileRequest.release();
                    mMobileRequest = null;
                }

                // A missing response, result or data list ends paging instead of appending
                // anything.
                if (response != null && response.getResult() != null && response.getResult().getData() != null) {
                    for (Mplatform plaltform : response.getResult().getData()) {
                        // Each platform is tagged with the mobile platform type as a string.
                        plaltform.setPlatform(AccountApi.PlatformType.mobile + "");
                    }

                    EchoResult.MCount count = response.getResult().getCount();
                    // The server's count is posted as a REFRESH_MY_FRIEND_NUM event carrying the
                    // count as its tag.
                    MEchoEventBusEntity echoEntry = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_MY_FRIEND_NUM);
                    echoEntry.setTag(count);
                    echoEntry.post();
                    setData(mDataPage, mAdapter, mListView, response.getResult().getData());

                } else {
                    mListView.setHasMoreData(false);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy) return;
                onLoad(mListView);
                // On error paging stops: the request is dropped and no more data is reported until
                // a refresh.
                mMobileRequest = null;
                mListView.setHasMoreData(false);
            }
        }, AccountApi.PlatformType.mobile, mDataPage.page);

    }


    @Override
    public void onEventMainThread(PlayResult result) {
    }

    /**
     * Same steps as a pull-to-refresh, for callers outside the list.
     */
    public void refresh() {
        mDataPage.reset();
        currentUserPosition = -1;
        mAdapter.replaceItems(null);
        getData();
    }

    /**
     * listener data ischanged
     *
     */
    public interface DataChangeListener {
        void dataChanged(boolean isDataChanged);
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    /**
     * Adapter index of the last tapped row, or -1 for none; reset by both refresh paths.
     */
    private int currentUserPosition = -1;


    public void onEventMainThread(MAccount account) {
        // Ignores the event when no row is remembered or the list has since shrunk below that
        // index.
        if (currentUserPosition < 0 || currentUserPosition >= mAdapter.getCount()) {
            return;
        }
        int follow = account.getIs_follow();
        // Copies the account's follow flag onto the remembered row and redraws the list.
        mAdapter.getPlatformAt(currentUserPosition).setIs_follow(follow);
        mAdapter.notifyDataSetChanged();
    }
}
