/*
 * Shows an album's sounds in two sections, original and cover, each collapsed to three rows with a
 * toggle to show all. onCreate wires the buttons, passes the fragment arguments to
 * ListenToPresenter and asks it to load. setData takes an AlbumMusicSourceData, writes the two
 * totals and redraws both sections. Each row carries its MVoiceDetails as a view tag, and one
 * shared listener sends a tap to clickSound, which opens the music details screen or a link behind
 * a one-time notice. The add buttons open an upload web page, and the cover button starts
 * recording with the data's accompany_id.
 */
package com.ixronix.echo.ui2.celebrity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.famous.AlbumMusicSource;
import com.ixronix.echo.data.model2.famous.AlbumMusicSourceData;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.celebrity.holder.AlbumTypeMusicHolder;
import com.ixronix.echo.ui2.celebrity.presenter.ListenToPresenter;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcRecordActivity;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ListenToPresenter.class)
public class ListenToFragment extends BaseFragment<ListenToPresenter> {
    @BindView(R.id.tv_original_label) TextView mTvOriginalLabel;
    @BindView(R.id.tv_original_count) TextView mTvOriginalCount;
    @BindView(R.id.tv_add_original) TextView mTvAddOriginal;
    @BindView(R.id.l_original_music) LinearLayout mLOriginalMusic;
    @BindView(R.id.iv_expand_original) ImageView mIvExpandOriginal;
    @BindView(R.id.tv_expand_original) TextView mTvExpandOriginal;
    @BindView(R.id.v_expand_original) LinearLayout mVExpandOriginal;
    @BindView(R.id.v_separator) View mVSeparator;
    @BindView(R.id.tv_cover_label) TextView mTvCoverLabel;
    @BindView(R.id.tv_cover_count) TextView mTvCoverCount;
    @BindView(R.id.tv_add_cover) TextView mTvAddCover;
    @BindView(R.id.tv_cover) TextView mTvCover;
    @BindView(R.id.l_cover_music) LinearLayout mLCoverMusic;
    @BindView(R.id.iv_expand_cover) ImageView mIvExpandCover;
    @BindView(R.id.tv_expand_cover) TextView mTvExpandCover;
    @BindView(R.id.v_expand_cover) LinearLayout mVExpandCover;
    private static final int COLLAPSE_SIZE = 3;
    private static final String KEY_HAS_SHOW = "HAS_SHOW_ALBUM_PLATFORM_LINK";
    private static final String KEY_HAS_SHOW_THIRD_PART = "HAS_SHOW_ALBUM_PLATFORM_LINK_THIRD_PART";
    private AlbumMusicSourceData mData;
    private boolean mOriginExpand = false;
    private boolean mCoverExpand = false;
    /**
     * Static, so once the notice preference has been read as set, every instance skips both the
     * dialog and the prefs lookup for the rest of the process.
     */
    private static boolean mHasShow;
    private String mSoundName;
    private String mAlbumId;
    /**
     * Shared by every row; renderItem stores the row's MVoiceDetails under R.id.data, and this
     * cast reads it back.
     */
    private View.OnClickListener mSoundClickListener = new DelayClickListener() {
        @Override
        public void click(View view) {
            ListenToFragment.clickSound(ListenToFragment.this, (MVoiceDetails) view.getTag(R.id.data));
        }
    };

    /**
     * The album id goes under EXTRA_STRING and the sound name under id; albumName is put only when
     * non-null, so EXTRA_STRING2 may be missing from the bundle.
     */
    public static void open(Context context, String albumId, String name, String albumName) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", albumId);
        bundle.putString("id", name);
        if (albumName != null) {
            bundle.putString("EXTRA_STRING2", albumName);
        }
        EchoFragmentContainerActivity.open(context, ListenToFragment.class, bundle);
    }

    /**
     * Goes on only when check2Login returns false. The name is escaped with Uri.encode so spaces
     * or & cannot break the query, while albumId is added as it is. type becomes sound_flag: 1
     * from the original button and 2 from the cover button. The page opens in the in-app web view
     * with its share icon hidden.
     */
    public static void addAlbumSound(Context context, String albumId, String name, int type) {
        if (!EchoLoginActivity.check2Login(context)) {
            String url = "http://www.music-site.example/album/album-sound-user-upload?album_id=" + albumId + "&title=" + Uri.encode(name)
                    + "&sound_flag=" + type;
            Banner banner = new Banner();
            banner.setUrl(url);
            banner.setNeedShowShareIcon(false);
            EchoWebviewActivity.open(context, banner);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        setTitle(R.string.listen_to_the_song);
        // Listeners are attached before the presenter loads, and each expand toggle flips only its
        // own flag and redraws only its own section.
        this.mTvAddOriginal.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                ListenToFragment.addAlbumSound(ListenToFragment.this.getActivity(), ListenToFragment.this.mAlbumId, ListenToFragment.this.mSoundName, 1);
            }
        });
        this.mVExpandOriginal.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                ListenToFragment.this.mOriginExpand = !ListenToFragment.this.mOriginExpand;
                ListenToFragment.this.renderOriginal();
            }
        });
        this.mVExpandCover.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                ListenToFragment.this.mCoverExpand = !ListenToFragment.this.mCoverExpand;
                ListenToFragment.this.renderCover();
            }
        });
        this.mTvAddCover.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                ListenToFragment.addAlbumSound(ListenToFragment.this.getActivity(), ListenToFragment.this.mAlbumId, ListenToFragment.this.mSoundName, 2);
            }
        });
        this.mTvCover.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                ListenToFragment.this.cover();
            }
        });
        // setArgs has to run first, because name and albumId are read from the presenter right
        // after, and the add buttons later use these copies.
        getPresenter().setArgs(getArguments());
        this.mSoundName = ((ListenToPresenter) getPresenter()).name;
        this.mAlbumId = ((ListenToPresenter) getPresenter()).albumId;
        getPresenter().loadData();
    }

    /**
     * Needs loaded data with a non-empty accompany_id and a false check2Login; otherwise the tap
     * does nothing.
     */
    private void cover() {
        if (this.mData != null && !TextUtils.isEmpty(this.mData.accompany_id) && !EchoLoginActivity.check2Login(AppProxy.getApp())) {
            EchoUgcRecordActivity.open(getActivity(), this.mData.accompany_id);
        }
    }

    /**
     * resolveActivity returns null when no installed app handles a VIEW of this URI, and then
     * nothing starts instead of startActivity throwing.
     */
    public static void openWebPage(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", webpage);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Null or empty urls are ignored; any other url opens in the in-app web view.
     */
    private static void showUrl(IContext context, String url) {
        if (!TextUtils.isEmpty(url)) {
            EchoWebviewActivity.open(context.getActivity(), url);
        }
    }

    // Returns true when the link may be opened right away; otherwise shows a one-time notice first.
    private static boolean showLinkDialog(final IContext context, final String url) {
        if (mHasShow) {
            return true;
        }
        if (PrefsHelper.getDefault().getBoolean(KEY_HAS_SHOW)) {
            mHasShow = true;
            return true;
        }
        // Returning false tells clickSound not to open the url. The dialog's confirm button opens
        // it and saves the preference, so the next call finds KEY_HAS_SHOW set and fills the
        // static flag.
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setTitleRes(R.string.platform_jump).setMessageRes(R.string.platform_jump_msg).setConfirmTitleRes(
                R.string.i_known).setConfirmClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                ListenToFragment.showUrl(context, url);
                PrefsHelper.getDefault().save(ListenToFragment.KEY_HAS_SHOW, true);
            }
        });
        builder.show3(context.getSupportFragmentManager());
        return false;
    }

    /**
     * Follows the same one-time pattern with its own key, but keeps no static cache and sends the
     * page to an outside app through openWebPage. Until the notice is confirmed, every call shows
     * it and returns false.
     */
    private static boolean showThirdPartDialog(final IContext context, final String url) {
        if (PrefsHelper.getDefault().getBoolean(KEY_HAS_SHOW_THIRD_PART)) {
            return true;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessageRes(R.string.platform_jump_third_part_msg).setConfirmClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                PrefsHelper.getDefault().save(ListenToFragment.KEY_HAS_SHOW_THIRD_PART, true);
                ListenToFragment.openWebPage(context.getActivity(), url);
            }
        });
        builder.show3(context.getSupportFragmentManager());
        return false;
    }

    /**
     * data must be non-null. Type 1 opens the music details screen. Type 2 needs a non-empty url,
     * which passes through the notice dialog the first time. Any other type does nothing.
     */
    public static void clickSound(IContext context, MVoiceDetails data) {
        int type = data.getType();
        String url = data.getSource();
        if (type == 1) {
            EchoMusicDetailsActivity.open(context, data);
        } else if (type == 2) {
            if (!TextUtils.isEmpty(url) && showLinkDialog(context, url)) {
                showUrl(context, url);
            }
        }
    }

    /**
     * A new holder is built for each row on every redraw; its view is tagged with the data and
     * given the shared click listener.
     */
    private AlbumTypeMusicHolder renderItem(MVoiceDetails data) {
        AlbumTypeMusicHolder holder = new AlbumTypeMusicHolder(this.mContentView);
        holder.onAttach(this);
        holder.setData(data);
        holder.itemView.setTag(R.id.data, data);
        holder.itemView.setOnClickListener(this.mSoundClickListener);
        return holder;
    }

    private boolean hasSounds(AlbumMusicSource source) {
        return source != null && CollectionUtils.isNotEmpty(source.sounds);
    }

    /**
     * Expanded turns the arrow to 180 degrees and shows the collapse text; collapsed turns it back
     * to 0 with the expand text, animated over 200 ms.
     */
    private void toggleExpand(boolean isExpand, ImageView button, TextView textView) {
        int text;
        int rotation;
        if (isExpand) {
            rotation = 180;
            text = R.string.collapse_list;
        } else {
            rotation = 0;
            text = R.string.expand_all;
        }
        button.animate().rotation(rotation).setDuration(200).start();
        textView.setText(text);
    }

    private void renderOriginal() {
        // Old rows are removed first, so a redraw after a toggle does not add rows twice. With no
        // data or no sounds the section stays empty, and the toggle's visibility is left as it
        // was.
        this.mLOriginalMusic.removeAllViews();
        if (this.mData != null && hasSounds(this.mData.origin)) {
            List<MVoiceDetails> list = this.mData.origin.sounds;
            int size = list.size();
            // Lists of three or fewer have nothing hidden, so the expand control is GONE.
            // Otherwise it is VISIBLE.
            if (size <= 3) {
                this.mVExpandOriginal.setVisibility(View.GONE);
            } else {
                this.mVExpandOriginal.setVisibility(View.VISIBLE);
                toggleExpand(this.mOriginExpand, this.mIvExpandOriginal, this.mTvExpandOriginal);
            }
            // When collapsed, only the first three rows are drawn. With 5 sounds that is 3 rows
            // collapsed and 5 expanded; with 2 sounds it is 2 rows either way and no toggle.
            if (!this.mOriginExpand) {
                size = Math.min(size, 3);
            }
            for (int i = 0; i < size; i++) {
                this.mLOriginalMusic.addView(renderItem(list.get(i)).getView(), this.mItemLP);
            }
        }
    }

    /**
     * Same steps as renderOriginal, applied to the cover list with its own flag and controls.
     */
    private void renderCover() {
        this.mLCoverMusic.removeAllViews();
        if (this.mData != null && hasSounds(this.mData.cover)) {
            List<MVoiceDetails> list = this.mData.cover.sounds;
            int size = list.size();
            if (size <= 3) {
                this.mVExpandCover.setVisibility(View.GONE);
            } else {
                this.mVExpandCover.setVisibility(View.VISIBLE);
                toggleExpand(this.mCoverExpand, this.mIvExpandCover, this.mTvExpandCover);
            }
            if (!this.mCoverExpand) {
                size = Math.min(size, 3);
            }
            for (int i = 0; i < size; i++) {
                this.mLCoverMusic.addView(renderItem(list.get(i)).getView(), this.mItemLP);
            }
        }
    }

    /**
     * A null data leaves the count texts as they were, but the render calls still clear both
     * lists. A null section counts as 0.
     */
    public void setData(AlbumMusicSourceData data) {
        this.mData = data;
        if (this.mData != null) {
            int originSize = 0;
            int coverSize = 0;
            if (this.mData.origin != null) {
                originSize = CollectionUtils.size(this.mData.origin.sounds);
            }
            if (this.mData.cover != null) {
                coverSize = CollectionUtils.size(this.mData.cover.sounds);
            }
            this.mTvOriginalCount.setText(getString(R.string._total_count_, Integer.valueOf(originSize)));
            this.mTvCoverCount.setText(getString(R.string._total_count_, Integer.valueOf(coverSize)));
        }
        renderOriginal();
        renderCover();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_listen_to;
    }

    /**
     * Every row is added with this full-width, wrap-height layout; as a field initializer it is
     * set before onCreate runs.
     */
    private ViewGroup.LayoutParams mItemLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    protected int getToolbarFlags() {
        // Asks the toolbar for the back button and the line beneath it.
        return FLAG_BACK | FLAG_LINE;
    }
}
