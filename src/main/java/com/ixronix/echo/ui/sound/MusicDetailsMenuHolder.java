/*
 * Drives the top menu of a sound's detail page: a title with an optional hotness icon, a share
 * counter, a more/share button, and four tabs (bell, like, download, send music coin), each a
 * MusicDetailTabHolder. onAttach builds the tabs and their click handlers and registers with
 * EventBus. setData then fills the tabs from the MVoiceDetails wrapped in MusicDetailsData and
 * starts a bell request that keeps the item invisible until it answers. Download progress, bitrate
 * changes and share successes arrive as EventBus events and refresh the matching parts. clear
 * removes the added rank view, clears three of the tab holders and unregisters, so onAttach must
 * run before setData.
 */
package com.ixronix.echo.ui.sound;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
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
import com.ixronix.android.ui.widget.CircleSeekBar;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.MBellsList;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.voice.BitrateManager;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.MoreShareDialog;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.channel.ChooseEchoBellListDialogFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsRankHolder;
import com.ixronix.echo.ui2.bell.choose.ChooseBellDialog;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.sound.holder.UnLikeReasonDialog;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class MusicDetailsMenuHolder extends BaseMusicDetailsHolder<MusicDetailsMenuHolder.MusicDetailsData>
        implements LanguageManager.AbroadListener {

    /**
     * Wraps the details record; the holder reads data.voiceDetails both directly and through
     * getVoiceDetails.
     */
    public static class MusicDetailsData {

        MVoiceDetails voiceDetails;

        public MusicDetailsData(MVoiceDetails detail) {
            this.voiceDetails = detail;
        }

    }

    /**
     * Indices in tab order; tabIcons below is filled in the same order, bell, like, download,
     * coin.
     */
    private static final int GAME = 0;
    private static final int LIKE = 1;
    private static final int OFFLINE = 2;
    private static final int SEND_MUSIC_COIN = 3;

    /**
     * Passed as the request tag when the lazy BeatApi and SoundApi instances are created.
     */
    private final String TAG = "EchoMusicDetailTopMenuHolder";
    private BeatApi mAPIGame;

    private SoundApi mApiVoice;

    private EchoMusicDetailsRankHolder mEchoMusicDetailsRankHolder;
    private View mGameLayout;

    MusicDetailTabHolder mBellHolder;
    MusicDetailTabHolder mLikeHolder;
    MusicDetailTabHolder mDownloadHolder;
    MusicDetailTabHolder mSendMusicCoinHolder;
    private ArrayList<MBells>   mMBellsList;
    /**
     * Holds the dialog most recently opened by showBell; each bell tap replaces it.
     */
    private ChooseEchoBellListDialogFragment mChooseBellDialog;

    public MusicDetailsMenuHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @BindView(R.id.unlike_ll)
    RelativeLayout mUnlikeLl;

    @BindView(R.id.music_detail_name)
    TextView mMusicDetailName;

    @BindView(R.id.share_count_tv)
    TextView mShareCount;

    public MusicDetailsMenuHolder(View itemView) {
        super(itemView);
    }

    public MusicDetailsMenuHolder() {
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.music_details_top_menu_;
    }

    /**
     * Read by fixed index 0 to 3 in onAttach: bell, like, download, send coin.
     */
    private int[] tabIcons = new int[]{
            R.drawable.echo_bell_icon_new,
            R.drawable.music_detail_like_new,
            R.drawable.music_detail_download_new,
            R.drawable.ic_send_music_coin
    };

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Paired with the unregister at the end of clear; onEventMainThread receives the events in
        // between.
        EventBus.getDefault().register(this);
        // The rank holder starts hidden; its view is appended to itemView here and removed again
        // in clear.
        mEchoMusicDetailsRankHolder = new EchoMusicDetailsRankHolder();
        mEchoMusicDetailsRankHolder.setContext(context);
        mEchoMusicDetailsRankHolder.hide();
        mGameLayout = mEchoMusicDetailsRankHolder.getView();

        ViewGroup view = (ViewGroup) itemView;

        view.addView(mGameLayout);
        itemView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
        // Each tab wraps an included layout; the MusicDetailTabHolder constructor binds its icon,
        // indicator and label.
        mBellHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_game));
        mLikeHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_like));
        mDownloadHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_download));
        mSendMusicCoinHolder = new MusicDetailTabHolder(itemView.findViewById(R.id.music_detail_send_music_coin));

        mBellHolder.mMusicDetailIconIv.setImageResource(tabIcons[0]);
        mLikeHolder.mMusicDetailIconIv.setImageResource(tabIcons[1]);
        mDownloadHolder.mMusicDetailIconIv.setImageResource(tabIcons[2]);
        mSendMusicCoinHolder.mMusicDetailIconIv.setImageResource(tabIcons[3]);
        // Only the coin tab gets fixed text here; the other labels are written by setData,
        // showLikeText and overseasHide.
        mSendMusicCoinHolder.mMusicDetailTabTv.setText(R.string.send_music_coin);
        // The bell tab stays hidden until renderBellUI finds a bell list.
        mBellHolder.hide();
        // lockView disables the tapped tab for 200 ms, so a quick double tap cannot open two
        // dialogs or send two requests.
        mBellHolder.getView().setOnClickListener(view1 -> {
            lockView(view1, 200);
            showBell();
        });

        mLikeHolder.getView().setOnClickListener(view1 -> {
            lockView(view1, 200);
            likeSound();
        });

        mDownloadHolder.getView().setOnClickListener(view1 -> {
            lockView(view1, 200);

            // Sounds flagged by this check get a toast and never start a download.
            if (getVoiceDetails().isBaiduMusic()) {
                mContext.toast(R.string.no_support_download);
                return;
            }
            // Downloads start only for sounds not yet downloaded; the request type is reported
            // through ApiRequests.byType first.
            if (!UnlikeManager.getInstance().isDownloaded(getVoiceDetails())) {
                ApiRequests.byType("1101");
                downLoad();
            }
        });

        mSendMusicCoinHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the wrapped details straight from data, so a tap before setData has no
                // details to send.
                MusicCoinManager.INSTANCE.sendMusicCoin(data.voiceDetails, mContext);
            }
        });

        // The coin tab is hidden when the coin feature is off or the user is logged out.
        if (!MusicCoinManager.INSTANCE.open() || !AccountManager.isLoggedIn()) {
            mSendMusicCoinHolder.hide();
        }
    }

    private void downLoad() {
        // The completion callback is empty; the download tab is refreshed from TYPE_DOWNLOAD
        // events in onEventMainThread.
        UnlikeManager.getInstance().downloadVoice(mContext, getVoiceDetails(), () -> {
        });

    }

    private void showBell(){
        // The dialog opens only after loadBell has stored a bell list; otherwise the tap does
        // nothing.
        MBellsList list = getVoiceDetails().getMBellsList();
        if (list != null) {
            mChooseBellDialog = ChooseEchoBellListDialogFragment.newInstance(list.getData());
            mChooseBellDialog.setContext(mContext);
            mChooseBellDialog.show(mContext.getSupportFragmentManager(), ChooseBellDialog.class.getName());
        }
    }

    private void loadBell() {
        // The whole item is hidden while the bell request runs. The error path always shows it
        // again; the success path does so only while getView() is non-null.
        itemView.setVisibility(View.INVISIBLE);
        RetrofitApi.create2(ApiBells.class).getBellBySound(getVoiceDetails().getId())
                .compose(RxUtils.observeIoToMain())
                .subscribe(bellsResponse -> {
                    if (getView() != null) {
                        // A list is stored only when the response holds at least one bell; an
                        // empty or missing result keeps whatever list was stored before.
                        if (bellsResponse != null && bellsResponse.getResult() != null
                                && bellsResponse.getResult().getData() != null && bellsResponse.getResult().getData().size() != 0) {
                            getVoiceDetails().setMBellsList(bellsResponse.getResult());
                            MusicManager.updateLikeState(getVoiceDetails());
                        }
                        renderBellUI();
                        itemView.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    itemView.setVisibility(View.VISIBLE);
                }
                );
    }

    private void renderBellUI() {
        MVoiceDetails detail = getVoiceDetails();
        // The bell tab needs all three conditions. For example, is_has_bells 1 with a stored list
        // still hides the tab while the coin feature is open.
        if (detail.getIs_has_bells() == 1&&detail.getMBellsList()!=null&& !MusicCoinManager.INSTANCE.open()) {
            mBellHolder.show();
            // Now that a list exists, overseasHide can put the bell count into the bell label.
            overseasHide();
        } else {
            mBellHolder.hide();
        }
    }

    @Override
    public void setData(MusicDetailsData data) {
        // setData also runs again on every VOICE_BITRATE_CHANGE event, and each run starts another
        // bell request.
        super.setData(data);
        MVoiceDetails voiceDetails = getVoiceDetails();
        if (getVoiceDetails() == null) {
            return;
        }
        loadBell();
        overseasHide();
        // A downloaded sound shows the last entry of its source list; for example, three sources
        // show the name at index 2.
        if (UnlikeManager.getInstance().isDownloaded(getVoiceDetails())) {
            ArrayList<MRateSource> sourceList = voiceDetails.getSource_list();
            if (!CollectionUtils.isEmpty(sourceList)) {
                mLikeHolder.mMusicDetailTabTv.setText(sourceList.get(sourceList.size() - 1).getName());
            } else {
                mLikeHolder.mMusicDetailTabTv.setText(getString(R.string.smooth_quality));
            }
        } else {
            // Otherwise BitrateManager picks the source; a null pick falls back to the
            // smooth-quality string.
            MRateSource curSource = BitrateManager.getInstance().chooseSource(voiceDetails);
            mLikeHolder.mMusicDetailTabTv.setText(curSource != null ? curSource.getName() : getString(R.string.smooth_quality));
        }
        setBellIcon();
        setLikeIcon();
        // Flagged sounds get a gray icon and a half-transparent label.
        if (voiceDetails.isBaiduMusic()) {
            mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.gray_download);
            mDownloadHolder.mMusicDetailTabTv.setAlpha(0.5f);
        } else {
            // Alpha is reset to 1 because an earlier setData on this holder may have dimmed it.
            mDownloadHolder.mMusicDetailTabTv.setAlpha(1f);
            // A null info makes setDownLoadIcon show only the downloaded or not-downloaded icon,
            // with no progress ring.
            setDownLoadIcon(null);
        }
        showLikeText();

        setTitle(voiceDetails.getName(), getHotDrawable(voiceDetails.getIs_hot()));
        setShareCount();
    }

    private void setShareCount() {
        if (getVoiceDetails() != null) {
            mShareCount.setText(getString(R.string.share) + EchoUtils.formatCountLocalized(getVoiceDetails().getShare_count()));
        }
    }

    private void setBellIcon() {
        // Both branches set enabled state and background, so nothing from a previous sound carries
        // over.
        if (getVoiceDetails().getIs_hide_bells() == 1) {
            mBellHolder.getView().setEnabled(false);
            mBellHolder.getView().setBackgroundColor(mContext.getResource().getColor(R.color.gray_btn_bg_color));
        } else {
            mBellHolder.getView().setEnabled(true);
            mBellHolder.getView().setBackgroundColor(mContext.getResource().getColor(R.color.white));
        }
    }

    private void setDownLoadIcon(DownLoadTaskInfo info) {
        // The progress ring is hidden first; it reappears only for a downloaded sound whose task
        // state is 2, 3 or 4.
        CircleSeekBar seekBar = (CircleSeekBar) mDownloadHolder.itemView.findViewById(R.id.pb_download);
        seekBar.setVisibility(View.GONE);
        if (UnlikeManager.getInstance().isDownloaded(getVoiceDetails())) {
            if (info != null) {
                Log.d(mVolleyTag, "setDownLoadIcon: " + info.state);
            }
            if (info != null) {
                if (3 == info.state || 2 == info.state || 4 == info.state) {
                    mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_download_new);
                    seekBar.setVisibility(View.VISIBLE);
                    // A progress of 100 is not passed on, so the ring keeps its last value; a
                    // progress of 45 calls setCurProcess(45).
                    if (info.getProgress() != 100) {
                        seekBar.setCurProcess(info.getProgress());
                    }
                } else {
                    Log.d(mVolleyTag, "music_detail_has_download_new setDownLoadIcon: " + info);
                    mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_has_download_new);
                }
            } else {
                Log.d(mVolleyTag, "music_detail_has_download_new setDownLoadIcon: " + info);
                mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_has_download_new);
            }
        } else {
            mDownloadHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_download_new);
        }
    }

    private void setLikeIcon() {
        // The guard covers calls after clear has nulled mLikeHolder, such as from the like
        // request's error callback.
        if (mLikeHolder == null || mLikeHolder.mMusicDetailIconIv == null) {
            return;
        }
        if (getVoiceDetails().islike()) {
            mLikeHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_has_like_new);
        } else {
            mLikeHolder.mMusicDetailIconIv.setImageResource(R.drawable.music_detail_like_new);
        }
    }

    private void setTitle(String name, Drawable drawable) {
        // Without a drawable the name is shown as plain text.
        if (drawable == null) {
            mMusicDetailName.setText(name);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The span covers only the first of the two spaces, so the text becomes the name, a
            // space, the icon, then one trailing space.
            SpannableString spannableString = new SpannableString("  ");
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //将图片的起始位置为 0 ，结束位置为 1
            builder.append(name).append(" ").append(spannableString);
            mMusicDetailName.setText(builder);
        }
    }

    private Drawable getHotDrawable(int level) {
        // Levels below 1 return null. Levels 1 and 2 use hot_fire, level 3 uses hot_fire_most, and
        // 4 or more use hot_fire_more_most.
        if (level >= 1) {
            int hotIcon = R.drawable.hot_fire;
            if (level >= 4) {
                hotIcon = R.drawable.hot_fire_more_most;
            } else {
                if (level >= 3) {
                    hotIcon = R.drawable.hot_fire_most;
                }
            }

            // Falls back to the application context when there is no activity to load the drawable
            // from.
            ContextWrapper activity = mContext.getActivity();
            if (activity == null) {
                activity = AppConfig.getApplication();
            }

            Drawable drawable = ContextCompat.getDrawable(activity, hotIcon);
            // Height is 14sp in pixels and width is two thirds of it; for example, 42 px tall
            // gives (int)(42 / 1.5) = 28 px wide.
            int px = ViewUtils.sp2Px(14);
            drawable.setBounds(0, 0, (int) (px / 1.5), px);
            return drawable;
        }
        return null;
    }

    /**
     * Created lazily on first use and cached for the holder's lifetime.
     */
    private BeatApi getApiGame() {
        if (mAPIGame == null) {
            mAPIGame = new BeatApi(TAG);
        }
        return mAPIGame;
    }

    private SoundApi getApiVoice() {
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(TAG);
        }
        return mApiVoice;
    }

    private void showLikeText() {
        if (mLikeHolder == null || mLikeHolder.mMusicDetailTabTv == null) {
            return;
        }
        if (getVoiceDetails() != null) {
            // Shows the like text, a space, then the localized like count.
            mLikeHolder.mMusicDetailTabTv.setText(getString(R.string.common_like) + " "
                    + EchoUtils.formatCountLocalized(getVoiceDetails().getLike_count()));
        } else {
            mLikeHolder.mMusicDetailTabTv.setText(R.string.common_like);
        }
    }

    private void likeSound() {
        // Likes need a login; a logged-out user is sent to the login screen and nothing changes.
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }
        if (getVoiceDetails() == null) return;
        // isLiking blocks a second request until doAfterTerminate clears it, on success or
        // failure.
        if (getVoiceDetails().isLiking()) return;
        getVoiceDetails().setLiking(true);
        // The update is optimistic: the state, icon and count flip before the request. For
        // example, a liked sound with 10 likes becomes unliked with 9.
        getVoiceDetails().setIs_like(getVoiceDetails().islike() ? 0 : 1);
        MusicManager.updateLikeState(getVoiceDetails());
        setLikeIcon();
        if (getVoiceDetails().islike()) {
            getVoiceDetails().setLike_count(getVoiceDetails().getLike_count() + 1);
        } else {
            getVoiceDetails().setLike_count(getVoiceDetails().getLike_count() - 1);
        }

        showLikeText();
        // The value sent is the new, already flipped state.
        int isLike = getVoiceDetails().islike() ? 1 : 0;
        getApiVoice()
                .likeSound(new EmptyResponseListener(), getVoiceDetails().getId(), isLike)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> getVoiceDetails().setLiking(false))
                .subscribe(o -> {
                }, o -> {
                    // request failed: roll back the optimistic like state
                    getVoiceDetails().setIs_like(getVoiceDetails().islike() ? 0 : 1);
                    setLikeIcon();
                    // After the flip back, the count moves the same way as the restored state; for
                    // example, unliked at 9 returns to liked at 10.
                    if (getVoiceDetails().islike()) {
                        getVoiceDetails().setLike_count(getVoiceDetails().getLike_count() + 1);
                    } else {
                        getVoiceDetails().setLike_count(getVoiceDetails().getLike_count() - 1);
                    }
                    showLikeText();
                    MusicManager.updateLikeState(getVoiceDetails());
                });
    }

    private void showBitrateChooseDialog() {
        // Already downloaded sounds get a toast; otherwise something happens only when mContext
        // implements BitrateChooseCallback.
        if (UnlikeManager.getInstance().isDownloaded(getVoiceDetails())) {
            mContext.toast(R.string.you_had_downloaded_this_sound);
            return;
        }

        if (mContext instanceof BitrateChooseCallback) {
            ApiRequests.byType("6004");
            ((BitrateChooseCallback) mContext).onBitrateChooseRequested();
        }
    }

    /**
     * Implemented by a hosting context that wants to present the bitrate choice itself.
     */
    public interface BitrateChooseCallback {
        void onBitrateChooseRequested();
    }


    /**
     * Wraps one included tab view; the constructor sets the item view before ButterKnife binds its
     * fields.
     */
    static class MusicDetailTabHolder extends BaseHolder {
        @BindView(R.id.music_detail_icon_iv)
        ImageView mMusicDetailIconIv;
        @BindView(R.id.tab_indicator)
        ImageView mTabIndicator;
        @BindView(R.id.music_detail_tab_tv)
        TextView mMusicDetailTabTv;

        MusicDetailTabHolder(View item) {
            setItemView(item);
            ButterKnife.bind(this, item);
        }

    }

    /**
     * Disables v and re-enables it time milliseconds later through postDelayed on the view itself;
     * a null view is ignored.
     */
    public void lockView(final View v, int time) {
        if (v == null) {
            return;
        }
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, time);
    }

    /**
     * Under EventBus naming, this method is called on the main thread; it dispatches on the event
     * type.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD) {
            // TYPE_DOWNLOAD events carry their DownLoadTaskInfo in the tag.
            DownLoadTaskInfo info = (DownLoadTaskInfo) entity.getTag();
            setDownLoadIcon(info);
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.VOICE_BITRATE_CHANGE) {
            // Rebinding the same data refreshes the quality label and every tab, and also reloads
            // the bells.
            setData(getData());
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SHARE_SUCCESS) {
            // The share count is only raised locally by one, with no server call.
            int shareCount = getVoiceDetails().getShare_count() + 1;
            getVoiceDetails().setShare_count(shareCount);
            setShareCount();
        }
    }

    @Override
    public void clear() {
        // Undoes onAttach: removes the rank view, clears the tab holders and their references,
        // then unregisters from EventBus.
        super.clear();
        ((ViewGroup) itemView).removeView(mGameLayout);
        if (mEchoMusicDetailsRankHolder != null) {
            mEchoMusicDetailsRankHolder.clear();
            mEchoMusicDetailsRankHolder = null;
        }

        if (mBellHolder != null) {
            mBellHolder.clear();
            mBellHolder = null;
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

    @OnClick(R.id.unlike_ll)
    public void onClick() {
        showMoreDialog();
    }


    public void unLikeVoice() {
        // Fetches the unlike reasons and shows the reason dialog only when the response has a
        // non-null result.
        RetrofitApi.create2(ApiSound.class).getUnLikeData(getVoiceDetails().getId())
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespUnLikeData>() {
                    @Override
                    public void deliverResponse(RespUnLikeData unLikeData) {
                        if (unLikeData != null && unLikeData.getResult() != null) {
                            UnLikeReasonDialog.show(mContext.getActivity(), unLikeData.getResult(), getVoiceDetails().getId(), 0);
                        }
                    }
                });
    }

    public MVoiceDetails getVoiceDetails() {
        // Reads data directly, so it needs setData to have run first.
        return data.voiceDetails;
    }

    @Override
    public void change2Abroad() {
        // Called through LanguageManager.AbroadListener to relabel the download and bell tabs.
        overseasHide();
    }

    /**
     * Labels the download tab with the offline text and the download count. When a bell list is
     * stored, it labels the bell tab with the bell text and bell count; five bells gives the bell
     * text followed by 5 in localized form.
     */
    private void overseasHide() {
        if (getVoiceDetails() == null) {
            return;
        }
        if (LanguageManager.isOverseasApp()) {
            if (mDownloadHolder.mMusicDetailTabTv != null) {
                mDownloadHolder.mMusicDetailTabTv.setText(getString(R.string.offline) + " " + EchoUtils.formatCountLocalized(getVoiceDetails().getDownload_count()));
            }
            if (getVoiceDetails().getIs_has_bells() == 1 && getVoiceDetails().getMBellsList() != null && getVoiceDetails().getMBellsList().getData() != null) {
                if (mBellHolder.mMusicDetailTabTv != null)
                    mBellHolder.mMusicDetailTabTv.setText(getString(R.string.search_tab_bell) + " " + EchoUtils.formatCountLocalized(getVoiceDetails().getMBellsList().getData().size()));
            }
        } else {
            if (mDownloadHolder.mMusicDetailTabTv != null) {
                mDownloadHolder.mMusicDetailTabTv.setText(getString(R.string.offline) + " " + EchoUtils.formatCountLocalized(getVoiceDetails().getDownload_count()));
            }
            if (getVoiceDetails().getIs_has_bells() == 1 && getVoiceDetails().getMBellsList() != null && getVoiceDetails().getMBellsList().getData() != null) {
                if (mBellHolder.mMusicDetailTabTv != null)
                    mBellHolder.mMusicDetailTabTv.setText(getString(R.string.search_tab_bell) + " " + EchoUtils.formatCountLocalized(getVoiceDetails().getMBellsList().getData().size()));
            }
        }
    }

    private void showMoreDialog() {
        // The dialog needs details, a sound not flagged by the check below, and a non-empty id.
        if (data.voiceDetails == null) {
            return;
        }

        if (data.voiceDetails.isBaiduMusic()) {
            mContext.toast(R.string.no_support_share);
            return;
        }

        if (getData() == null || TextUtils.isEmpty(data.voiceDetails.getId())) { // 没有数据id的情况下, 不让show分享dialog
            return;
        }
        MoreShareDialog dialog;

        int type;

        // Type 2 applies when the user is not a VIP and the cached VIP record is missing or not
        // expired; otherwise type is 1. For example, a non-VIP with an expired cached record gets
        // 1.
        if (!VipOfflineManager.isVip() && (VipOfflineManager.loadCachedVip() == null || !VipOfflineManager.loadCachedVip().isExpired())) {
            type = 2;
        } else {
            type = 1;
        }

        dialog = MoreShareDialog.createDetailMoreDialog(type, data.voiceDetails, "echoSound");
        dialog.show(mContext.getSupportFragmentManager(), "share");
    }

}
