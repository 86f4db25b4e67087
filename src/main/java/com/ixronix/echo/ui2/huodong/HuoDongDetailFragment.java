/*
 * Shows one activity event: a list header with its image, counts, demo sound and an optional prize
 * and draw section, above a two-per-row list of entries under three tabs. attachData creates one
 * adapter per tab and calls loadList. Each list response also carries the event, draw and prizes,
 * which flow through bindHeaderViews into bindAwardViews and bindDrawButton. The tab listener
 * switches currentAdapter and listType together, and each adapter's columns holds the next page
 * number to request. listRequest and detailRequest stay non-null while a request is in flight,
 * which blocks duplicates. Resumes after the first call loadDetail so the header and draw state
 * can refresh.
 */
package com.ixronix.echo.ui2.huodong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiEvent;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.huodong.Draw;
import com.ixronix.echo.data.modle2.huodong.MHuoDong;
import com.ixronix.echo.data.modle2.huodong.MHuoDongContent;
import com.ixronix.echo.data.model2.huodong.Prize;
import com.ixronix.echo.data.model2.huodong.RespHuoDong;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.account.EchoMainNotLoginActivity;
import com.ixronix.echo.ui.adapter.HuodongAdapter;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.channel.FillAddressInfoActivity;
import com.ixronix.echo.ui2.channel.JoinAwardDialog;
import com.king.photo.activity.AlbumGalleryActivity;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.TextStyle;
import com.garvobex.utils.net.BackPressException;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.AdjustableImageView;
import com.garvobex.widget.XListView;
import com.garvobex.widget.ScrollDelegate;

import java.util.ArrayList;
import java.util.HashMap;

public class HuoDongDetailFragment extends EchoListFragment implements PlatformActionListener,
        ScrollDelegate {

    /**
     * There is one adapter per tab, so each tab keeps its own rows and page counter.
     * currentAdapter is the one shown in the list.
     */
    private HuodongAdapter adapterAll, adapterNew, adapterHot, currentAdapter;

    private MHuoDong huodong;

    /**
     * Read from the arguments in initView and sent with every list, detail and join request.
     */
    private String eventId = "";

    private View headerView, addButton;

    private AdjustableImageView previewImage;

    private TextView contentText;

    private View soundLayout, shareButton;

    private ImageView soundHeadImage, soundPlayImage;

    private TextView soundNameText, soundContentText;

    private TextView channelVoiceNumText, channelJoinNumText;

    private RadioGroup tabGroup;

    // List type sent with the list request, switched by the tabs
    private int listType = 3;

    private ApiEvent apiEvent;

    /**
     * Each stays non-null only while its request is in flight.
     */
    private BaseRequest listRequest, joinRequest, pendingRequest;

    private ViewStub awardStub;

    private LinearLayout awardLayout;

    /**
     * Replaced, together with draw and huodong, by every response that carries an event. A null
     * draw hides the award section and makes loadDetail do nothing.
     */
    private ArrayList<Prize> prizes;

    public Draw draw;

    private LinearLayout giftsLayout;

    private Button awardButton;

    private TextView awardTryText;

    /**
     * The first onResume is skipped because attachData already loads the list. Later resumes reload
     * the detail so the award state can change.
     */
    private int resumeCount = 0;
    BaseRequest detailRequest;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The header starts hidden and is shown by the first bindHeaderViews call that has an
        // event.
        mContentView = inflate(R.layout.fragment_huodong_detail, null);
        headerView = inflate(R.layout.header_huodong_detail, null);
        headerView.setVisibility(View.GONE);
        // Registering this fragment as the scroll delegate routes list scrolling to onScroll,
        // which shows or hides the top bar.
        mScrollDelat = this;
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout.setBackgroundColor(0x80000000);
        mIbLeft.setImageResource(R.drawable.back_white);
        mIbRight.setImageResource(R.drawable.disk_white);
        mTopTitle.setTextColor(0xffffffff);
        hideTopLine();

        mListView.addHeaderView(headerView);
        contentText = (TextView) headerView.findViewById(R.id.tv_content);
        previewImage = (AdjustableImageView) headerView.findViewById(R.id.iv_image);

        channelVoiceNumText = (TextView) headerView.findViewById(R.id.channel_voice_num);
        channelJoinNumText = (TextView) headerView.findViewById(R.id.channel_join_num);

        soundLayout = headerView.findViewById(R.id.l_sound);
        soundHeadImage = (ImageView) headerView.findViewById(R.id.sound_head_iv);
        soundPlayImage = (ImageView) headerView.findViewById(R.id.sound_play_iv);
        soundNameText = (TextView) headerView.findViewById(R.id.sound_name);
        soundContentText = (TextView) headerView.findViewById(R.id.tv_sound_content);
        shareButton = headerView.findViewById(R.id.share_btn);
        tabGroup = (RadioGroup) headerView.findViewById(R.id.rg);
        addButton = mContentView.findViewById(R.id.v_add);

        // getArguments() must be non-null with this key set, or eventId is null for every request.
        eventId = getArguments().getString("KEY_ID");
    }

    @Override
    public void attachData() {
        super.attachData();
        // Later event updates reach only currentAdapter through setHuoDong, not the other two
        // adapters.
        adapterAll = new HuodongAdapter(this, huodong);
        adapterNew = new HuodongAdapter(this, huodong);
        adapterHot = new HuodongAdapter(this, huodong);
        currentAdapter = adapterAll;

        mListView.setAdapter(currentAdapter);
        // Load-more stays on until a page comes back with no content.
        mListView.setHasMoreData(true);
        loadList();
    }

    private ApiEvent getApiEvent() {
        if (apiEvent == null) {
            // Created once and tagged with mVolleyTag, so every request from this fragment shares
            // that tag.
            apiEvent = new ApiEvent(mVolleyTag);
        }
        return apiEvent;
    }

    public void onEventMainThread(MEchoEventBusEntity data) {
        switch (data.getEventBusType()) {
            case PUBLISH_HUODONG:
                // Checking rb3 runs the tab listener, which makes adapterNew current with listType
                // 1 before loadList runs. Page 1 is set first, so whichever load runs fetches the top.
                adapterNew.columns = 1;
                tabGroup.check(R.id.rb3);
                loadList();
                break;
        }
    }

    @Override
    public void onEventMainThread(PlayResult data) {
        // The play icon only tracks the event's demo sound. Without one, or without a source, the
        // event is ignored.
        if (huodong == null || huodong.demo_sound == null) {
            return;
        }
        final String source = huodong.demo_sound.source;
        if (SpanUtils.isEmpty(source)) {
            return;
        }

        // The stop icon shows only while playback is running on the demo sound's source. Any other
        // playback state shows the start icon.
        if (data.isPlaying() && PlayManager.isCurrentSource(source)) {
            soundPlayImage.setImageResource(R.drawable.round_disk_player_stop);
        } else {
            soundPlayImage.setImageResource(R.drawable.round_disk_player_start);
        }

        // Logged-in users get the base player handling. For others, the progress bar and right
        // button are hidden instead.
        if (AccountManager.isLoggedIn(DeviceInfo.appContext)) {
            super.onEventMainThread(data);
        } else {
            if (mPlayProgressbar != null) {
                mPlayProgressbar.setVisibility(View.GONE);
            }
            if (mIbRight != null) {
                mIbRight.setVisibility(View.GONE);
            }
        }
    }

    private void refreshList() {
        // Resets the current tab to page 1. If a list request is already in flight, loadList sends
        // nothing, but the next load still starts from page 1.
        currentAdapter.columns = 1;
        loadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(tag + " onresume ");
        if (currentAdapter != null) {
            currentAdapter.resume();
        }
        if (resumeCount <= 0) {
            resumeCount++;
        } else {
            loadDetail();
            resumeCount++;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(tag + " onpause ");
        if (currentAdapter != null) {
            currentAdapter.pause();
        }
    }

    private void loadList() {
        // Only one list request runs at a time across all tabs. A call made while one is pending
        // is dropped.
        if (listRequest == null) {
            addProgressBar();
            // Type, page and adapter are captured when the request starts, so a response that
            // arrives after a tab switch still fills the tab that asked for it.
            final int type = listType;
            final int page = currentAdapter.columns;
            final HuodongAdapter adapter = currentAdapter;
            listRequest = getApiEvent().get(new EchoBaeApiCallback<RespHuoDong>() {
                @Override
                public void deliverResponse(final RespHuoDong respHuoDong) {
                    handleResult(respHuoDong);
                }

                public void handleResult(final RespHuoDong data) {
                    if (isDestroy) {
                        return;
                    }
                    listRequest = null;
                    if (isDestroy) {
                        return;
                    }
                    // The adapter's page is advanced inside bindListResult only when content came
                    // back.
                    bindListResult(adapter, data.getResult(), page);
                    hideProgressBar();
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    // On error the page counter is left unchanged, so the next load-more asks for
                    // the same page again.
                    hideProgressBar();
                    onLoad(mListView);
                    listRequest = null;
                }
            }, eventId, page, 10, type);
        }
    }

    private void loadDetail() {
        // Header reloads happen only for events that already reported a draw.
        if (draw == null) {
            return;
        }
        if (detailRequest == null) {
            final int type = listType;
            // Always requests page 1 of the current type, but only the event, draw and prizes are
            // used. The list content is ignored, so the rows and paging are untouched.
            detailRequest = getApiEvent().get(new EchoBaeApiCallback<RespHuoDong>() {
                @Override
                public void deliverResponse(final RespHuoDong respHuoDong) {
                    handleResult(respHuoDong);
                }

                public void handleResult(final RespHuoDong data) {
                    if (isDestroy) {
                        return;
                    }
                    detailRequest = null;
                    if (isDestroy) {
                        return;
                    }
                    RespHuoDong.HuoDongResult result = data.getResult();
                    if (result != null && result.event != null) {
                        huodong = result.event;
                        currentAdapter.setHuoDong(huodong);
                        draw = result.draw;
                        prizes = result.prize;
                        bindHeaderViews();
                    }
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    detailRequest = null;
                }
            }, eventId, 1, 10, type);
        }
    }

    private void bindListResult(
            HuodongAdapter adapter,
            RespHuoDong.HuoDongResult result, int page) {
        hideProgressBar();
        // Ends any pull-to-refresh or load-more indicator, whatever the result holds.
        onLoad(mListView);
        if (null != result) {
            // The event part is optional in a page. When present, it refreshes the header and
            // award state just as loadDetail does.
            if (result.event != null) {
                huodong = result.event;
                currentAdapter.setHuoDong(huodong);
                draw = result.draw;
                prizes = result.prize;
                bindHeaderViews();
            }
            final ArrayList<MHuoDongContent> content = result.event_content;
            // An empty page turns load-more off and leaves the page counter as it is.
            if (ToastUtils.isEmpty(content)) {
                mListView.setHasMoreData(false);
            } else {
                mListView.setHasMoreData(true);
                // Two items per row; an odd last item gets a row of its own
                final ArrayList<MHuoDongContent[]> array = new ArrayList<MHuoDongContent[]>();
                final int size = content.size();
                // For example, with 5 items, l = 2 and r = 1, so the rows are [0,1], [2,3] and
                // [4,null].
                final int l = size / 2;
                final int r = size % 2;
                for (int i = 0; i < l; i++) {
                    final MHuoDongContent[] items = new MHuoDongContent[2];
                    items[0] = content.get(i * 2);
                    items[1] = content.get(i * 2 + 1);
                    array.add(items);
                }
                if (r > 0) {
                    final MHuoDongContent[] items = new MHuoDongContent[2];
                    items[0] = content.get(size - 1);
                    array.add(items);
                }
                // Page 1 replaces the rows and later pages append. Then columns becomes page + 1,
                // so after page 1 the next load-more asks for page 2.
                if (page == 1) {
                    adapter.setData(array);
                } else {
                    adapter.addData(array);
                }
                adapter.columns = page + 1;
            }
        }
    }

    @SuppressLint("NewApi")
    public void bindHeaderViews() {
        if (huodong != null) {
            if (!SpanUtils.isEmpty(huodong.preview_pic)) {
                loadImage(huodong.preview_pic, previewImage, 0);
            }
            // The count is shown as a highlighted prefix in front of the fixed label text.
            channelVoiceNumText.setText(SpanUtils.colorPrefix("" + huodong.getSoundCount(),
                    "个声音", "#00AE05", TextStyle.HIGHLIGHT));
            channelJoinNumText.setText(SpanUtils.colorPrefix("" + huodong.getUserCount(),
                    "人参与", "#00AE05", TextStyle.HIGHLIGHT));

            MVoiceDetails m = huodong.demo_sound;
            if (m != null) {
                soundLayout.setVisibility(View.VISIBLE);
                loadImage(m.getPic_100(), soundHeadImage, R.drawable.image_loading_default);
                soundNameText.setText(m.getName());
                if (m.getUser() != null) {
                    soundContentText.setVisibility(View.VISIBLE);
                    soundContentText.setText(m.getUser().getName());
                } else {
                    soundContentText.setVisibility(View.GONE);
                }

                // The play button is hidden when the demo sound has no source to play.
                if (SpanUtils.isEmpty(m.source)) {
                    soundPlayImage.setVisibility(View.GONE);
                } else {
                    soundPlayImage.setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind and reads huodong at click time, so it
                // follows the latest event.
                headerView.findViewById(R.id.voice_layout).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if (huodong.demo_sound != null) {
                                    EchoMusicDetailsActivity.open(
                                            HuoDongDetailFragment.this, huodong.demo_sound);
                                }
                            }
                        });

            } else {
                soundLayout.setVisibility(View.GONE);
            }
            mTopTitle.setText(huodong.title);
            contentText.setText(huodong.content);
            if (headerView.getVisibility() != View.VISIBLE) {
                headerView.setVisibility(View.VISIBLE);
            }
            // The add button is hidden once the event reports it has expired.
            addButton.setVisibility(huodong.isExpire() ? View.GONE : View.VISIBLE);
        }
        // Runs even when huodong is null, so a change in draw alone still updates the award
        // section.
        bindAwardViews();
    }

    private void bindAwardViews() {
        if (draw == null) {
            if (awardLayout != null) {
                awardLayout.setVisibility(View.GONE);
            }
            return;
        }

        // A ViewStub can inflate only once, so the stub is inflated on first use and its views are
        // kept in fields for later binds.
        if (awardLayout == null) {
            awardStub = (ViewStub) headerView.findViewById(R.id.stub_award);
            awardLayout = (LinearLayout) awardStub.inflate();

            giftsLayout = (LinearLayout) headerView.findViewById(R.id.l_gifts);
            awardButton = (Button) headerView.findViewById(R.id.btn_award);
            awardTryText = (TextView) headerView.findViewById(R.id.tv_award_try);
        }
        awardLayout.setVisibility(View.VISIBLE);

        bindDrawButton(draw);

        final ArrayList<Prize> prize = prizes;
        // Prize rows are rebuilt on every bind, so repeated refreshes do not stack duplicates.
        giftsLayout.removeAllViews();
        if (!ToastUtils.isEmpty(prize)) {
            for (final Prize p : prize) {
                View view = LayoutInflater.from(
                        DeviceInfo.appContext).inflate(R.layout.item_award, null);
                giftsLayout.addView(view);
                ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView provider = (TextView) view.findViewById(R.id.tv_provider);
                TextView description = (TextView) view.findViewById(R.id.tv_description);
                loadImage(p.pic, cover, R.drawable.pic_sound_default);
                title.setText(p.title);
                // Only prizes with a picture get a click. The URL is stored in the R.id.data tag,
                // where prizeImageClickListener reads it.
                if (!TextUtils.isEmpty(p.pic)) {
                    cover.setTag(R.id.data, p.pic);
                    cover.setOnClickListener(prizeImageClickListener);
                }
                provider.setText(SpanUtils.colorInserts(new String[]{
                        "由 ", " 官方提供"
                }, new String[]{p.provider}, "#00AE05"));
                // isOver() picks the wording. The first form shows only the total; the second
                // shows the total and how many have been given.
                description.setText(p.isOver() ? SpanUtils.colorInserts(new String[]{
                        "共", "奖品 已全部被抽中"
                }, new String[]{p.total + "份"}, "#00AE05") : SpanUtils.colorInserts(new String[]{
                        "共", "奖品 已有", "被抽中"
                }, new String[]{p.total + "份", p.give + "份"}, "#00AE05"));
            }
        }
    }

    private void bindDrawButton(final Draw draw) {
        String text;
        int icon, textColor, bg;
        String tryText = null;
        boolean enabled;
        // The status and hint text both come from the draw. The switch below maps each status to
        // the label, icon, hint color, background and enabled flag.
        final int status = draw.getStatus();
        tryText = draw.draw_text;
        switch (status) {
            case 10:
                text = "您中奖啦";
                icon = R.drawable.ic_gift_white;
                textColor = 0xff18bc8a;
                bg = R.drawable.button_red_rounded;
                enabled = true;
                break;
            case 2:
                text = "没有中奖呢";
                icon = 0;
                textColor = 0xffc24051;
                bg = R.drawable.button_disable_rounded;
                enabled = false;
                break;
            case 0:
                text = "已经抽过啦";
                icon = 0;
                textColor = 0xffc24051;
                bg = R.drawable.button_disable_rounded;
                enabled = false;
                break;
            case 11:
                text = "您的礼物正在准备中";
                icon = R.drawable.ic_gift_white;
                textColor = 0xff18bc8a;
                bg = R.drawable.button_red_rounded;
                enabled = false;
                break;
            case 12:
                text = "您的礼物已发出";
                icon = R.drawable.ic_gift_white;
                textColor = 0xff18bc8a;
                bg = R.drawable.button_red_rounded;
                enabled = false;
                break;
            case -2:
                text = "抽奖已结束";
                icon = 0;
                textColor = 0xffc24051;
                bg = R.drawable.button_disable_rounded;
                enabled = false;
                break;
            // This branch covers -1 and every status not listed above.
            default:
                text = "参与活动并抽奖";
                icon = R.drawable.ic_gift_white;
                textColor = 0xff18bc8a;
                bg = R.drawable.button_blue_rounded;
                enabled = true;
        }
        awardButton.setEnabled(enabled);
        if (enabled) {
            final String eventId = draw.event_id;
            awardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only status 10 (opening the address form) and status -1 (joining the draw)
                    // act on a click. Before joining, a missing event id on the draw is filled
                    // from the fragment's eventId.
                    if (status == 10) {
                        Bundle b = new Bundle();
                        b.putString("EXTRA_ID", eventId);
                        showActivity(FillAddressInfoActivity.class, b);
                    } else if (status == -1) {
                        if (TextUtils.isEmpty(draw.event_id)) {
                            draw.event_id = HuoDongDetailFragment.this.eventId;
                        }
                        joinAward(draw);
                    }
                }
            });
        } else {
            // A disabled button loses its listener and its icon, so statuses 11 and 12 show no
            // gift icon despite setting one above.
            awardButton.setOnClickListener(null);
            icon = 0;
        }

        awardButton.setText(text);
        awardButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        awardButton.setBackgroundResource(bg);

        // A fixed hint is used when the draw sends no text.
        if (TextUtils.isEmpty(tryText)) {
            tryText = "快点来试试手气吧~";
        }
        // textColor colors the hint text under the button, not the button label.
        awardTryText.setTextColor(textColor);
        awardTryText.setText(tryText);
    }

    private void joinAward(final Draw draw) {
        // A still-pending earlier join is canceled, so only the newest submission's callbacks run.
        if (joinRequest != null && !joinRequest.isCanceled()) {
            joinRequest.cancel();
        }
        showProgress("正在提交...");
        joinRequest = getApiEvent().join(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void deliverResponse(final BaseResponse baseRespone2) {
                hideProgress();
                if (isDestroy) {
                    return;
                }
                // The draw is updated locally and the button is rebound, so the new state shows
                // without another request. The thank-you dialog then opens.
                draw.status = "0";
                draw.is_draw = "1";
                draw.draw_text = "请密切关注抽奖时间~";
                bindDrawButton(draw);

                JoinAwardDialog.showDialog(getFragmentManager());
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // On failure only the progress is hidden. The draw and button keep their earlier
                // state, so the user can try again.
                hideProgress();
            }
        }, draw.event_id);
    }

    private View.OnClickListener prizeImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            String url = (String) v.getTag(R.id.data);
            AlbumGalleryActivity.startSingle(getActivity(), url);
        }
    };

    @Override
    public void initListener() {
        super.initListener();
        soundHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (huodong.demo_sound != null) {
                    MVoiceDetails m = huodong.demo_sound;

                    // Tapping the avatar pauses playback if the demo sound is playing, and
                    // otherwise starts it.
                    if (PlayManager.isPlayingSource(huodong.demo_sound.source)) {
                        PlayManager.pauseService();
                    } else {
                        PlayManager.playDetails(m);
                    }
                }
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @TargetApi(21)
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab sets its adapter and the matching listType sent with list requests: 3,
                // 2 or 1.
                switch (checkedId) {
                    case R.id.rb1:
                        currentAdapter = adapterAll;
                        listType = 3;
                        break;
                    case R.id.rb2:
                        currentAdapter = adapterHot;
                        listType = 2;
                        break;
                    case R.id.rb3:
                        currentAdapter = adapterNew;
                        listType = 1;
                        break;
                }
                // A request is sent only when the selected adapter holds at most one item. A tab
                // that already has rows shows them without a request.
                if (currentAdapter.getCount() <= 1) {
                    loadList();
                }
                // The scroll offset is taken before the adapter is swapped and applied after, so
                // the header stays where it was.
                int position = mListView.getFirstVisiblePosition();
                View view = mListView.getChildAt(0);
                int top = view == null ? 0 : view.getTop();
                mListView.setAdapter(currentAdapter);
                try {
                    mListView.setSelectionFromTop(position, top);
                } catch (Exception e) {
                    // If restoring the offset throws, the list jumps to position 2 instead.
                    mListView.setSelection(2);
                }

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (huodong != null) {
                    AddHuoDongActivity.open(HuoDongDetailFragment.this, huodong);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (huodong != null) {
                    shareTitle(huodong.title, huodong.content + " " + huodong.share_url,
                            huodong.preview_pic, huodong.share_url, null);
                }
            }
        });

        mListView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // Load-more is ignored while a list request is still in flight.
                if (listRequest == null) {
                    loadList();
                }
            }
        });
    }

    @Override
    public void onError(final Platform platform, final int i, final Throwable throwable) {
        LogUtils.info(platform + " |" + i + " |" + throwable);
        // A share failure is shown to the user with the throwable's message.
        ToastUtils.show(getApplicationContext(), throwable.getMessage());
    }

    @Override
    public void onComplete(final Platform platform, final int i,
            final HashMap<String, Object> stringObjectHashMap) {
        LogUtils.info(platform + " |" + i + " |" + stringObjectHashMap);
        // After a successful share, the share panel is closed.
        hideShare();
    }

    @Override
    public void onCancel(final Platform platform, final int i) {

    }

    @Override
    public void onScroll(final float firstVisibleItem, final float scroll) {
        // Scrolling one way shows the top bar and the other way hides it. A scroll of exactly zero
        // leaves it as it is.
        if (scroll > 0f) {
            showTopBar();
        } else if (scroll < 0) {
            hideTopBar();
        }
    }

    @Override
    public boolean doCanBack() throws BackPressException {
        return true;
    }

    @Override
    public void doClickBlack() {
        // If the main activity is alive, this screen just finishes. Otherwise the matching entry
        // screen is started first, based on login state, so going back does not leave the app with
        // no screen.
        if (application.getMainActivity() != null) {
            finish();
        } else if (!AccountManager.isLoggedIn(getApplicationContext())) {
            startActivity(new Intent(getActivity(),
                    EchoMainNotLoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(getActivity(), EchoMainActivity.class));
            finish();
        }
    }
}
