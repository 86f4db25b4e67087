/*
 * Shows a channel campaign page. It loads the campaign through ChannelApi, fills a header with the
 * campaign, a demo sound and an optional prize draw, and pages the channel's sounds into one of
 * two tab lists. The setup steps depend on each other: createView inflates the header layouts,
 * initView finds views in them and picks activityId, and attachData builds the adapters and starts
 * loadActivity. When the campaign arrives, setInfo fills the header, attaches it the first time
 * and then calls loadChannelInfo for the sound list. The checked tab in tabGroup is shared state:
 * it chooses the adapter, the page cursor and the request type.
 */
package com.ixronix.echo.ui.channel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.desmond.squarecamera.CameraActivity;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MActiveChannel;
import com.ixronix.echo.data.model2.channel.MChannelInfo;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.data.model2.channel.RespActiveChannel;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.model2.huodong.Draw;
import com.ixronix.echo.data.model2.huodong.Prize;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.BaseListFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.ActiveChannelAdapter;
import com.ixronix.echo.ui2.channel.ChannelDialog;
import com.ixronix.echo.ui2.channel.FillAddressInfoActivity;
import com.garvobex.base.DeviceInfo;
import com.garvobex.data.MDataPage;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.AdjustableImageView;
import com.garvobex.widget.OnDeltaYListener;
import com.garvobex.widget.XListView;
import com.garvobex.widget.XPullListener;

import java.util.ArrayList;

/**
 * Implements OnDeltaYListener so that vertical scroll deltas reach delatY, which shows or hides
 * the top bar. createView registers this fragment as mDeltaYListener.
 */
public class EchoChannelActiveFragment extends BaseListFragment<ActiveChannelAdapter> implements OnDeltaYListener {
    /**
     * There is one adapter per tab. getAdapter returns hotAdapter when rb1 is checked and
     * newsAdapter otherwise.
     */
    ActiveChannelAdapter hotAdapter;
    ActiveChannelAdapter newsAdapter;
    private ChannelApi channelApi;
    private ApiRequest activityRequest;
    private MActiveChannel activeChannel;
    private MChannel channel;
    public static final String ACTIVITY_ID = "activity_id";
    /**
     * Starts empty and is replaced in initView, either by the banner's activity id or by the
     * ACTIVITY_ID argument.
     */
    private String activityId = "";
    private RadioGroup tabGroup;
    private ImageView soundHeadView;
    private ImageView soundPlayView;
    private TextView soundNameView;
    private TextView channelNameView;
    private TextView voiceNumView;
    private TextView joinNumView;
    private View shareButton;
    private View buttonBar;
    private View shareLayout;
    private ChannelApi channelInfoApi;
    /**
     * Acts as an in-flight marker. It is non-null while a channel info request is pending and is
     * cleared on error or on a response. While it is set, loadChannelInfo sends nothing and
     * onLoadMore does not advance the page.
     */
    private ApiRequest channelInfoRequest;
    /**
     * Each tab keeps its own page cursor, chosen by getCurrentPage. onRefresh resets it and
     * onLoadMore increments it.
     */
    protected MDataPage hotPage = new MDataPage().reset();
    protected MDataPage newsPage = new MDataPage().reset();
    /**
     * Counts onResume calls. The first resume skips the reload because attachData has already
     * called loadActivity; every later resume reloads the campaign.
     */
    private int refreshCount = 0;
    private View progressLayout;
    private TextView contentView;
    private Banner activeBanner;

    private AdjustableImageView innerPicView;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);

        // Both header layouts are inflated with no parent. setInfo later checks whether they have
        // a parent to tell whether the header is already attached.
        mContentView = (ViewGroup) inflate(R.layout.channel_active, null);
        shareLayout = (View) inflate(R.layout.channel_avtive_share_layout, null);

        // infoScroll wraps infoContainer. attachData adds the container to it and hands infoScroll
        // to both adapters as their info view.
        infoScroll = new ScrollView(getActivity());

        infoContainer = new LinearLayout(getActivity());
        buttonBar = (View) inflate(R.layout.channel_active_btn, null);

        mDeltaYListener = this;

    }

    private ScrollView infoScroll;
    private LinearLayout infoContainer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(tag + "activity create" + savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.d(tag + " attach " + activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag + " oncreate " + savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        mTopLayout.setBackgroundResource(R.color.white);
        // Reads the top bar height from resources before hiding the bar, so later show and hide
        // calls in delatY have a size to work with.
        mTopbarHeight = getResources().getDimensionPixelSize(R.dimen.bar_height);
        hideTopBar();

        // These views are found in shareLayout rather than mContentView because they belong to the
        // header that setInfo places in infoContainer.
        contentView = (TextView) shareLayout.findViewById(R.id.tv_content);
        innerPicView = (AdjustableImageView) shareLayout.findViewById(R.id.iv_image);

        voiceNumView = (TextView) shareLayout.findViewById(R.id.channel_voice_num);
        joinNumView = (TextView) shareLayout.findViewById(R.id.channel_join_num);
        soundHeadView = (ImageView) shareLayout.findViewById(R.id.sound_head_iv);
        soundPlayView = (ImageView) shareLayout.findViewById(R.id.sound_play_iv);
        soundNameView = (TextView) shareLayout.findViewById(R.id.sound_name);
        channelNameView = (TextView) shareLayout.findViewById(R.id.channel_tv);
        shareButton = shareLayout.findViewById(R.id.share_btn);

        tabGroup = (RadioGroup) buttonBar.findViewById(R.id.rg);

        progressLayout = mContentView.findViewById(R.id.progbar_layout);

        // getArguments must be non-null here. A banner that carries an activity takes priority;
        // otherwise the ACTIVITY_ID string argument is used.
        activeBanner = (Banner) getArguments().getSerializable("INTENT_DATA_ACTIVE_BANNER");

        if (activeBanner != null && activeBanner.activity != null) {
            activityId = activeBanner.activity.id;
        } else {
            activityId = getArguments().getString(ACTIVITY_ID);
        }
    }

    @Override
    public void attachData() {
        // Both adapters receive the same infoScroll, so the campaign header stays at the top
        // whichever tab's list is shown.
        hotAdapter = new ActiveChannelAdapter(this);
        newsAdapter = new ActiveChannelAdapter(this);

        infoScroll.addView(infoContainer);
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        hotAdapter.setInfoView(infoScroll);
        newsAdapter.setInfoView(infoScroll);

        mListView.setHasMoreData(true);
        // getAdapter reads tabGroup, so initView must already have run.
        mListView.setAdapter(getAdapter());
        mListView.setDivider(null);
        // This call does nothing while activeChannel is still null. In practice the header is
        // filled when loadActivity's response calls setInfo again.
        setInfo();
        loadActivity();
    }


    private ChannelApi getChannelApi() {
        // Created lazily with mVolleyTag. It is shared by the campaign request and the draw
        // request.
        if (channelApi == null) channelApi = new ChannelApi(mVolleyTag);
        return channelApi;
    }

    /**
     * The progress bar is hidden on both the error and success paths. On success the campaign is
     * stored and setInfo runs. Repeated calls from onResume only refresh the header content,
     * because the header itself is attached only once.
     */
    private void loadActivity() {
        addProgressBar();
        activityRequest = getChannelApi().getChannelActivity(new ResponseListener<RespActiveChannel>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespActiveChannel result) {
                hideProgressBar();
                activeChannel = result.getResult();
                setInfo();
            }

        }, activityId);
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        // The stop icon appears only when the event reports playing and the player is on this
        // campaign's demo sound. Every other case, including a missing demo sound, shows the start
        // icon.
        if (activeChannel != null && activeChannel.getDemo_sound() != null) {
            if (result.isPlaying() && MusicPlayer.isPlay(activeChannel.getDemo_sound())) {
                soundPlayView.setImageResource(R.drawable.round_disk_player_stop);
            } else {
                soundPlayView.setImageResource(R.drawable.round_disk_player_start);
            }
        } else {
            soundPlayView.setImageResource(R.drawable.round_disk_player_start);
        }

        // Only logged-in users get the base class handling. Otherwise the play progress bar and
        // the right button are hidden.
        if (AccountManager.isLoggedIn(DeviceInfo.application)) {
            super.onEventMainThread(result);
        } else {
            if (mPlayProgressbar != null) {
                mPlayProgressbar.setVisibility(View.GONE);
            }
            if (mIbRight != null) {
                mIbRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(tag + " onresume ");
        // Only the adapter of the currently checked tab is resumed, and onPause pauses only that
        // adapter.
        if (getAdapter() != null) getAdapter().resume();
        if (refreshCount > 0) {
            loadActivity();
        }
        refreshCount++;

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(tag + " onpause ");
        if (getAdapter() != null) getAdapter().pause();
    }

    @Override
    public void setDataByInstanceState(Bundle savedInstanceState) {
        super.setDataByInstanceState(savedInstanceState);
        // The array follows the order written by onSaveInstanceState: 0 hot list, 1 hotPage, 2
        // news list, 3 newsPage, 4 channel. Any exception, such as a null bundle or a failed cast,
        // is caught and printed, and the current state is kept.
        try {
            Object[] datas = (Object[]) savedInstanceState.getSerializable("save_data");
            if (datas != null) {
                // When the saved channel matches the current one, the list is fetched again from
                // the server. Otherwise both tabs' pages and lists are restored from the saved
                // array.
                if (channel != null && datas[4] != null && ((MChannel) datas[4]).id.equals(channel.id)) {
                    loadChannelInfo();
                } else {
                    hotPage = (MDataPage) datas[1];
                    newsPage = (MDataPage) datas[3];
                    checkData((ArrayList<MVoiceDetails>) datas[0]);
                    newsAdapter.setData((ArrayList<MVoiceDetails>) datas[2]);
                }
            } else {
                loadChannelInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The entries must stay in this order, because setDataByInstanceState reads them by index.
        outState.putSerializable("save_data", new Object[]{
                hotAdapter.getData(), hotPage,
                newsAdapter.getData(), newsPage, channel
        });
    }

    private void loadChannelInfo() {
        // buttonBar gains a parent only once setInfo has attached the header. Until the campaign
        // has loaded, no sound list is requested.
        if (buttonBar.getParent() == null) {
            return;
        }
        if (channelInfoApi == null) channelInfoApi = new ChannelApi(
                mVolleyTag);
        String type = "hot";
        // rb1 requests "hot". Any other checked id, including no selection, requests "news".
        if (tabGroup.getCheckedRadioButtonId() == R.id.rb1) {
            type = "hot";
        } else {
            type = "news";
        }
        // Only one request runs at a time; a call made while one is pending is dropped. The
        // request uses channel.id and the current tab's page number.
        if (channelInfoRequest == null) {
            channelInfoRequest = channelInfoApi.getChannelInfo(new ResponseListener<RespChannelInfo>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    channelInfoRequest = null;
                }

                @Override
                public void deliverResponse(RespChannelInfo result) {
                    // Once the fragment is destroyed, the response is ignored and no views are
                    // touched.
                    if (!isDestroy) {
                        channelInfoRequest = null;
                        handleChannelInfo(result.getResult().getData());

                        hideProgressBar();
                    }

                }

            }, channel.id, getCurrentPage().page, type, null);
        }
    }

    /**
     * onLoad ends the list's refresh or load-more state. A returned channel replaces the stored
     * one. The sounds are appended with addData, so pages pile up until onRefresh clears the list.
     */
    private void handleChannelInfo(MChannelInfo result) {
        hideProgressBar();
        onLoad(mListView);
        if (result != null) {
            if (result.getChannel() != null) {
                this.channel = result.getChannel();
            }
            if (result.getSounds() != null) {
                ArrayList<MVoiceDetails> list = result.getSounds();
                setInfo();
                getAdapter().addData(list);
                // The nothing flag is set only when the list is still empty after the append, so
                // an empty later page does not hide items that are already loaded.
                if (getAdapter().getCount() == 0) {
                    getAdapter().setNothing(true);
                }
                getAdapter().setChannel(channel);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setInfo() {
        if (activeChannel == null) return;
        // getHtmlString is given the count together with two colors, one for the number and one
        // for the label.
        voiceNumView.setText(StringUtils.getHtmlString(activeChannel.getChannel().getSound_count() + "",
                getString(R.string.campaign_vocal_num), "#6ed56c", "#666666"));
        joinNumView.setText(StringUtils.getHtmlString(activeChannel.getChannel().getJoin_users_num() + "",
                getString(R.string.channel_participants_num), "#6ed56c", "#666666"));

        if (activeChannel.getDemo_sound() != null) {
            ImageLoadUtils.loadImage(activeChannel.getDemo_sound()
                            .getPic_100(), soundHeadView,
                    R.drawable.pic_sound_default);
            soundNameView.setText(activeChannel.getDemo_sound().getName());
            if (activeChannel.getDemo_sound().getChannel() != null) {
                channelNameView.setText(activeChannel.getDemo_sound().getChannel()
                        .getName());
            }
            // The listener is set again on every setInfo call. It re-checks activeChannel at click
            // time, so it opens whatever demo sound is current then.
            shareLayout.findViewById(R.id.voice_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeChannel != null && activeChannel.getDemo_sound() != null) {
                        EchoMusicDetailsActivity.open(getActivity(), activeChannel.getDemo_sound());
                    }

                }
            });
        }
        showAward();
        MEchoActivity mEchoActivity = activeChannel.getActivity();
        setTitle(mEchoActivity.getTitle());
        String contentString = mEchoActivity.getContent();
        contentView.setText(contentString);
        // channel must be assigned before the loadChannelInfo call below, because that request
        // reads channel.id.
        this.channel = activeChannel.getChannel();
        ImageLoadUtils.loadImage(mEchoActivity.getInner_pic(), innerPicView, 0);
        // The header is attached only on the first call: shareLayout first, then buttonBar, so the
        // tabs sit below the campaign info. The first list load starts right after.
        if (shareLayout.getParent() == null) {
            infoContainer.addView(shareLayout);
            infoContainer.addView(buttonBar);
            loadChannelInfo();
        }

    }

    private ViewStub awardStub;
    private LinearLayout awardLayout;
    private LinearLayout giftsLayout;
    private Button awardButton;
    private TextView awardTryView;
    private ApiRequest choujiangRequest;

    /**
     * With no draw, the award section is hidden if it was ever inflated. A non-null awardLayout
     * marks the ViewStub as already inflated, which matters because a ViewStub can be inflated
     * only once. The lookups after inflating go through shareLayout.
     */
    private void showAward() {
        Draw draw = activeChannel.draw;
        if (draw == null) {
            if (awardLayout != null) awardLayout.setVisibility(View.GONE);
            return;
        }
        if (awardLayout == null) {
            awardStub = (ViewStub) shareLayout.findViewById(R.id.stub_award);
            awardLayout = (LinearLayout) awardStub.inflate();
            giftsLayout = (LinearLayout) shareLayout.findViewById(R.id.l_gifts);
            awardButton = (Button) shareLayout.findViewById(R.id.btn_award);
            awardTryView = (TextView) shareLayout.findViewById(R.id.tv_award_try);
        }
        awardLayout.setVisibility(View.VISIBLE);
        updateDrawButton(draw);
        ArrayList<Prize> prizes = activeChannel.prize;
        // The rows are cleared before rebuilding, so repeated setInfo calls from onResume do not
        // duplicate prizes.
        giftsLayout.removeAllViews();
        if (ListUtils.isEmpty(prizes)) return;
        for (Prize prize : prizes) {
            View v = LayoutInflater.from(DeviceInfo.application).inflate(R.layout.item_award, null);
            giftsLayout.addView(v);
            ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_cover);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView tvProvider = (TextView) v.findViewById(R.id.tv_provider);
            TextView tvDesc = (TextView) v.findViewById(R.id.tv_description);

            ImageLoadUtils.loadImage(prize.pic, ivIcon, R.drawable.pic_sound_default);
            tvTitle.setText(prize.title);

            tvProvider.setText(StringUtils.getHtmlString(new String[]{getString(R.string.because), getString(R.string.official_provide)}, new String[]{prize.provider}, "#00AE05"));
            // A prize that is over shows only its total with a unit. Otherwise the description
            // shows both prize.total and prize.give with units, and the values are highlighted in
            // the given color.
            if (prize.isOver()) {
                tvDesc.setText(StringUtils.getHtmlString(new String[]{getString(R.string.total_), getString(R.string.gift_all_picked)}, new String[]{prize.total + getString(R.string.campaign_gifts_units_part)}, "#00AE05"));

            } else {
                tvDesc.setText(StringUtils.getHtmlString(new String[]{getString(R.string.total_), getString(R.string.gift_had), getString(R.string.picked)}, new String[]{prize.total + getString(R.string.campaign_gifts_units_part), prize.give + getString(R.string.campaign_gifts_units_part)}, "#00AE05"));

            }
        }
    }

    /**
     * Maps the draw status to the button's text, background and enabled state. The default branch
     * covers -1 and any unlisted status, and it is enabled with a blue background. For example,
     * status 2 gives a disabled button with the disabled background and leaves the try text color
     * at 0xFFC24051, while status 10 gives an enabled red button, the gift icon and try text color
     * 0xFF18BC8A.
     */
    private void updateDrawButton(Draw draw) {
        String text, tryText;
        final int status = draw.getStatus();
        String draw_text = draw.draw_text;
        int buttonDrawableId = 0;
        int buttonTextColor = 0xFFC24051;
        int buttonBgId;
        boolean enabled;
        switch (status) {
            case 11: // gifts being prepared
                text = getString(R.string.campaign_prepare_gifts);
                buttonBgId = R.drawable.button_red_rounded;
                buttonTextColor = 0xFF18BC8A;
                enabled = false;
                break;
            case 2: // not won
                text = getString(R.string.campaign_has_not_won);
                buttonBgId = R.drawable.button_disable_rounded;
                enabled = false;
                break;
            case 10: // won, address can be filled in
                text = getString(R.string.campaign_has_won);
                buttonTextColor = 0xFF18BC8A;
                buttonBgId = R.drawable.button_red_rounded;
                enabled = true;
                break;
            case -2: // sweepstakes ended
                buttonBgId = R.drawable.button_disable_rounded;
                text = getString(R.string.campaign_sweepstakes_ended);
                enabled = false;
                break;
            case 0: // already drawn
                text = getString(R.string.had_pulled);
                buttonBgId = R.drawable.button_disable_rounded;
                enabled = false;
                break;
            case 12: // gift sent
                text = getString(R.string.gift_sended);
                buttonBgId = R.drawable.button_red_rounded;
                buttonTextColor = 0xFF18BC8A;
                enabled = false;
                break;
            default:
                text = getString(R.string.campaign_join_and_lottery);
                enabled = true;
                buttonBgId = R.drawable.button_blue_rounded;
                buttonTextColor = 0xFF18BC8A;
                break;
        }
        awardButton.setEnabled(enabled);
        // Enabled buttons get a click handler and the gift icon. Disabled ones have their listener
        // removed, and drawable id 0 leaves no icon.
        if (enabled) {
            final String eventId = draw.event_id;
            awardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 10 and status -1 do something on click. Status 10 opens the
                    // address form with the event id. Status -1 falls back to the campaign's
                    // activity id when event_id is empty, then submits the draw.
                    if (status == 10) {
                        Bundle bl = new Bundle();
                        bl.putString("EXTRA_ID", eventId);
                        showActivity(FillAddressInfoActivity.class, bl);
                    } else if (status == -1) {
                        if (TextUtils.isEmpty(draw.event_id) && activeChannel.activity != null) {
                            draw.event_id = activeChannel.activity.id;
                        }
                        requestDraw(draw);
                    }
                }
            });
            buttonDrawableId = R.drawable.ic_gift_white;
        } else {
            awardButton.setOnClickListener(null);
        }
        awardButton.setText(text);
        awardButton.setCompoundDrawablesWithIntrinsicBounds(buttonDrawableId, 0, 0, 0);
        awardButton.setBackgroundResource(buttonBgId);
        // Falls back to the default try string when the server sends no draw text. buttonTextColor
        // colors this label, not the button.
        tryText = TextUtils.isEmpty(draw_text) ? getString(R.string.try_ur_hand) : draw_text;
        awardTryView.setTextColor(buttonTextColor);
        awardTryView.setText(tryText);


    }

    /**
     * A pending draw request is cancelled before a new one starts. On success the local Draw
     * fields are updated and the button is redrawn from them, so the campaign is not reloaded. The
     * dialog is shown only if the fragment is not destroyed.
     */
    private void requestDraw(final Draw draw) {
        if (choujiangRequest != null && !choujiangRequest.isCanceled()) {
            choujiangRequest.cancel();
        }
        showProgress(R.string.submitting);
        choujiangRequest = getChannelApi().joinEvent(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }

            @Override
            public void deliverResponse(BaseResponse result) {
                hideProgress();
                if (!isDestroy) {
                    draw.status = "0";
                    draw.is_draw = "1";
                    draw.draw_text = getString(R.string.had_pulled);
                    updateDrawButton(draw);
                    ChannelDialog.show(getFragmentManager());
                }
            }
        }, draw.event_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Tapping the demo sound's cover toggles playback of that sound: it pauses if the sound is
        // playing, otherwise it starts it.
        soundHeadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MVoiceDetails ms = activeChannel.getDemo_sound();
                if (MusicPlayer.isPlaying(ms)) {
                    MusicPlayer.pause();
                } else {
                    MusicPlayer.start(ms);
                }
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to the news tab loads more only while that list holds fewer than 5
                // items. The hot tab never reloads on a switch. tabGroup is already updated here,
                // so loadChannelInfo picks the news type and page.
                if (checkedId == R.id.rb2 && newsAdapter.getCount() < 5) {
                    loadChannelInfo();
                }
                // Setting the adapter again swaps the list to the newly selected tab's data.
                mListView.setAdapter(getAdapter());
                try {
                    // Jumps to position 3, placed seven DeviceInfo.DIP_10 from the top. If that call
                    // throws, it falls back to a plain selection at the same position.
                    mListView.setSelectionFromTop(3, DeviceInfo.DIP_10 * 7);
                } catch (Exception e) {
                    mListView.setSelection(3);
                }

            }
        });
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This channel id opens the camera with request code 111 and skips the rest. For
                // other channels, only users who are not logged in are sent to login.
                if (channel != null && channel.getId() != null) {
                    // this channel opens the camera instead of the login check
                    if ("1112".equals(channel.id)) {
                        CameraActivity.open(getActivity(), 111);
                        return;
                    }
                }
                if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
                    EchoLoginActivity.open(getActivity());
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs both a channel and the campaign's activity, and it passes
                // "echoEvent" as the final argument.
                if (channel != null) {
                    MEchoActivity activity = activeChannel.getActivity();
                    if (null != activity) {
                        ShareUtils.showDefaultShareDialog(getActivity(), activity.getTitle(),
                                activity.getDesp(),
                                activity.getShare_url(),
                                activity.getPic(),
                                activity.getId(),
                                "echoEvent");
                    }
                }
            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh resets the current tab's page, clears its adapter and reloads from the
                // start.
                getCurrentPage().reset();
                getAdapter().setData(new ArrayList<MVoiceDetails>());
                loadChannelInfo();
            }

            @Override
            public void onLoadMore() {
                // More pages are requested only when no request is pending, so repeated pulls
                // cannot advance the page twice for one response. For example, while page 2 is
                // loading, another pull is ignored.
                if (channelInfoRequest == null) {
                    getCurrentPage().page++;
                    loadChannelInfo();
                }
            }
        });
    }



    @Override
    public ActiveChannelAdapter getAdapter() {
        // getCheckedRadioButtonId returns -1 when no button is checked, so no selection falls
        // through to newsAdapter.
        return tabGroup.getCheckedRadioButtonId() == R.id.rb1 ? hotAdapter : newsAdapter;
    }

    protected MDataPage getCurrentPage() {
        return tabGroup.getCheckedRadioButtonId() == R.id.rb1 ? hotPage : newsPage;
    }

    /**
     * Installs a pull listener whose header and footer callbacks are empty, so pulling changes
     * nothing beyond the list's own behavior.
     */
    private void setPullListener() {
        mListView.setXPullListener(new XPullListener() {

            @Override
            public void updateHeaderHeight(float deltaY) {
            }

            @Override
            public void updateFooterHeight(float deltaY) {

            }

            @Override
            public void resetHeaderHeight() {
            }

            @Override
            public void resetFooterHeight() {

            }
        });
    }


    @Override
    public void delatY(float rawY, float DeltaY) {
        if (DeltaY > 0) {
            hideTopBar();
        } else if (DeltaY < 0) {
            showTopBar();
        }
    }


    @Override
    public boolean doCanBack() {
        // Always lets back handling proceed, and the black click finishes the page or jumps to the
        // main screen.
        return true;
    }

    @Override
    public void doClickBlack() {
        finishOrJumpMain();
    }
}
