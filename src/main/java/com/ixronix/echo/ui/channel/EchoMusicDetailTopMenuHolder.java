/*
 * Builds the top menu of a sound detail screen: a title with an optional heat icon, an unlike/more
 * button, and three tabs for bell, like and offline download, each a MusicDetailTabHolder wrapped
 * around a child view. onAttach has to run before setData, because it creates the tab holders,
 * wires their clicks and registers with EventBus. setData then fills icons and labels from the
 * MVoiceDetails, and clear() undoes onAttach. Likes are applied to the data at once and rolled
 * back if the request fails. Download and bitrate events from EventBus refresh the download icon
 * or rerun setData, and change2Abroad relabels the tabs.
 */
package com.ixronix.echo.ui.channel;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.game.MSoundRankList;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.voice.BitrateManager;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.sound.holder.UnLikeReasonDialog;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 声音图标菜单
 *
 */

public class EchoMusicDetailTopMenuHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> implements LanguageManager.AbroadListener {

    /**
     * Indexes into tabIcons; the order bell, like, download must match that array.
     */
    private static final int GAME = 0;
    private static final int LIKE = 1;
    private static final int OFFLINE = 2;
    /**
     * Passed to each API wrapper this holder creates.
     */
    private final String TAG = "EchoMusicDetailTopMenuHolder";
    /**
     * Default tab icons set in onAttach; setData later replaces the like and download icons
     * according to state.
     */
    private int[] tabIcons = new int[]{R.drawable.echo_bell_icon, R.drawable.music_detail_like, R.drawable.music_detail_download};
    @BindView(R.id.unlike_ll)
    RelativeLayout mUnlikeLl;
    /**
     * The rank holder's view, appended to itemView in onAttach and removed again in clear().
     */
    private View mGameLayout;
    private SoundApi mApiVoice;

    public EchoMusicDetailTopMenuHolder() {
    }

    public EchoMusicDetailTopMenuHolder(ViewGroup parent, int resId) {
        super(parent, resId);
    }

    /**
     * Inflates music_details_top_menu through the two-argument constructor, then stores the
     * context used for toasts, resources and dialogs.
     */
    public EchoMusicDetailTopMenuHolder(IContext context, ViewGroup parent) {
        this(parent, R.layout.music_details_top_menu);
        this.mContext = context;



    }

    @Override
    public void onAttach(IContext context) {
        // The register here pairs with the unregister at the end of clear(), so attach and clear
        // calls must stay balanced.
        super.onAttach(context);
        EventBus.getDefault().register(this);
        // The rank view starts hidden and is added as an extra child of itemView.
        mEchoMusicDetailsRankHolder = new EchoMusicDetailsRankHolder();
        mEchoMusicDetailsRankHolder.setContext(context);
        mEchoMusicDetailsRankHolder.hide();
        mGameLayout = mEchoMusicDetailsRankHolder.getView();
        ((ViewGroup) itemView).addView(mGameLayout);
        itemView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);

        // Each tab holder binds its own icon, indicator and label inside the given child view.
        mGameHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_game));
        mLikeHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_like));
        mDownloadHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_download));

        mGameHolder.mMusicDetailIconIv.setImageResource(tabIcons[GAME]);
        mLikeHolder.mMusicDetailIconIv.setImageResource(tabIcons[LIKE]);
        mDownloadHolder.mMusicDetailIconIv.setImageResource(tabIcons[OFFLINE]);

        // The bell tab stays hidden until setData finds bells on the sound.
        mGameHolder.hide();

        mGameHolder.getView().setOnClickListener(v -> {
            // lockView disables the tab for 200 ms, so a second tap inside that window is ignored.
            lockView(v, 200);
            showBell();
        });

        mLikeHolder.getView().setOnClickListener(v -> {
            lockView(v, 200);
            likeSound();
        });

        mDownloadHolder.getView().setOnClickListener(v -> {
            lockView(v, 200);
            // Sources flagged by isBaiduMusic only get a toast. Sounds already downloaded are
            // ignored. Otherwise the "1101" request type is reported and the download starts.
            if (getData().isBaiduMusic()) {
                mContext.toast(R.string.no_support_download);
            } else {
                if (!UnlikeManager.getInstance().isDownloaded(getData())) {
                    ApiRequests.byType("1101");
                    downLoad();
                }
            }
        });
    }

    private void downLoad() {
        // The callback switches the icon to the downloaded state; a TYPE_DOWNLOAD event also
        // refreshes it through setDownLoadIcon.
        UnlikeManager.getInstance().downloadVoice(mContext, getData(), new Action0() {
            @Override
            public void call() {
                mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_has_download);
            }
        });
    }

    private void showBell() {
        // Opens the dialog only when the host context implements BellDialogListener; otherwise the
        // tap does nothing.
        if (mContext instanceof BellDialogListener) {
            ((BellDialogListener) mContext).showBellDialog();
        }

    }

    /**
     * The tab holders are created in onAttach and nulled in clear().
     */
    MusicDetailTabHolder mGameHolder;
    MusicDetailTabHolder mLikeHolder;
    MusicDetailTabHolder mDownloadHolder;
    private EchoMusicDetailsRankHolder mEchoMusicDetailsRankHolder;
    private BeatApi mAPIGame;
    private ArrayList<MBells> mMBellsList;
    @BindView(R.id.music_detail_name)
    TextView mMusicDetailName;

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        // Builds a new holder inflated from the same layout inside the given parent.
        return new EchoMusicDetailTopMenuHolder(viewGroup, R.layout.music_details_top_menu);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // A null item stops here, before any tab is touched. Every later step relies on the tab
        // holders that onAttach built.
        if (getData() == null) return;
        // The bell tab shows only when is_has_bells is 1 and a bell list is present. Both branches
        // set the visibility, so a holder reused for another sound does not keep the old state.
        if (data.getIs_has_bells() == 1&&data.getMBellsList()!=null) {
            mGameHolder.show();
        } else {
            mGameHolder.hide();
        }

        if (UnlikeManager.getInstance().isDownloaded(getData())) {
            ArrayList<MRateSource> sourceList = data.getSource_list();

            if (!CollectionUtils.isEmpty(sourceList)) {
                mLikeHolder.mMusicDetailTabTv.setText(sourceList.get(sourceList.size() - 1).getName());
            } else {
                mLikeHolder.mMusicDetailTabTv.setText(getString(R.string.smooth_quality));
            }
        } else {
            MRateSource chooseSource = BitrateManager.getInstance().chooseSource(data);

            mLikeHolder.mMusicDetailTabTv.setText(chooseSource != null ? chooseSource.getName() : getString(R.string.smooth_quality));
        }


        // Icons are set first, then the download tab, then the like count, the title, and the
        // overseas or domestic tab labels.
        setBellIcon();
        setLikeIcon();

        // Flagged sources get the grey icon and a half-transparent label, and setDownLoadIcon is
        // skipped so the grey icon stays. Other sources reset the alpha to 1 for reused holders.
        if (data.isBaiduMusic()) {
            mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.gray_download);
            mDownloadHolder.mMusicDetailTabTv.setAlpha(0.5f);
        } else {
            mDownloadHolder.mMusicDetailTabTv.setAlpha(1);
            setDownLoadIcon();
        }

        showLikeText();
        setTitle(data.getName(), getHotDrawable(data.getIs_hot()));
        overseasHide();
    }

    private void setBellIcon() {
        // When is_hide_bells is 1, the bell tab is disabled and given a grey background; otherwise
        // it is enabled with a white one. Both states are set explicitly because the holder can be
        // rebound.
        if (getData().getIs_hide_bells()==1) {
            mGameHolder.getView().setEnabled(false);
            mGameHolder.getView().setBackgroundColor(mContext.getResource().getColor(R.color.gray_btn_bg_color));
        }else{
            mGameHolder.getView().setEnabled(true);
            mGameHolder.getView().setBackgroundColor(mContext.getResource().getColor(R.color.white));
        }
    }

    private void setDownLoadIcon() {
        if (UnlikeManager.getInstance().isDownloaded(getData())) {
            mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_has_download);
        } else {
            mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_download);
        }
    }

    private void setLikeIcon() {
        // clear() nulls mLikeHolder, and the like request's error handler can still call this
        // afterwards, so it returns quietly in that case.
        if (mLikeHolder == null || mLikeHolder.mMusicDetailIconIv == null) {
            return;
        }
        if (getData().islike()) {
            mLikeHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_has_like);
        } else {
            mLikeHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_like);
        }
    }

    private void setTitle(String title, Drawable drawable) {

        // Without a heat icon the title is plain text. With one, the text becomes the title, a
        // space, and a two-space string whose first character carries a baseline-aligned
        // ImageSpan, so the icon follows the title.
        if (drawable == null) {
            mMusicDetailName.setText(title);
        } else {

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // 创建一个 SpannableString对象
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            SpannableString sp = new SpannableString("  ");
            sp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(title).append(" ");
            ssb.append(sp);
            mMusicDetailName.setText(ssb);
        }

    }

    private Drawable getHotDrawable(int isHot) {
        // A value below 1 gives no icon. Values 1–2 give hot_fire, 3 gives hot_fire_most, and 4 or
        // more gives hot_fire_more_most.
        if (isHot >= 1) {
            int hot;
            if (isHot >= 4) {
                hot = R.drawable.hot_fire_more_most;
            } else if (isHot >= 3) {
                hot = R.drawable.hot_fire_most;
            } else {
                hot = R.drawable.hot_fire;
            }
            ContextWrapper activity = mContext.getActivity();
            // Falls back to the application context when the IContext has no activity.
            Drawable drawable = ContextCompat.getDrawable(activity == null ? AppConfig.getApplication() : activity, hot);
            int iconSize = ViewUtils.sp2Px(14f);
            // Height is 14sp in pixels and width is that divided by 1.5. For example, if 14sp is
            // 42 px, the bounds are 28 × 42.
            drawable.setBounds(0, 0, (int) (iconSize / 1.5), iconSize);
            return drawable;
        }
        return null;
    }

    private BeatApi getApiGame() {
        if (mAPIGame == null) {
            mAPIGame = new BeatApi(TAG);
        }
        return mAPIGame;
    }

    private SoundApi getApiVoice() {
        // Created lazily on first use and then reused for every like request.
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(TAG);
        }
        return mApiVoice;
    }

    private void showLikeText() {
        if (mLikeHolder == null || mLikeHolder.mMusicDetailTabTv == null) {
            return;
        }
        // Replaces the like tab's label with the like count, formatted through
        // EchoUtils.formatCountLocalized and the topic_like__ string.
        mLikeHolder.mMusicDetailTabTv.setText(getString(R.string.topic_like__, EchoUtils.formatCountLocalized(getData().getLike_count())));
    }

    /**
     * 加载声音游戏排行榜
     */
    private void loadSoundScoreRankList() {

        int sound_id = -1;

        try {
            sound_id = Integer.valueOf(getData().id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sound_id == -1) {
            return;
        }
        getApiGame().getSoundScoreRankList(new EmptyResponseListener<>(), sound_id + "", 10, 0).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(respSoundRankList -> {
                    if (respSoundRankList.getResult() == null) {
                        mEchoMusicDetailsRankHolder.hide();
                        mGameHolder.findView2(R.id.tab_indicator).setVisibility(View.GONE);
                        return false;
                    }
                    return true;
                })
                .subscribe(respSoundRankList -> {
                    if (mGameHolder == null || mEchoMusicDetailsRankHolder == null) {
                        return;
                    }
                    if (respSoundRankList.getResult().getRank_list() == null || respSoundRankList.getResult().getRank_list().size() == 0) {
                        mEchoMusicDetailsRankHolder.hide();
                        mGameHolder.findView2(R.id.tab_indicator).setVisibility(View.GONE);
                    } else {
                        mEchoMusicDetailsRankHolder.show();
                        mEchoMusicDetailsRankHolder.setData(respSoundRankList.getResult());
                        mGameHolder.findView2(R.id.tab_indicator).setVisibility(View.VISIBLE);
                        mGameHolder.mMusicDetailTabTv.setText(getString(R.string.music_detail_game) + EchoUtils.formatCountLocalized(respSoundRankList.getResult().getPlayer_count()));
                    }

                }, throwable -> {
                    mEchoMusicDetailsRankHolder.hide();
                    if (mGameHolder != null) {
                        mGameHolder.findView2(R.id.tab_indicator).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 声音点赞
     */
    private void likeSound() {
        // Users who are not logged in are sent to the login screen and nothing changes.
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }
        if (getData() == null) return;
        // isLiking blocks a second toggle while a request is still pending; it is set here and
        // cleared in doAfterTerminate.
        if (getData().isLiking()) return;
        getData().setLiking(true);
        // The UI and the data update before the server answers. For example, an unliked sound with
        // 10 likes becomes liked with 11, and type 1 is sent.
        getData().setIs_like(getData().islike() ? 0 : 1);
        MusicManager.updateLikeState(getData());
        setLikeIcon();
        if (getData().islike()) {
            getData().setLike_count(getData().getLike_count() + 1);
        } else {
            getData().setLike_count(getData().getLike_count() - 1);
        }
        showLikeText();
        // Sends 1 to like and 0 to unlike, matching the state just applied.
        int type = getData().islike() ? 1 : 0;

        // doAfterTerminate clears isLiking after either success or error, so the next tap is
        // accepted again.
        getApiVoice().likeSound(new EmptyResponseListener()
                , getData().getId(), type).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> getData().setLiking(false))
                .subscribe(respBase -> {
                }, throwable -> {
                    // Undoes the optimistic change: the flag flips back and the count moves the
                    // other way. In the example above, liked with 11 returns to unliked with 10.
                    // MusicManager is told the restored state.
                    getData().setIs_like(getData().islike() ? 0 : 1);
                    setLikeIcon();
                    if (getData().islike()) {
                        getData().setLike_count(getData().getLike_count() + 1);
                    } else {
                        getData().setLike_count(getData().getLike_count() - 1);
                    }
                    showLikeText();
                    MusicManager.updateLikeState(getData());
                });
    }

    private void showBitrateChooseDialog() {
        if (UnlikeManager.getInstance().isDownloaded(getData())){
            mContext.toast(R.string.you_had_downloaded_this_sound);
        }else{
            if (mContext instanceof BitrateDialogListener) {
                ApiRequests.byType("6004");
                ((BitrateDialogListener) mContext).showBitrateDialog();
            }
        }
    }

    private void test() {
        /**
         * {
         "maxScore": 99,
         "rank": 1,
         "rankList": [
         {
         "uid": "510930",
         "avatar": "",
         "rank": 1,
         "level": 1,
         "score": "1001"
         },
         {
         "uid": "510931",
         "avatar": "http://123.com/123.jpg",
         "rank": 2,
         "level": 1,
         "score": "1001"
         }
         ],
         "sumPlayer": 1
         }
         */

        String json = "{\n" +
                "    \"maxScore\": 99,\n" +
                "    \"rank\": 1,\n" +
                "    \"rankList\": [\n" +
                "      {\n" +
                "        \"uid\": \"510930\",\n" +
                "        \"avatar\": \"\",\n" +
                "        \"rank\": 1,\n" +
                "        \"level\": 1,\n" +
                "        \"score\": \"1001\" \n" +
                "      },\n" +
                "      {\n" +
                "        \"uid\": \"510931\",\n" +
                "        \"avatar\": \"http://123.com/123.jpg\",\n" +
                "        \"rank\": 2,\n" +
                "        \"level\": 1,\n" +
                "        \"score\": \"1001\" \n" +
                "      }\n" +
                "    ],\n" +
                "    \"sumPlayer\": 1\n" +
                "  }";

        MSoundRankList mSoundRankList = JsonUtils.objectFromJson(json, MSoundRankList.class);

        mEchoMusicDetailsRankHolder.setData(mSoundRankList);
    }

    /**
     * view限制点击
     *
     * @param v    view
     * @param time 时间
     */
    public void lockView(final View v, int time) {
        // A null view does nothing. Otherwise the view is disabled and re-enabled on its own
        // message queue after time milliseconds.
        if (v != null) {
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, time);
        }

    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread naming.
     * TYPE_DOWNLOAD refreshes only the download icon, VOICE_BITRATE_CHANGE rebinds the current
     * data through setData, and other types are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        if (busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD) {
            setDownLoadIcon();
        } else if (busEntity.getEventBusType() == MEchoEventBusEntity.EventBusType.VOICE_BITRATE_CHANGE) {
            setData(getData());
        }
    }

    @Override
    public void clear() {
        // The steps here undo onAttach: the rank view is removed, each sub-holder is cleared and
        // nulled, and the holder unregisters from EventBus last.
        super.clear();
        ((ViewGroup) itemView).removeView(mGameLayout);
        if (mEchoMusicDetailsRankHolder != null) {
            mEchoMusicDetailsRankHolder.clear();
            mEchoMusicDetailsRankHolder = null;
        }

        if (mGameHolder != null) {
            mGameHolder.clear();
            mGameHolder = null;
        }

        if (mLikeHolder != null) {
            mLikeHolder.clear();
            mLikeHolder = null;
        }


        if (mDownloadHolder != null) {
            mDownloadHolder.clear();
            mDownloadHolder = null;
        }

        EventBus.getDefault().unregister(this);
    }


    /**
     * Implemented by the host context to open the bell dialog when the bell tab is tapped.
     */
    public interface BellDialogListener {
        void showBellDialog();
    }

    public interface BitrateDialogListener {
        void showBitrateDialog();
    }

    /**
     * Wraps one tab view. The item view is set before ButterKnife.bind, so getView() and the bound
     * icon, indicator and label all belong to that tab.
     */
    class MusicDetailTabHolder extends BaseHolder {
        @BindView(R.id.music_detail_icon_iv)
        ImageView mMusicDetailIconIv;
        @BindView(R.id.tab_indicator)
        ImageView mTabIndicator;
        @BindView(R.id.music_detail_tab_tv)
        TextView mMusicDetailTabTv;

        MusicDetailTabHolder(View itemView) {
            setItemView(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Reached through the generated binder's debounced listener on unlike_ll; it opens the bottom
     * choose dialog.
     */
    @OnClick(R.id.unlike_ll)
    public void onClick() {
        showMoreDialog();
    }

    public void unLikeVoice() {
        // Loads the unlike reasons on the IO scheduler and delivers them on the main thread. The
        // reason dialog opens only when both the response and its result are non-null.
        RetrofitApi.create2(ApiSound.class).getUnLikeData(getData().getId())
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespUnLikeData>() {
                    @Override
                    public void deliverResponse(RespUnLikeData data) {
                        if (data != null && data.getResult() != null) {
                            UnLikeReasonDialog.show(mContext.getActivity(), data.getResult(), getData().getId(), 0);
                        }
                    }

                });
    }

    @Override
    public void change2Abroad() {
        overseasHide();
    }

    private void overseasHide() {
        // Both branches read the current data and the tab holders, so this returns when there is
        // no data.
        if (getData() == null) return;

        // Overseas builds always show the download count. Domestic builds show only the offline
        // label for sources flagged by isBaiduMusic. In both cases the bell tab's label shows the
        // bell list's total download count, under the same condition setData uses to show that
        // tab.
        if (LanguageManager.isOverseasApp()) {
            if (mDownloadHolder.mMusicDetailTabTv != null) {
                mDownloadHolder.mMusicDetailTabTv.setText(getString(R.string.offline) + " " + EchoUtils.formatCountLocalized(getData().getDownload_count()));
            }
            if (getData().getIs_has_bells() == 1&&getData().getMBellsList()!=null) {
                if (mGameHolder.mMusicDetailTabTv != null) {
                    mGameHolder.mMusicDetailTabTv.setText(getString(R.string.echo_music_bell, EchoUtils.formatCountLocalized(getData().getMBellsList().getTotal_download_count())));
                }
            }
        } else {
            if (mDownloadHolder.mMusicDetailTabTv != null) {
                if (getData().isBaiduMusic()) {
                    mDownloadHolder.mMusicDetailTabTv.setText(getString(R.string.offline));
                } else {
                    mDownloadHolder.mMusicDetailTabTv.setText(getString(R.string.offline) + " " + EchoUtils.formatCountLocalized(getData().getDownload_count()));
                }
            }
            if (getData().getIs_has_bells() == 1&&getData().getMBellsList()!=null) {
                if (mGameHolder.mMusicDetailTabTv != null) {
                    mGameHolder.mMusicDetailTabTv.setText(getString(R.string.echo_music_bell, EchoUtils.formatCountLocalized(getData().getMBellsList().getTotal_download_count())));
                }
            }
        }
    }

    private void showMoreDialog() {
        // Builds the dialog from the current data and shows it with the host's support fragment
        // manager.
        MusicDetailBottomChooseDialog.newInstance(getData()).show(mContext.getSupportFragmentManager());
    }

}
