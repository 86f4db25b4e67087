/*
 * Shows one event's detail screen: a header with the event text or HTML, a preview image, counts,
 * a demo sound, a prize section and sort tabs, above a staggered list of submitted entries fetched
 * ten per page. Each fetch calls getApi().getEvent with the event id from the "id" argument, a
 * page number and a sort order. setDataToAdapter caches the entries per order in mDatas, advances
 * mPages and pushes the current order's list into the adapter, and the same response refreshes the
 * header through setInfo and setAward. Tabs, pull-to-refresh, load-more, publish events and
 * resumes all lead to loadData or refreshHead. Each of these is guarded by its own pending-request
 * field, so only one of each runs at a time.
 */
package com.ixronix.echo.ui2.huodong;

import android.annotation.SuppressLint;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.image.activity.AlbumGalleryActivity;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.huodong.Draw;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.huodong.Prize;
import com.ixronix.echo.data.model2.huodong.RespHuoDong;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.EventAdapter;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.channel.FillAddressInfoActivity;
import com.ixronix.echo.ui2.channel.JoinAwardDialog;
import com.ixronix.echo.comm.EchoUtils;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.AdjustableImageView;
import com.garvobex.widget.StaggeredListView;
import com.garvobex.widget.XListView;

import java.util.ArrayList;

public class EventDetailFragment extends EchoBaseFragment {
    private EventAdapter mAdapter;
    private EventApi mApiEvent;

    private StaggeredListView mListView;
    private View mShareView;

    private TextView mTvContent;
    private WebView mContentWebView;
    private AdjustableImageView mIvImage;
    private TextView mVoiceNumTv;
    private TextView mJoinNumTv;

    private View mLSound;
    private ImageView mSoundPicIv;
    private TextView mSoundNameTv;
    private TextView mTvSoundContent;
    private ImageView mIvPlay;

    private View mLHeader;
    private RadioGroup mTabs;
    private View mAddSound;
    private RadioButton mMyRb;
    private String mEventId = "";
    private MEvent mEvent;

    /**
     * Entries cached per sort order key (1, 2 or 4, matching the tab switch in initListener). A
     * null or empty entry means that tab has nothing loaded yet and will fetch when selected.
     */
    private SparseArrayCompat<ArrayList<MEventContent>> mDatas = new SparseArrayCompat();
    /**
     * Next page to request for each order. It is bumped to page + 1 after every non-empty
     * response, so once page 1 of order 2 arrives it holds 2 and the next load-more asks for page
     * 2.
     */
    private SparseIntArray mPages = new SparseIntArray();
    /**
     * Current sort order; it starts at 2, the same value the hot tab sets.
     */
    private int mOrder = 2;
    /**
     * Counts resumes so that onResume can skip the first one, which follows initView's own load.
     */
    private int mResumeCount = 0;
    /**
     * Set from each response that carries an event. refreshHead does nothing while it is null, and
     * setAward hides the prize section when it is null.
     */
    public Draw mDraw;
    /**
     * 抽奖
     */
    private BaseRequest mChoujiangRequest;

    /**
     * Root of the prize section, null until setAward first inflates the stub; that null check
     * keeps the stub from being inflated twice.
     */
    private LinearLayout mLAward;
    private LinearLayout mLGifts;
    private Button mBtnAward;
    private ViewStub mStubAward;
    private TextView mTvAwardMessage;

    /**
     * 奖品列表
     */
    private ArrayList<Prize> mPrizes;

    @Override
    protected void createView(LayoutInflater layoutInflater) {
        super.createView(layoutInflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_huodong_detail, null);
        // The header is inflated on its own because initView adds it to the list with
        // addHeaderView; it stays GONE until setInfo has an event to show.
        mLHeader = inflate(R.layout.header_huodong_detail, null);
        mLHeader.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        // Every tab order starts at page 1. SparseIntArray returns 0 for a missing key, which
        // would make loadData request page 0 and skip the progress bar.
        mPages.put(1, 1);
        mPages.put(2, 1);
        mPages.put(4, 1);
        mListView = (StaggeredListView) findViewById(R.id.listview);
        mListView.addHeaderView(mLHeader);
        mTvContent = (TextView) mLHeader.findViewById(R.id.tv_content);
        mContentWebView = (WebView) mLHeader.findViewById(R.id.content_webview);
        mIvImage = (AdjustableImageView) mLHeader.findViewById(R.id.iv_image);
        mVoiceNumTv = (TextView) mLHeader.findViewById(R.id.channel_voice_num);
        mJoinNumTv = (TextView) mLHeader.findViewById(R.id.channel_join_num);
        mLSound = mLHeader.findViewById(R.id.l_sound);
        mSoundPicIv = (ImageView) mLHeader.findViewById(R.id.sound_head_iv);
        mIvPlay = (ImageView) mLHeader.findViewById(R.id.sound_play_iv);
        mSoundNameTv = (TextView) mLHeader.findViewById(R.id.sound_name);
        mTvSoundContent = (TextView) mLHeader.findViewById(R.id.tv_sound_content);
        mShareView = mLHeader.findViewById(R.id.share_btn);
        mTabs = (RadioGroup) mLHeader.findViewById(R.id.rg);
        mMyRb = (RadioButton) mLHeader.findViewById(R.id.fragment_huodong_detail_my_rb);
        mAddSound = mContentView.findViewById(R.id.v_add);
        // Needs an arguments Bundle holding "id"; a null getArguments() would throw here.
        mEventId = getArguments().getString("id");
        // mEvent is still null at this point; the adapter receives the event later through
        // setEvent once the first response arrives.
        mAdapter = new EventAdapter(this, mEvent);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private EventApi getApi() {
        // Created on first use and then reused, so every request carries the fragment's
        // mVolleyTag.
        if (mApiEvent == null) {
            mApiEvent = new EventApi(mVolleyTag);
        }
        return mApiEvent;
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case PUBLISH_HUODONG:
                // The mine tab is hidden unless the user has joined, so a fresh publish reveals
                // it. Checking it fires the tab listener, which switches mOrder to 4 and loads
                // when that tab is empty.
                mMyRb.setVisibility(View.VISIBLE);
                mMyRb.setChecked(true);
                // When the tab already holds entries, the listener only redisplays them, so this
                // call fetches from the server using the page stored for that order.
                if (!SettingsUtils.isCollectionEmpty(mDatas.get(mOrder))) {
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        // Only the demo sound's button is updated, and only when that sound has a source. It shows
        // stop while that same sound is playing, and start otherwise, including while a different
        // sound plays.
        if (mEvent != null && mEvent.demo_sound != null) {
            MVoiceDetails voice = mEvent.demo_sound;
            if (voice != null && !StringUtils.isEmpty(voice.getSource())) {
                if (result.isPlaying() && MusicManager.isCurrentVoice((SoundItem) voice)) {
                    mIvPlay.setImageResource(R.drawable.round_disk_player_stop);
                } else {
                    mIvPlay.setImageResource(R.drawable.round_disk_player_start);
                }
            }
        }
        // The base handler runs only when the assistant libraries are installed; otherwise the
        // shared player progress bar and right button are hidden.
        if (EchoUtils.checkAssistantLibrariesIsInstall(AppConfig.getApplication())) {
            super.onEventMainThread(result);
        } else {
            if (mPlayProgressbar != null) mPlayProgressbar.setVisibility(View.GONE);
            if (mIbRight != null) mIbRight.setVisibility(View.GONE);
        }
    }

    private void refreshData() {
        // Only the current order is reset to page 1, so other tabs keep their cached lists and
        // pages. The first page that comes back then replaces this order's list in
        // setDataToAdapter.
        mAdapter.style = 1;
        mPages.put(mOrder, 1);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.d(tag + " onresume ");
        if (mAdapter != null) {
            mAdapter.resumeImageLoading();
        }
        // The first resume follows initView, which has already started a full load. Only later
        // resumes re-fetch the header, and the counter grows in both branches.
        if (mResumeCount > 0) {
            refreshHead();
            mResumeCount++;
        } else {
            mResumeCount++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logs.d(tag + " onpause ");
        if (mAdapter != null) {
            mAdapter.pauseImageLoading();
        }
    }

    private void setTab() {
        // May pass null when the current order has never loaded, for example after a failed first
        // request.
        mAdapter.replaceItems(mDatas.get(mOrder));
    }

    /**
     * Non-null while a list request is pending. loadData returns early in that case, which also
     * keeps load-more from stacking requests.
     */
    private BaseRequest mRequestGetChannelInfo;

    private void loadData() {
        if (mRequestGetChannelInfo != null) return;
        // Order and page are captured now, so the response lands in the tab that asked for it even
        // if the user switches tabs before it arrives.
        final int order = mOrder;
        final int page = mPages.get(order);
        // Only first-page loads show the progress bar.
        if (page == 1) {
            addProgressBar();
        }
        mRequestGetChannelInfo = getApi().getEvent(new ResponseListener<RespHuoDong>() {
            @Override
            public void deliverResponse(RespHuoDong response) {
                // A response arriving after the fragment is destroyed is dropped before it touches
                // any view.
                if (isDestroy) return;
                mRequestGetChannelInfo = null;
                setDataToAdapter(response.getResult(), page, order);
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the refresh and load-more indicators stop and the current tab's
                // cached entries are shown again. The page counter is not advanced, so the next
                // load retries the same page.
                hideProgressBar();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                mRequestGetChannelInfo = null;
                setTab();
            }
        }, mEventId, page, 10, order);

    }

    /**
     * Pending header refresh; it guards refreshHead against overlapping calls, separately from the
     * list request.
     */
    BaseRequest refreshHeadReq;

    private void refreshHead() {
        // Without draw data there is no prize state to refresh, so the resume skips the network.
        if (mDraw == null) return;
        if (refreshHeadReq != null) return;
        int order = mOrder;
        // Fetches page 1 of the current order but reads only event, draw and prize, leaving the
        // list, mDatas and mPages unchanged.
        refreshHeadReq = getApi().getEvent(new ResponseListener<RespHuoDong>() {
            @Override
            public void deliverResponse(RespHuoDong response) {
                if (isDestroy) return;
                refreshHeadReq = null;
                RespHuoDong.HuoDongResult result = response.getResult();
                if (result != null && result.event != null) {
                    mEvent = result.event;
                    mAdapter.setEvent(mEvent);
                    mDraw = result.draw;
                    mPrizes = result.prize;
                    setInfo(result.hasJoin());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                refreshHeadReq = null;
            }
        }, mEventId, 1, 10, order);

    }

    private void setDataToAdapter(RespHuoDong.HuoDongResult result, int page, int order) {
        // The indicators stop before the null check, so a null result still ends the spinners.
        hideProgressBar();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if (result == null) return;
        // The header is refreshed whenever the response carries an event, on load-more pages as
        // well as first pages.
        if (result.event != null) {
            mEvent = result.event;
            mAdapter.setEvent(mEvent);
            mDraw = result.draw;
            mPrizes = result.prize;
            setInfo(result.hasJoin());
        }
        ArrayList<MEventContent> datas = result.event_content;
        // An empty page turns off load-more and returns before setTab, so the adapter keeps what
        // it showed and the page counter does not advance.
        if (SettingsUtils.isCollectionEmpty(datas)) {
            mListView.setPullLoadEnable(false);
            return;
        }
        mListView.setPullLoadEnable(true);
        for (MEventContent data : datas) {
            if (data != null && data.content != null) {
                data.content = StringUtils.replaceEnter(data.content);
            }
        }
        // Page 1 replaces the cached list; later pages append to it, or become the list if none is
        // cached. For example, 10 cached entries plus 10 from page 2 give 20, and mPages for that
        // order becomes 3.
        if (page == 1) {
            mDatas.put(order, datas);
        } else {// 加载更多
            ArrayList<MEventContent> tempDatas = mDatas.get(order);
            if (tempDatas != null) {
                tempDatas.addAll(datas);
                datas = tempDatas;
            }
            mDatas.put(order, datas);
        }
        mPages.put(order, page + 1);
        setTab();
    }

    @SuppressLint("NewApi")
    public void setInfo(boolean hasJoin) {
        // Only the event views are guarded; setAward and the mine-tab visibility run even when no
        // event has arrived.
        if (mEvent != null) {
            if (!StringUtils.isEmpty(mEvent.preview_pic)) {
                ImageLoadUtils.loadImage(mEvent.preview_pic, mIvImage, 0);
            }
            // Each count is rendered through getHtmlString, with the number in green and the label
            // in the app text color.
            mVoiceNumTv.setText(StringUtils.getHtmlString("" + mEvent.getSoundCount(),
                    getString(R.string.campaign_vocal_num), "#00AE05", AppConstants.TEXT_COLOR));
            mJoinNumTv.setText(StringUtils.getHtmlString("" + mEvent.getUserCount(),
                    getString(R.string.channel_participants_num), "#00AE05", AppConstants.TEXT_COLOR));
            final MVoiceDetails voice = mEvent.demo_sound;
            if (voice != null) {
                mLSound.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(voice.getPic_100(), mSoundPicIv, R.drawable.image_loading_default);
                mSoundNameTv.setText(voice.getName());
                if (voice.getUser() != null) {
                    mTvSoundContent.setVisibility(View.VISIBLE);
                    mTvSoundContent.setText(voice.getUser().getName());
                } else {
                    mTvSoundContent.setVisibility(View.GONE);
                }
                if (StringUtils.isEmpty(voice.getSource())) {
                    mIvPlay.setVisibility(View.GONE);
                } else {
                    mIvPlay.setVisibility(View.VISIBLE);
                }

                // The listener re-reads mEvent.demo_sound at click time, so it opens whatever demo
                // sound the latest response set.
                mLHeader.findViewById(R.id.voice_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEvent.demo_sound != null) {
                            EchoMusicDetailsActivity.open(EventDetailFragment.this, mEvent.demo_sound);
                        }
                    }
                });
            } else {
                mLSound.setVisibility(View.GONE);
            }

            setTitle(mEvent.title);
            // Only content that starts exactly with "<html>" goes to the WebView; anything else,
            // including HTML without that prefix, is shown as plain text.
            if (mEvent.content != null && mEvent.content.startsWith("<html>")) {
                mContentWebView.loadData(mEvent.content, "text/html; charset=UTF-8", null);
                mContentWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logs.timeConsuming(url, mInitTime);
                        if (PushRouter.parse(url).shouldOpenWebView()) {
                            EchoWebviewActivity.open(getActivity(), "", url);
                        }
                        return true;
                    }
                });
                mTvContent.setVisibility(View.GONE);
                mContentWebView.setVisibility(View.VISIBLE);
            } else {
                mTvContent.setText(mEvent.content);
                mTvContent.setVisibility(View.VISIBLE);
                mContentWebView.setVisibility(View.GONE);
            }
            // The first event to arrive reveals the header that createView hid.
            if (mLHeader.getVisibility() != View.VISIBLE) {

                mLHeader.setVisibility(View.VISIBLE);
            }
            // Once the event is expired, the add button is hidden, so no new entry can be started
            // from this screen.
            mAddSound.setVisibility(mEvent.isExpire() ? View.GONE : View.VISIBLE);
        }
        setAward();
        // The mine tab is shown only when the response reports that the user has joined.
        mMyRb.setVisibility(hasJoin ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否有奖
     */
    private void setAward() {
        // With no draw the section is hidden if it was ever inflated, and it is never inflated at
        // all.
        if (mDraw == null) {
            if (mLAward != null) mLAward.setVisibility(View.GONE);
            return;
        }
        if (mLAward == null) {
            mStubAward = (ViewStub) mLHeader.findViewById(R.id.stub_award);
            mLAward = (LinearLayout) mStubAward.inflate();
            mLGifts = (LinearLayout) mLHeader.findViewById(R.id.l_gifts);
            mBtnAward = (Button) mLHeader.findViewById(R.id.btn_award);
            mTvAwardMessage = (TextView) mLHeader.findViewById(R.id.tv_award_try);
        }
        mLAward.setVisibility(View.VISIBLE);
        updateAwardStatus(mDraw);

        ArrayList<Prize> prizes = mPrizes;
        // Prize rows are rebuilt from scratch on every call, so repeated setInfo calls do not
        // duplicate them.
        mLGifts.removeAllViews();
        if (!SettingsUtils.isCollectionEmpty(prizes)) {
            for (Prize prize : prizes) {
                View item = LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_award, null);
                mLGifts.addView(item);
                ImageView ivCover = (ImageView) item.findViewById(R.id.iv_cover);
                TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
                TextView tvProvider = (TextView) item.findViewById(R.id.tv_provider);
                TextView tvDescription = (TextView) item.findViewById(R.id.tv_description);
                ImageLoadUtils.loadImage(prize.pic, ivCover, R.drawable.pic_sound_default);
                tvTitle.setText(prize.title);
                // Only prizes with a picture open the gallery on tap; the picture URL travels in
                // the view tag under R.id.data.
                if (!TextUtils.isEmpty(prize.pic)) {
                    ivCover.setTag(R.id.data, prize.pic);
                    ivCover.setOnClickListener(mImageClickListener);
                }
                tvProvider.setText(StringUtils.getHtmlString(new String[] {getString(R.string.because),
                        getString(R.string.official_provide)}, new String[] {prize.provider}, "#00AE05"));
                // A finished prize shows only its total; otherwise the total and the count handed
                // out are both shown, each with the units suffix.
                if (prize.isOver()) {
                    tvDescription.setText(StringUtils.getHtmlString(new String[] {getString(R.string.total_),
                            getString(R.string.gift_all_picked)},
                            new String[] {prize.total + getString(R.string.campaign_gifts_units_part)}, "#00AE05"));
                } else {
                    tvDescription.setText(StringUtils.getHtmlString(new String[] {getString(R.string.total_),
                                    getString(R.string.gift_had), getString(R.string.picked)},
                            new String[] {prize.total + getString(R.string.campaign_gifts_units_part),
                                    prize.give + getString(R.string.campaign_gifts_units_part)}, "#00AE05"));
                }
            }
        }
    }

    private View.OnClickListener mImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the URL that setAward stored and passes it to the gallery as the key of a
            // LocalMediaFile.
            String url = (String) v.getTag(R.id.data);
            LocalMediaFile file = new LocalMediaFile();
            file.setKey(url);
            AlbumGalleryActivity.show(getActivity(), file);
        }
    };

    private void updateAwardStatus(final Draw draw) {
        int status = draw.getStatus();
        String awardMessage = draw.draw_text;
        boolean clickable = true;

        int text = R.string.had_pulled;
        int textColor = 0xff18bc8a;
        int bg = R.drawable.button_disable_rounded;
        // Statuses -2 (ended), 0 (already drawn) and 2 (not won) get red message text and a button
        // that cannot be clicked. Status 10 (won) gets a clickable red button. Statuses 11 and 12
        // get a red button that cannot be clicked. Any other value, including -1, gets the blue
        // join-and-draw button and stays clickable.
        switch (status) {
            case -2:
                text = R.string.campaign_sweepstakes_ended;
                clickable = false;
                textColor = 0xffc24051;
                break;
            case 0:
                text = R.string.had_pulled;
                clickable = false;
                textColor = 0xffc24051;
                break;

            case 2:
                text = R.string.campaign_has_not_won;
                clickable = false;
                textColor = 0xffc24051;
                break;

            case 10:
                text = R.string.campaign_has_won;
                bg = R.drawable.button_red_rounded;

                break;

            case 11:
                text = R.string.campaign_prepare_gifts;
                clickable = false;
                bg = R.drawable.button_red_rounded;
                break;

            case 12:
                text = R.string.gift_sended;
                clickable = false;
                bg = R.drawable.button_red_rounded;

                break;

            default:
                text = R.string.campaign_join_and_lottery;
                bg = R.drawable.button_blue_rounded;
                break;
        }

        int drawable = 0;
        // Only clickable states get the gift icon and a listener, and that listener acts only on
        // 10, opening the address form, and on -1, joining the draw. Non-clickable states clear
        // the listener, so an earlier one cannot fire.
        if (clickable) {
            final String eventId = draw.event_id;
            mBtnAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 10) {
                        if (getActivity() == null) return;
                        FillAddressInfoActivity.open(getActivity(), eventId);
                    } else if (status == -1) {
                        // A draw without its own event id falls back to this fragment's event id
                        // before joining.
                        if (TextUtils.isEmpty(draw.event_id)) {
                            draw.event_id = mEventId;
                        }
                        join(draw);
                    }
                }
            });
            drawable = R.drawable.ic_gift_white;
        } else {
            mBtnAward.setOnClickListener(null);
        }
        mBtnAward.setText(text);
        mBtnAward.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mBtnAward.setBackgroundResource(bg);

        // The server's draw text is shown when present; otherwise the try-your-hand string is
        // used.
        final String message = TextUtils.isEmpty(awardMessage) ? getString(R.string.try_ur_hand) : awardMessage;
        mTvAwardMessage.setTextColor(textColor);
        mTvAwardMessage.setText(message);
    }

    private void join(final Draw draw) {
        // A still-pending join is cancelled, so only the latest submission reaches
        // deliverResponse.
        if (mChoujiangRequest != null && !mChoujiangRequest.isCanceled()) {
            mChoujiangRequest.cancel();
        }
        showProgress(R.string.submitting);
        mChoujiangRequest = getApi().joinEvent(new ResponseListener<BaseResponse>() {

            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgress();
                if (isDestroy) return;
                // On success the Draw is changed in place and redrawn rather than fetched again,
                // and the join dialog is then shown. hideProgress runs before the destroy check,
                // so the dialog is dismissed either way.
                draw.status = "0";
                draw.is_draw = "1";
                draw.draw_text = getString(R.string.focus_withdraw_time);
                updateAwardStatus(draw);
                JoinAwardDialog.show(getFragmentManager());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        }, draw.event_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSoundPicIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the demo sound's picture pauses it when it is playing and otherwise
                // starts it immediately.
                if (mEvent.demo_sound == null) return;
                MVoiceDetails voice = mEvent.demo_sound;
                if (MusicManager.isPlayingVoice(voice)) {
                    MusicManager.pauseService();
                } else {
                    MusicManager.playVoiceNow((SoundItem) voice);
                }
            }
        });

        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to orders: hot is 2, new is 1 and mine is 4. An unknown id keeps
                // the current order.
                switch (checkedId) {
                    case R.id.fragment_huodong_detail_hot_rb:
                        mOrder = 2;
                        break;
                    case R.id.fragment_huodong_detail_new_rb:
                        mOrder = 1;
                        break;
                    case R.id.fragment_huodong_detail_my_rb:
                        mOrder = 4;
                        break;
                    default:
                        break;
                }
                // A tab with cached entries is shown at once without a request; an empty tab
                // triggers a fetch, which loadData skips when another list request is pending.
                if (SettingsUtils.isCollectionEmpty(mDatas.get(mOrder))) {
                    loadData();
                } else {
                    setTab();
                }
            }
        });
        mAddSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent == null) return;
                // The event's style decides which publish screen opens.
                if (mEvent.isNewStyle()) {
                    AddHuoDongActivityV2.open(EventDetailFragment.this, mEvent);
                } else {
                    AddHuoDongActivity.open(EventDetailFragment.this, mEvent);
                }
            }
        });
        mShareView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                if (mEvent == null) return;
                ShareManager.showEventShare(getActivity(), mEvent);
            }
        });

        mListView.setXListViewListener(new XListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Load-more runs only when no list request is pending, and loadData then asks for
                // the order's stored next page.
                if (mRequestGetChannelInfo == null) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void doClickBlack() {
        finishOrJumpMain();
    }

    @Override
    public boolean doCanBack() {
        return true;
    }
}
