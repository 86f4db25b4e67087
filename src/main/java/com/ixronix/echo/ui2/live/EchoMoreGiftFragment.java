/*
 * Shows a more-gifts screen for the account passed in the activity intent under "user": a banner
 * image header, then optional ranking rows and a gift label as further list headers, then the gift
 * list in the adapter. initView builds the header and the adapter and starts requestGifts. The
 * response callback loads the banner image, calls addRankHeaders and addGiftHeader, and hands the
 * gifts to the adapter, so headers appear in the order they are added. A pull-to-refresh clears
 * the adapter, removes each label and fan header, and requests again, so every load rebuilds those
 * headers from scratch. At most one gift request is kept, in moreGiftsRequest.
 */
package com.ixronix.echo.ui2.live;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.Gift;
import com.ixronix.echo.data.model2.famous.GiftFans;
import com.ixronix.echo.data.model2.famous.RespMoreGifts;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.EchoBannerAdapter;
import com.ixronix.echo.ui.adapter.EchoGiftListAdapter;
import com.ixronix.echo.ui.adapter.holder.GiftFansHolder;
import com.ixronix.echo.ui.adapter.holder.GiftLableHolder;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.MViewPager;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多礼物
 */
public class EchoMoreGiftFragment extends EchoListFragment<EchoGiftListAdapter> {

    private ArrayList<Gift> gifts;
    private ArrayList<GiftFans> giftsRank;

    private FamousApi apiFamous;

    /**
     * Pending gift request. requestGifts clears any earlier one before sending, and the response
     * handler clears and nulls it when the result arrives.
     */
    private BaseRequest<RespMoreGifts> moreGiftsRequest;

    private MAccount user;
    private Bundle extras;

    /**
     * Holders whose item views are added as list headers by addRankHeaders and addGiftHeader. They
     * stay null until the first successful response, which is why the refresh handler null-checks
     * each one before removing its view.
     */
    private GiftLableHolder rankLabelHolder;
    private GiftLableHolder giftLabelHolder;
    private GiftFansHolder topFansHolder;//第一名
    private GiftFansHolder secondFansHolder;//第二名
    private GiftFansHolder thirdFansHolder;//第三名

    private EchoBannerAdapter bannerAdapter;
    private RelativeLayout bannerLayout;
    private MViewPager bannerPager;
    protected ArrayList<Banner> banners;

    /**
     * Placeholder height; initView overwrites it from the screen width before any banner view can
     * be built.
     */
    private int bannerHeight = DeviceInfo.PADDING * 12;

    private RelativeLayout headerLayout;

    private ImageView bannerImage;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Replaces the content view prepared by the superclass with the more-gift layout.
        this.mContentView = (android.view.ViewGroup) inflater.inflate(R.layout.echo_more_gift_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        setupTitle();
        gifts = new ArrayList<>();
        giftsRank = new ArrayList<>();
        // Keeps a 640:300 width-to-height ratio, multiplying before dividing to limit integer
        // rounding; for example, a 1080-pixel screen gives 1080 * 300 / 640 = 506.
        bannerHeight = DeviceInfo.SCREEN_WIDTH * 300 / 640;
        // requestGifts calls user.getId(), so the starting intent must carry a serializable
        // account under "user".
        user = (MAccount) getActivity().getIntent().getSerializableExtra("user");
        initHeader();
        // The banner header is added first, so it stays above the rank and gift headers that the
        // response handler appends later.
        mListView.addHeaderView(headerLayout);
        mAdapter = new EchoGiftListAdapter(this, user);
        mListView.setAdapter(mAdapter);
        requestGifts();
    }

    public void setupTitle() {
        mTopTitle.setText("更多礼物");
        mTopTitle.setTextColor(DeviceInfo.getAppContext().getResources().getColor(R.color.textcolor_6));
        mTopTitle.setTextSize(17);
        hideTopLine();
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the gift rows. The banner header is kept; only the label and fan headers
                // are removed below, since the next response adds them again.
                mAdapter.setData((List<Gift>) null);
                if (rankLabelHolder != null && rankLabelHolder.itemView != null) {
                    mListView.removeHeaderView(rankLabelHolder.itemView);
                }
                if (giftLabelHolder != null && giftLabelHolder.itemView != null) {
                    mListView.removeHeaderView(giftLabelHolder.itemView);
                }
                if (topFansHolder != null && topFansHolder.itemView != null) {
                    mListView.removeHeaderView(topFansHolder.itemView);
                }
                if (secondFansHolder != null && secondFansHolder.itemView != null) {
                    mListView.removeHeaderView(secondFansHolder.itemView);
                }
                if (thirdFansHolder != null && thirdFansHolder.itemView != null) {
                    mListView.removeHeaderView(thirdFansHolder.itemView);
                }
                requestGifts();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private View createBannerView() {

        bannerLayout = new RelativeLayout(getApplicationContext());
        bannerPager = new MViewPager(getApplicationContext(), 100);
        bannerLayout.addView(bannerPager);
        bannerLayout.setPadding(0, 0, 0, 0);
        bannerPager.getLayoutParams().height = bannerHeight;
        bannerPager.getLayoutParams().width = -1;
        // Marks the pager selected while a finger is down and clears the mark on up or cancel.
        // Returning false leaves the event to the pager, so swiping still reaches it.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setSelected(true);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setSelected(false);
                        break;
                    default:

                        break;
                }
                return false;
            }

        });
        return bannerLayout;
    }

    /**
     * Rebuilds the banner adapter from banners, destroying the previous adapter before a new one
     * is bound to the same pager. Does nothing while banners is null.
     */
    protected void updateBanner() {
        if (banners != null) {
            if (bannerAdapter != null) {
                bannerAdapter.destroy();
            }
            bannerAdapter = new EchoBannerAdapter(this, bannerPager);
            bannerAdapter.setBanners(banners);
            bannerPager.setAdapter(bannerAdapter);
            bannerAdapter.setViewPager((ViewPager) bannerPager);
            bannerAdapter.scheduleAutoScroll();
        }
    }

    public void onHeaderReady() {

    }

    public void initHeader() {
        headerLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.more_gift_banner_view, null);
        bannerImage = (ImageView) headerLayout.findViewById(R.id.banner_view);
    }

    private void noop() {
    }

    public void requestGifts() {
        if (apiFamous == null) {
            apiFamous = new FamousApi(mVolleyTag);
        }
        // A refresh can start while a load is pending; the earlier request is cleared before the
        // new one is stored.
        if (moreGiftsRequest != null) {
            moreGiftsRequest.clear();
        }
        addProgressBar();

        moreGiftsRequest = apiFamous.getGifts(new EchoBaeApiCallback() {
            @Override
            public void deliverResponse(BaseResponse baseRespone2) {
                handleGifts((RespMoreGifts) baseRespone2);
            }

            public void handleGifts(RespMoreGifts giftResp) {
                // Returns once the fragment is destroyed, before any view is touched.
                if (isDestroy) {
                    return;
                }
                // Ends the refresh state and drops the finished request before the result is
                // checked, so an empty result still stops the spinner.
                onLoad(mListView);
                if (moreGiftsRequest != null) {
                    moreGiftsRequest.clear();
                    moreGiftsRequest = null;
                }

                hideProgressBar();
                // A missing result leaves the list as it is. After a refresh, that means no gift
                // rows and no label or fan headers.
                if (giftResp == null || giftResp.getResult() == null) {
                    return;
                }
                if (giftResp.getResult().getBanner_image_url() != null) {
                    loadImage(giftResp.getResult().getBanner_image_url(), bannerImage, 0);
                }
                // Rank headers are added before the gift header, so the ranking sits above the
                // gift label. Each part is skipped when its list is null or empty.
                if (giftResp.getResult().getGifts_rank() != null && giftResp.getResult().getGifts_rank().size() > 0) {
                    giftsRank = giftResp.getResult().getGifts_rank();
                    addRankHeaders();
                }
                if (giftResp.getResult().getGifts() != null && giftResp.getResult().getGifts().size() > 0) {
                    // gifts is replaced only by a non-empty list, and the adapter then shows that
                    // list. After a refresh with an empty gift list, the adapter stays empty.
                    gifts = giftResp.getResult().getGifts();
                    addGiftHeader();
                    ((EchoGiftListAdapter) mAdapter).setData(gifts);
                    return;
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Resets only the progress bar and the refresh state. Headers removed by a refresh
                // stay removed until a later successful load.
                hideProgressBar();
                onLoad(mListView);
            }

        }, user.getId());
    }

    /**
     * Adds a rank label and one header per non-null entry, using at most the first three entries.
     * The label is added when any of those entries is non-null. For example, [A, null, C, D] gives
     * the label, A as top and C as third, and D is not shown; a single null entry adds nothing.
     */
    public void addRankHeaders() {
        if (giftsRank.size() >= 3) {
            if (giftsRank.get(0) != null || giftsRank.get(1) != null || giftsRank.get(2) != null) {
                rankLabelHolder = new GiftLableHolder(1);
                mListView.addHeaderView(rankLabelHolder.itemView);
            }
            if (giftsRank.get(0) != null) {
                topFansHolder = new GiftFansHolder(giftsRank.get(0));
                mListView.addHeaderView(topFansHolder.itemView);
            }
            if (giftsRank.get(1) != null) {
                secondFansHolder = new GiftFansHolder(giftsRank.get(1));
                mListView.addHeaderView(secondFansHolder.itemView);
            }
            if (giftsRank.get(2) != null) {
                thirdFansHolder = new GiftFansHolder(giftsRank.get(2));
                mListView.addHeaderView(thirdFansHolder.itemView);
            }
        } else if (giftsRank.size() == 2) {
            if (giftsRank.get(0) != null || giftsRank.get(1) != null) {
                rankLabelHolder = new GiftLableHolder(1);
                mListView.addHeaderView(rankLabelHolder.itemView);
            }
            if (giftsRank.get(0) != null) {
                topFansHolder = new GiftFansHolder(giftsRank.get(0));
                mListView.addHeaderView(topFansHolder.itemView);
            }
            if (giftsRank.get(1) != null) {
                secondFansHolder = new GiftFansHolder(giftsRank.get(1));
                mListView.addHeaderView(secondFansHolder.itemView);
            }
        } else if (giftsRank.size() == 1) {
            if (giftsRank.get(0) != null) {
                rankLabelHolder = new GiftLableHolder(1);
                mListView.addHeaderView(rankLabelHolder.itemView);
                topFansHolder = new GiftFansHolder(giftsRank.get(0));
                mListView.addHeaderView(topFansHolder.itemView);
            }
        } else {
            return;
        }
    }

    public void addGiftHeader() {
        if (gifts != null && gifts.size() > 0) {
            // Each call makes a new label holder. The refresh handler removes the previous
            // holder's view before the next load adds a new one.
            giftLabelHolder = new GiftLableHolder(2);
            mListView.addHeaderView(giftLabelHolder.itemView);
        }
    }

}
