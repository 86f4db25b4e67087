/*
 * Shows one recommended sound as a two-column grid card and reacts to taps on it. The
 * parent-taking constructor sizes the card and wires a tap that starts playback mode and opens the
 * sound's details page, plus a long press that opens an action dialog for logged-in users. setData
 * fills the cover, badges, hot-level title icon and channel or uploader line from the recommend's
 * sound, and passes the sound to the long-press action listener. That listener is created in
 * onAttach and released in clear, and setData uses it without a null check, so onAttach has to
 * come first.
 */
package com.ixronix.echo.ui2.sound;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.history.PlayHistoryChecker;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MusicLongClickItemHolder;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.VoiceStatsReporter;

public class RecommendSoundHolder extends BaseRecommendHolder {
    @BindView(R.id.iv_image)
    SquareImageView    mIvImage;
    @BindView(R.id.tv_recommend_time)
    TextView           mTvRecommendTime;
    @BindView(R.id.iv_3d)
    ImageView          mIv3d;
    @BindView(R.id.iv_is_play)
    ImageView          mIvIsPlay;
    @BindView(R.id.iv_echo_only)
    ImageView          mIvEchoOnly;
    @BindView(R.id.iv_intelligence)
    ImageView          mIvIntelligence;
    @BindView(R.id.iv_coverVersion)
    ImageView          mIvCoverVersion;
    @BindView(R.id.iv_origin)
    ImageView          mIvOrigin;
    @BindView(R.id.tv_name)
    TextView           mTvName;
    @BindView(R.id.tv_channel)
    TextView           mTvChannel;
    @BindView(R.id.l_item)
    LinearLayout       mLItem;
    /**
     * Created once per attach in onAttach and set to null in clear; setData calls it directly, so
     * it must exist by then.
     */
    private MusicLongClickItemHolder.MusicActionListener longClick;
    /**
     * Loaded once when the class initializes, from the application context, and shared by every
     * holder; their bounds are fixed by loadDrawable, so spans reuse the same size.
     */
    static Drawable HOT_FIRE_MORE_MOST = loadDrawable(R.drawable.hot_fire_more_most);
    static Drawable HOT_FIRE_MOST      = loadDrawable(R.drawable.hot_fire_most);
    static Drawable HOT_FIRE           = loadDrawable(R.drawable.hot_fire);

    /**
     * Sets the icon height to 14sp in pixels and the width to two thirds of that; for example h =
     * 42 gives w = (int)(42 / 1.5) = 28.
     */
    private static Drawable loadDrawable(@DrawableRes int id) {
        Drawable draw = ContextCompat.getDrawable(AppConfig.getApplication(), id);
        int h = ViewUtils.sp2Px(14);
        int w = (int) ((double) h / 1.5f);
        draw.setBounds(0, 0, w, h);
        return draw;
    }

    /**
     * Sets up no item view or listeners; real cards come from the ViewGroup constructor, which
     * createHolder calls.
     */
    public RecommendSoundHolder() {
    }

    public RecommendSoundHolder(
            final ViewGroup parent){
        super(parent, R.layout.item_recommend_square_sound);
        // Leaves three 12dp gaps across the screen and splits the rest between two columns; a
        // 1080px screen where 12dp is 36px gives (1080 - 108) / 2 = 486px.
        int w = (ViewUtils.getWidth()-ViewUtils.dp2Px(12)*3)/2;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(w,RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                // Ignores taps while no sound is bound, since the details page needs a voice.
                if (getData()!=null&&getData().getSound()!=null){
                    MVoiceDetails voice = getData().getSound();
                    MusicManager.playWithModeObject(mContext);
                    EchoMusicDetailsActivity.open(mContext.getActivity(), voice);
                    mark();
                }
            }
        });
        // mItemLongClick is a field initializer, which runs before this constructor body, so it is
        // already set here.
        itemView.setOnLongClickListener(mItemLongClick);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendSoundHolder(parent);
    }

    private View.OnLongClickListener mItemLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Long press works only for a bound sound and a logged-in account; otherwise it falls
            // through to return false.
            if (getData() != null && getData().getSound() != null && AccountManager.isLoggedIn()) {
                if (mContext instanceof LibFragment) {
                    LibFragment fragment = (LibFragment) mContext;

                    // On the home fragment the long press is left unconsumed and no dialog
                    // appears.
                    if (fragment instanceof EchoHomeFragment) {
                        return false;
                    }

                    MVoiceDetails voiceDetails = getData().getSound();

                    // The dialog takes its items from the music_on_long_click array and sends the
                    // chosen action to longClick, which setData pointed at the current voice.
                    SelectDialog.createFromResourceWithDetails(longClick, R.array.music_on_long_click, 4, voiceDetails).show(
                            fragment.getFragmentManager(), "ON_LONG_CLICK_LISTENER");
                    return true;
                }
            }
            // Returns false when no dialog was shown, so the long press is not reported as consumed.
            return false;
        }
    };

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Keeps the existing listener across repeated attaches and builds one only after clear has
        // dropped it.
        if (longClick == null){
            longClick = new MusicLongClickItemHolder.MusicActionListener(mContext);
        }
    }

    private View.OnClickListener mChannelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Both the recommend and its channel can be missing, and each case ends the click
            // without navigating.
            if (getData() == null || getData().getSound() == null) {
                return;
            }

            MChannel channel = getData().getSound().getChannel();
            if (channel == null) {
                return;
            }

            EchoChannelDetailsActivity.open(mContext.getActivity(), channel);
        }
    };

    @Override
    public void setData(MRecommend recommend) {
        super.setData(recommend);
        // Returning early leaves the views showing whatever the previous binding set, because none
        // are reset on this path.
        if (recommend == null || recommend.getSound() == null) {
            return;
        }

        MVoiceDetails voice = recommend.getSound();
        VoiceStatsReporter.addEntry(voice);
        longClick.setVoice(voice);

        GifUtils.displayGif(mVolleyTag, voice.getPic_500(), mIvImage);

        // The recommend time appears only when the flag is 1 and the time is positive; on the home
        // fragment it is further limited to the first adapter position.
        if (voice.getIsShowCommendTime() == 1 && voice.getCommend_time() > 0 &&
                (!(mContext instanceof EchoHomeFragment) || getAdapterPosition() == 0)) {
            mTvRecommendTime.setVisibility(View.VISIBLE);
            // The suffix string is appended directly after the formatted seconds value.
            String timeString = EchoUtils.formatTimestampSeconds(voice.getCommend_time()) + this.getString(R.string.common_recommend);
            mTvRecommendTime.setText(timeString);
        } else {
            mTvRecommendTime.setVisibility(View.GONE);
        }

        mIv3d.setVisibility(voice.is3D() ? View.VISIBLE : View.GONE);

        mIvIsPlay.setVisibility(PlayHistoryChecker.isPlayed(voice) ? View.VISIBLE : View.GONE);
        mIvOrigin.setVisibility(voice.isOriginVersion() ? View.VISIBLE : View.GONE);
        mIvCoverVersion.setVisibility(voice.isCoverVersion() ? View.VISIBLE : View.GONE);

        // Only recommend types 2 and 3 show the intelligence badge; every other value hides it.
        if (voice.getRecommend_type() == 2 || voice.getRecommend_type() == 3) {
            mIvIntelligence.setVisibility(View.VISIBLE);
            mIvIntelligence.setImageResource(R.drawable.ic_intelligence_recommend_expand);
        }else {
            mIvIntelligence.setVisibility(View.GONE);
        }

        mIvEchoOnly.setVisibility(voice.isEchoFirstPublish() ?
                View.VISIBLE : View.GONE);

        // Puts the hot-level icon, if any, in front of the name.
        setTitle(voice.getName(), getHotDrawable(voice.getIs_hot()));

        // With a channel, the text shows its name plus a channel label in green and becomes
        // clickable; without one, the listener is removed and the uploader name is shown instead.
        if (voice.getChannel() != null) {
            mTvChannel.setOnClickListener(mChannelClickListener);
            mTvChannel.setText(
                    StringUtils.getHtmlString(voice.getChannel().name + " ",
                            getString(R.string.echo_channel), "#6ED56C",
                            AppConstants.DEFAULT_TEXT_COLOR));
        } else {
            mTvChannel.setOnClickListener(null);

            if (voice.getUserName() != null) {
                mTvChannel.setText(voice.getUserName());
            } else {
                // Clearing to null stops a recycled card from keeping the previous sound's text.
                mTvChannel.setText(null);
            }
        }
    }

    /**
     * Maps the hot level to an icon: 4 or more gives the strongest, 3 the middle one, 1 or 2 the
     * plain fire, and 0 or below no icon.
     */
    private Drawable getHotDrawable(int type) {
        if (type >=1) {
            if (type >= 4) {
                return HOT_FIRE_MORE_MOST;
            } else if (type >= 3) {
                return HOT_FIRE_MOST;
            } else {
                return HOT_FIRE;
            }
        } else {
            return null;
        }
    }

    /**
     * With an icon, the title becomes two spaces followed by the name; the icon replaces the first
     * space and the second keeps a gap before the text.
     */
    private void setTitle(String title, Drawable drawable) {
        if (drawable == null) {
            mTvName.setText(title);
        } else {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            // The drawable already has bounds from loadDrawable, which the span needs to size the
            // icon, aligned to the text baseline.
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            SpannableString space = new SpannableString("  ");
            space.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.append(space).append(title);
            mTvName.setText(spannable);
        }
    }

    @Override
    public void clear() {
        // After this, setData would fail on the null listener until onAttach runs again.
        super.clear();
        if (longClick!=null){
            longClick.clear();
            longClick = null;
        }
    }
}
