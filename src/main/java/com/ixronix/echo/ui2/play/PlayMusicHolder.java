/*
 * Displays one downloaded-or-downloadable voice in a list row and handles that row's clicks.
 * setData stores the DownLoadTaskInfo and then, in order, loads the cover, sets name and user
 * name, colors the text, draws the like icon, draws the download state and fills the tag line. The
 * flags set by setDisable, hideDownload and hideTags are read during setData, so they take effect
 * on the next bind. The more icon opens a bottom sheet whose item clicks are dispatched by
 * position to offline toggle, share, add-tag or like. Like is applied locally first and reverted
 * if the request fails, while remove is passed to an OnRemoveListener taken from the attached
 * context or set explicitly.
 */
package com.ixronix.echo.ui2.play;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.CircleSeekBar;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.tag.TagSpan;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.offline.PlaylistActions;
import com.ixronix.echo.share.MoreShareDialog;
import com.ixronix.echo.ui.channel.AddTagDialog;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.ixronix.widget.BaseTextView;
import com.garvobex.click.ClickThrottleListener;

import java.util.Collection;
import java.util.List;

public class PlayMusicHolder extends BaseRVAdapter.BaseViewHolder<DownLoadTaskInfo> {

    @BindView(R.id.iv_selected)
    ImageView    mIvSelected;
    @BindView(R.id.tv_sound_name)
    TextView     mTvSoundName;
    @BindView(R.id.iv_download_status)
    ImageView    mIvDownloadStatus;
    @BindView(R.id.pb_download)
    CircleSeekBar            mPbDownload;
    @BindView(R.id.tv_user_name)
    TextView     mTvUserName;
    @BindView(R.id.flowLayout)
    TextView  mTagsTv;
    @BindView(R.id.sound_iv)
    ImageView    mSoundIv;
    @BindView(R.id.l_more)
    View         mLMore;
    @BindView(R.id.iv_more)
    ImageView    mIvMore;
    @BindView(R.id.iv_like)
    ImageView    mIvLike;
    @BindView(R.id.iv_remove)
    ImageView    mIvRemove;
    @BindView(R.id.source_belong_to_tv)
    TextView     mSourceBelongToTv;


    /**
     * 40 * 4 = 160dp, converted to pixels once when the class loads; getMaxWidth subtracts it from
     * the screen width.
     */
    private static final int FLOW_LAYOUT_OFFSET = ViewUtils.dp2Px(40 * 4);
    private boolean mIsDisable;
    /**
     * Serves both as the TagSpan padding unit and as the gap added after each tag when counting
     * how many tags fit.
     */
    int dip6 = ViewUtils.dp2Px(6);




    public boolean isOffline;

    private boolean mHideTags;
    private boolean mHideDownload;
    private LikePlayBottomSheet mPlayMusicItemMenu;
    private OnRemoveListener mRemoveListener;

    /**
     * Stores the holder as mIvSelected's tag, so code that only has that view can get back to this
     * holder.
     */
    public PlayMusicHolder(ViewGroup parent, int res) {
        super(parent, res);
        mIvSelected.setTag(this);
    }

    /**
     * Creates a holder with no inflated view and no bound fields; createHolder on such an instance
     * builds real holders from item_play_music.
     */
    public PlayMusicHolder() {
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new PlayMusicHolder(parent, R.layout.item_play_music);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Picks up the context as the remove listener only if it implements OnRemoveListener;
        // setRemoveListener can replace it afterwards.
        if (context instanceof OnRemoveListener) {
            mRemoveListener = (OnRemoveListener) context;
        }
    }

    public void setDisable(boolean isDisable) {
        mIsDisable = isDisable;
    }

    public MVoiceDetails getVoice() {
        return data.getVoice();
    }

    @Override
    public void setData(DownLoadTaskInfo downLoadTaskInfo) {
        super.setData(downLoadTaskInfo);
        // A null task is still stored by super.setData, but the views keep whatever they showed
        // before.
        if (downLoadTaskInfo == null) {
            return;
        }
        MVoiceDetails data = getVoice();
        if (data == null) {
            return;
        }
        ImageLoadUtils.loadImage(data.getPic_100(), mSoundIv);
        mTvSoundName.setText(data.getName());
        mTvUserName.setText(data.getUserName());

        // setDownloadStatus runs after the user name was set above and, unless downloads are
        // hidden, replaces that text with a status string.
        setText(data);
        setLike();
        setDownloadStatus();
        setTags(data);
    }

    private void setText(MVoiceDetails voice) {
        // Disabled wins over every other state and returns early, so mSourceBelongToTv keeps its
        // previous visibility and color.
        if (mIsDisable) {
            mTvSoundName.setTextColor(0xFF999999);
            mTvUserName.setTextColor(0xFF999999);
            return;
        }
        // The cast requires the voice to really be a SoundItem, otherwise it throws
        // ClassCastException.
        if (MusicManager.isCurrentVoice((SoundItem) voice)) {
            mTvSoundName.setTextColor(0xFF6ED56C);
            mTvUserName.setTextColor(0xFF6ED56C);
            mSourceBelongToTv.setTextColor(0xFF6ED56C);
            if (voice.isBaiduMusic()) {
                mSourceBelongToTv.setTextColor(0xFF6ED56C);
                mSourceBelongToTv.setVisibility(View.VISIBLE);
            } else {
                mSourceBelongToTv.setVisibility(View.GONE);
            }

        } else {
            // For a row that is not current, Baidu items get the baidu_color user name and a
            // visible grey source label; other items get a grey name with the label hidden.
            if (voice.isBaiduMusic()) {
                mTvUserName.setTextColor(mContext.getResource().getColor(R.color.baidu_color));
                mSourceBelongToTv.setVisibility(View.VISIBLE);
                mSourceBelongToTv.setTextColor(0xFF999999);
            } else {
                mTvUserName.setTextColor(0xFF999999);
                mSourceBelongToTv.setVisibility(View.GONE);
            }
            mTvSoundName.setTextColor(0xFF666666);
        }
    }

    private void setTags(MVoiceDetails voice) {
        if (mHideTags) {
            mTagsTv.setVisibility(View.GONE);
            return;
        }
        // Made visible again on each bind, since a recycled row may have been hidden before.
        mTagsTv.setVisibility(View.VISIBLE);

        List<GdEchoTag> list = voice.getTags();
        if (CollectionUtils.isEmpty((Collection) list)) {
            mTagsTv.setText("");
            return;
        }
        // The tag line shares the row with the user name. For example, a 1080px screen at density
        // 3 gives an offset of 480px, and a 200px name leaves 1080 - 480 - 200 = 400px for tags.
        int maxWidth = getMaxWidth(voice);
        int num = getShowTagNum(list, maxWidth);

        SpannableStringBuilder spans = new SpannableStringBuilder();
        // Only the first num tags are rendered, each wrapped in a TagSpan and followed by a space.
        for (int i = 0; i < num; i++) {
            GdEchoTag tag = list.get(i);
            SpannableString spanName = new SpannableString(tag.getName());
            spanName.setSpan(new TagSpan(dip6 * 2, dip6), 0, spanName.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spans.append(spanName).append(" ");
        }
        mTagsTv.setText(spans);
    }

    private void setLike() {
        boolean isLike=getVoice().islike();
        mIvLike.setImageResource(isLike ? R.drawable.ic_playlist_liked : R.drawable.ic_playlist_like);
    }

    private int getMaxWidth(MVoiceDetails data) {
        TextView textView = new BaseTextView(mContext.getActivity());
        // Measures the voice's user name, not the status text setDownloadStatus may put in
        // mTvUserName.
        textView.setText(data.getUserName());
        // An UNSPECIFIED spec with size 0 lets the view report its natural, unconstrained width.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(w, w);
        return ViewUtils.getWidth() - FLOW_LAYOUT_OFFSET
                - textView.getMeasuredWidth();
    }

    /**
     * 返回不换行，第一行所有tag 的数量
     */
    private int getShowTagNum(List<GdEchoTag> list, int maxWidth) {
        if (CollectionUtils.isEmpty((Collection) list)) {
            return 0;
        }
        int size = list.size();
        // One throwaway holder is rebound for every tag instead of inflating a view per tag.
        TagItemHolder tmpTagHolder = new TagItemHolder();
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int countWidth = 0;
        for (int i = 0; i < size; i++) {
            tmpTagHolder.bindData(list.get(i));
            tmpTagHolder.getView().measure(w, w);
            // Each tag adds its measured width plus a dip6 gap. With maxWidth 400, dip6 = 18 and
            // three 150px tags, the sums are 168, 336, then 504.
            countWidth = countWidth + tmpTagHolder.getView().getMeasuredWidth() + dip6;
            if (countWidth > maxWidth) {
                // Returning i means tags 0..i-1 fit; in the example above the third tag overflows,
                // so 2 is returned, and 0 is returned if even the first tag is too wide.
                return i;
            }
        }

        return size;
    }

    public void setDownloadStatus() {
        // Returns before touching the user-name text, so with downloads hidden it keeps the user
        // name.
        if (mHideDownload) return;
        DownLoadTaskInfo downLoadTaskInfo = getData();
        boolean isDownloading = false;
        // Every state except 5 keeps this not-offline icon; state 5 shows the downloaded icon, or
        // no icon when isDownloaded is false.
        int iconResource = R.drawable.ic_playlist_not_offline;
        switch (downLoadTaskInfo.getState()) {
            case 5:
                if (downLoadTaskInfo.isDownloaded()) {
                    mTvUserName.setText(R.string.offline_already_offline);
                    iconResource = R.drawable.ic_playlist_downloaded;
                } else {
                    mTvUserName.setText(R.string.offline_error);
                    iconResource = 0;
                }
                break;
            case 0:
            case 1:
                mTvUserName.setText(R.string.offline_error);
                break;
            case 2:
                mTvUserName.setText(R.string.offline_waiting);
                break;
            case 3:
                // Only state 3 shows the progress ring; state 4 shows the same text but keeps the
                // icon.
                isDownloading = true;
                mTvUserName.setText(R.string.downloading);
                break;
            case 4:
                mTvUserName.setText(R.string.downloading);
                break;
            default:
                mTvUserName.setText(R.string.offline_error);
                break;
        }
        if (isDownloading) {
            // Visibility is switched only when it actually changes, but the progress value is
            // pushed on every call.
            if (mPbDownload.getVisibility() != View.VISIBLE) {
                mIvDownloadStatus.setVisibility(View.GONE);
                mPbDownload.setVisibility(View.VISIBLE);
            }
            mPbDownload.setCurProcess(downLoadTaskInfo.getProgress());
        } else {
            // An icon of 0 hides both indicators, and setImageResource(0) below clears the image
            // as well.
            if (iconResource == 0) {
                mIvDownloadStatus.setVisibility(View.GONE);
                mPbDownload.setVisibility(View.GONE);
            } else if (mIvDownloadStatus.getVisibility() != View.VISIBLE) {
                mIvDownloadStatus.setVisibility(View.VISIBLE);
                mPbDownload.setVisibility(View.GONE);
            }
            mIvDownloadStatus.setImageResource(iconResource);
        }

        // A new listener replaces the old one on each call; a tap retries the download only while
        // the text equals the offline_error string.
        mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvUserName.getText().equals(getString(R.string.offline_error))) {
                    OfflineDownloader.getInstance().downloadVoice(mContext, getVoice(), null);
                }
            }
        });

    }

    public void setSelectVisible(int visible) {
        if (mIvSelected.getVisibility() != visible) {
            mIvSelected.setVisibility(visible);
        }
        // The selection checkbox and the more area are mutually exclusive: showing one hides the
        // other.
        mLMore.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void hideDownload() {
        // No shown code clears this flag, so the row keeps its download views hidden on every
        // later bind.
        mHideDownload = true;
        mIvDownloadStatus.setVisibility(View.GONE);
        mPbDownload.setVisibility(View.GONE);
    }

    public void hideTags() {
        mHideTags = true;
        mTagsTv.setVisibility(View.GONE);
    }

    boolean mIsSelected;

    public void setSelected(boolean isSelected) {
        // Ignored while the checkbox is hidden, so setSelectVisible must make it visible first or
        // mIsSelected stays unchanged.
        if (mIvSelected.getVisibility() != View.VISIBLE) {
            return;
        }
        mIsSelected = isSelected;
        mIvSelected.setImageResource(isSelected ? R.drawable.ic_checkbox_selected : R.drawable.ic_radio_unselected);
    }


    public void setShowMoreIcon(boolean show) {
        // Shows either the more icon alone or the like and remove icons, and attaches listeners
        // only to the icons being shown.
        if (show) {
            mIvMore.setVisibility(View.VISIBLE);
            mIvLike.setVisibility(View.GONE);
            mIvRemove.setVisibility(View.GONE);
            mIvMore.setOnClickListener(mMoreClickListener);
        } else {
            mIvMore.setVisibility(View.GONE);
            mIvLike.setVisibility(View.VISIBLE);
            mIvRemove.setVisibility(View.VISIBLE);
            mIvLike.setOnClickListener(mLikeClickListener);
            mIvRemove.setOnClickListener(mRemoveClickListener);
        }
    }

    private View.OnClickListener mMoreClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (data == null) return;

            // The sheet reference is kept so the menu listener can dismiss it after handling an
            // item.
            mPlayMusicItemMenu = LikePlayBottomSheet.showSheet(
                    mContext.getSupportFragmentManager(), data);
            mPlayMusicItemMenu.setClickListener(mMenuItemClickListener);
        }
    };

    private View.OnClickListener mRemoveClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (mRemoveListener != null) {
                mRemoveListener.onRemove(data);
            }
        }
    };

    private View.OnClickListener mLikeClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            likeSound();
        }
    };

    public void setRemoveListener(OnRemoveListener removeListener) {
        mRemoveListener = removeListener;
    }

    private View.OnClickListener mMenuItemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            if (getVoice() == null) {
                return;
            }

            // The sheet tags each item with its position under R.id.position: 0 toggles offline, 1
            // shares, 2 opens the add-tag dialog, 3 likes. Any other position does nothing except
            // dismiss.
            int pos = (Integer) v.getTag(R.id.position);
            switch (pos) {
                case 0:
                    toggleOffline();
                    break;

                case 1:
                    share();
                    break;

                case 2:
                    AddTagDialog.showSingle(mContext, getVoice(), 1);
                    break;

                case 3:
                    likeSound();
                    break;
            }
            if (mPlayMusicItemMenu != null) {
                mPlayMusicItemMenu.dismiss();
            }
        }
    };

    private void toggleOffline() {
        // Any state other than -1 deletes the offline copy and cancels its task; -1 starts a new
        // download.
        if (data.getState() != -1) {
            PlaylistActions.deleteOfflineVoice(data);
            OfflineDownloader.getInstance().removeTask(data);
        } else {
            OfflineDownloader.getInstance().downloadVoice(mContext, getVoice(), null);
        }
    }

    private void share() {
        // Downloading is allowed for a VIP, or when a cached VIP record exists and isExpired()
        // returns true. This maps to type 1, and otherwise to type 2.
        boolean canDownload = VipOfflineManager.isVip()
                || (VipOfflineManager.loadCachedVip() != null && VipOfflineManager
                .loadCachedVip().isExpired());

        int downloadType = canDownload ? 1 : 2;

        MoreShareDialog moreShareDialog = MoreShareDialog.createVoiceMoreDialog(downloadType,
                getVoice(), null);
        moreShareDialog.show(mContext.getSupportFragmentManager(), "share");
    }

    private void likeSound() {

        if (data == null) return;
        MVoiceDetails voice = data.getVoice();
        if (voice == null) return;

        // Optimistic toggle: 1 becomes 0, and any other value becomes 1. The shared player state
        // and the icon update before the request is sent.
        if (voice.getIs_like() == 1) {
            voice.setIs_like(0);
        } else {
            voice.setIs_like(1);
        }

        MusicManager.updateLikeState(voice);
        setLike();

        // The request carries the new state. For example, if is_like was 1, 0 is sent, and on
        // error the value flips back to 1.
        int isLike = voice.islike() ? 1 : 0;
        getVoiceApi().likeSound(new ResponseListener<BaseResponse<BaseResponse>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // revert the optimistic like toggle
                if (voice.getIs_like() == 1) {
                    voice.setIs_like(0);
                } else {
                    voice.setIs_like(1);
                }

                MusicManager.updateLikeState(voice);
                // Skips redrawing when the holder has no context by the time the request fails.
                if (mContext != null) {
                    setLike();
                }
            }

            // Success needs no action because local state was already updated before the request.
            @Override
            public void deliverResponse(BaseResponse<BaseResponse> response) {

            }
        }, voice.id, isLike);


    }

    private SoundApi mApiVoice2;

    /**
     * One SoundApi per holder, created on first like and reused afterwards.
     */
    private SoundApi getVoiceApi() {
        if (mApiVoice2 == null) {
            mApiVoice2 = new SoundApi("PlayMusic");
        }
        return mApiVoice2;
    }


    /**
     * Implemented by the attached context or set via setRemoveListener, and called with the row's
     * task when remove is tapped.
     */
    public interface OnRemoveListener {
        void onRemove(DownLoadTaskInfo data);
    }
}
