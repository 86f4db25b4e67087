/*
 * Draws the gift-rank row at the top of the comment list as a horizontal list of givers, with a
 * button for sending a gift. setData takes the rank cached on the voice details, or fetches it
 * once and caches it there. The adapter is created in onAttach, so attach must come before any
 * render. The button opens the gift sheet for a logged-in user and the login screen otherwise.
 */
package com.ixronix.echo.ui.sound;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.data.model2.user.RespRankUsers;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.channel.EchoGiftBottomFragment;
import com.ixronix.echo.ui.channel.GiftRankItemHolder;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;

public class MusicCommentGiftHolder extends BaseMusicDetailsHolder<MusicCommentGiftHolder.GiftData> {

    private static final int SIZE = 5;
    /**
     * One fifth of the screen width, computed once when the class loads; for example, 1080 px
     * gives 216 px.
     */
    private static final int ITEM_WIDTH = ViewUtils.getWidth() / SIZE;
    private BaseTextView mTitleTv;
    private BaseTextView mActionTv;
    private RecyclerView mRecyclerView;
    private BaseRVAdapter mAdapter;
    private LinearLayout mRankContainer;

    private RelativeLayout mLabelRl;

    public MusicCommentGiftHolder() {
        super();
    }

    public MusicCommentGiftHolder(ViewGroup parent, int layout) {
        super(parent, layout);
        initView();
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // A fresh adapter on each attach maps rank users, keyed by class name, to the shared rank
        // item holder.
        mAdapter = new BaseRVAdapter(context);
        mAdapter.build(MRankUser.class.getName(), new GiftRankItemHolder());
        LinearLayoutManager manager = new LinearLayoutManager(context.getActivity(), LinearLayoutManager.HORIZONTAL,
                false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(GiftData data) {
        super.setData(data);
        MVoiceDetails details = data.voiceDetails;
        // Without details there is nothing to rank, so the list is hidden.
        if (details == null) {
            showOrHide(false);
        } else {
            EchoResult resp = details.getGiftRank();
            // The rank is cached on the details object, so binding the same details again draws at
            // once without a new request.
            if (resp == null) {
                loadGiftRank(details);
            } else {
                renderUI();
            }
        }
    }

    protected void loadGiftRank(final MVoiceDetails details) {
        // Asks for the first page of 20 givers on an io thread and delivers the result on the main
        // thread.
        RetrofitApi.create2(ApiSound.class)
                .getGiftRank(details.getId(), 1, 20)
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespRankUsers>() {
                    @Override
                    public void deliverResponse(RespRankUsers resp) {
                        if (resp != null && resp.getResult() != null) {
                            // The result is cached even if this holder has since moved on, so the
                            // next bind of these details skips the request.
                            details.setGiftRank(resp.getResult());
                            // The holder may have been recycled for another sound while the
                            // request ran; this identity check keeps a late reply from drawing the
                            // wrong sound's givers.
                            if (getData() != null && getData().voiceDetails == details) {
                                renderUI();
                            }
                        }
                    }

                    // On error the rank stays null, so the next bind of these details tries the
                    // request again.
                    @Override
                    public void onErrorResponse(ApiException error) {

                    }
                });
    }

    private void renderUI() {
        // Called only after setData has confirmed the details and their gift rank are present.
        ArrayList<MRankUser> users = getData().voiceDetails.getGiftRank().getList();
        if (CollectionUtils.isEmpty(users)) {
            showOrHide(false);
        } else {
            showOrHide(true);
            mAdapter.setData(users);
        }
    }

    private void showOrHide(final boolean isShow) {
        if (isShow) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the list does not jump when the
            // rank arrives or is empty.
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    public void showGiftList() {
        if (AccountManager.isLoggedIn(AppConfig.getApplication())) {
            ApiRequests.byType("6003");
            // Opens the gift sheet for the bound sound, tagged with the sheet's class name in the
            // activity's fragment manager.
            EchoGiftBottomFragment.newInstance(getData().voiceDetails)
                    .show(mContext.getActivity().getSupportFragmentManager(),
                            EchoGiftBottomFragment.class.getName());
        } else {
            // A guest is sent to log in instead of getting the gift sheet.
            EchoLoginActivity.open(mContext.getActivity());
        }
    }

    private void initView() {
        mLabelRl = (RelativeLayout) findViewById(R.id.label_rl);
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
        mActionTv = (BaseTextView) findViewById(R.id.action_tv);
        mRankContainer = (LinearLayout) findViewById(R.id.rank_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTitleTv.setText(R.string.echo_tv_gift_rank);
        mActionTv.setText(R.string.music_detail_item_give_gift);
        mActionTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_music_details_gift, 0, 0, 0);
        mActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftList();
            }
        });
    }

    @Override
    public void clear() {
        super.clear();
        // The adapter exists only after onAttach, so clear can run safely on a holder that was
        // never attached.
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.music_details_gift_rank_;
    }

    /**
     * Zero side margins let this row span the full width, unlike other detail holders.
     */
    @Override
    public int marginLeft() {
        return 0;
    }

    @Override
    public int marginRight() {
        return 0;
    }

    /**
     * Wraps the details so the list adapter has a class of its own to map to this holder.
     */
    public static class GiftData {
        MVoiceDetails voiceDetails;

        public GiftData(MVoiceDetails details) {
            this.voiceDetails = details;
        }
    }
}
