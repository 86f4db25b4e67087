/*
 * Shows the header of a ranking details page: a themed band, a title built from rank type and
 * period, a download count with play and offline buttons, and the top item's cover, rank, name and
 * uploader. setData reads the rank type from DiscoveryRankConfig and the period from the rank
 * object. It stores the first item in topMv, which the cover and author clicks use later. Clicks
 * arrive through the view binder and are dispatched by view id. Play and offline act on the whole
 * item list from getData. The constructor binds views before adjustLayout resizes them.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRank;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.explore.DiscoveryRankConfig;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.ixronix.echo.utils.download.OfflineDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRankTopHeaderHolder extends BaseHolder<MDiscoveryRank> {
    /**
     * Static and non-final, so all instances share these values, computed once when the class
     * loads and truncated to int. Example: a 1000 px width gives coverSize 366 and headerHeight
     * 593.
     */
    public static int coverSize = (int) (ViewUtils.getWidth() * 0.36666666666666664);
    public static int headerHeight = (int) (ViewUtils.getWidth() * 0.5933333333333334);
    /**
     * Indexed by rank type minus one, where the type comes from DiscoveryRankConfig.
     */
    private final int[] typeTitles = {
            R.string.common_hot,
            R.string.common_origin,
            R.string.common_video
    };
    /**
     * Indexed by the rank object's type field minus one, which this class treats as the period.
     */
    private final int[] periodTitles = {
            R.string.rank_day,
            R.string.rank_week,
            R.string.rank_month
    };
    @BindView(R.id.discovery_rank_header_theme_rl)
    RelativeLayout mDiscoveryRankHeaderThemeRl;
    @BindView(R.id.discovery_rank_header_theme_rl_reference)
    RelativeLayout mDiscoveryRankHeaderThemeRlReference;
    @BindView(R.id.discovery_rank_style_top1_cover_rl)
    RelativeLayout mDiscoveryRankStyleTop1CoverRl;
    @BindView(R.id.discovery_rank_style_name)
    TextView mDiscoveryRankStyleName;
    @BindView(R.id.discovery_rank_style_play)
    TextView mDiscoveryRankStylePlay;
    @BindView(R.id.discovery_rank_style_offline_quality)
    TextView mDiscoveryRankStyleOfflineQuality;
    @BindView(R.id.discovery_rank_style_top1_cover)
    ImageView mDiscoveryRankStyleTop1Cover;
    @BindView(R.id.discovery_rank_style_rank)
    TextView mDiscoveryRankStyleRank;
    @BindView(R.id.discovery_rank_style_info)
    TextView mDiscoveryRankStyleInfo;
    @BindView(R.id.discovery_rank_style_author_avatar)
    CircleImageView mDiscoveryRankStyleAuthorAvatar;
    @BindView(R.id.discovery_rank_style_author)
    TextView mDiscoveryRankStyleAuthor;
    @BindView(R.id.rank_civ)
    CircleImageView mRankCiv;
    /**
     * First item of the last non-empty list shown. An empty list leaves an earlier value in place,
     * and it is null until a non-empty list arrives.
     */
    private MMv topMv;

    public DiscoveryRankTopHeaderHolder() {
    }

    public DiscoveryRankTopHeaderHolder(LibFragment fragment) {
        super(R.layout.header_discovery_rank_details);
        // Fields must be bound before adjustLayout or setData uses them.
        ButterKnife.bind(this, itemView);
        setContext(fragment);
        adjustLayout();
    }

    @Override
    public void setData(MDiscoveryRank baseVO) {
        super.setData(baseVO);
        if (baseVO != null) {
            // The rank type comes from global config, not from baseVO; baseVO.getType() is passed
            // on as the period.
            int type = DiscoveryRankConfig.getRankType();
            setRankTitle(type, baseVO.getType());
            showDownloadCount(type, baseVO.getDownload_count());
            showTopItem(type, baseVO.getItem_list());
        }
    }

    private void showTopItem(int type, ArrayList<MMv> itemList) {
        if (CollectionUtils.isNotEmpty(itemList)) {
            topMv = itemList.get(0);
            String imgUrl;
            // type 3 is the MV ranking
            if (type == 3) {
                // Type 3 shows the uploader avatar and uses pic_url for the cover. Other types
                // hide the avatar and use pic_200.
                loadImage(topMv.getUser().getAvatar_50(), mDiscoveryRankStyleAuthorAvatar, R.drawable.black);
                mDiscoveryRankStyleAuthorAvatar.setVisibility(View.VISIBLE);
                imgUrl = topMv.getPic_url();
            } else {
                mDiscoveryRankStyleAuthorAvatar.setVisibility(View.GONE);
                imgUrl = topMv.getPic_200();
            }
            ImageLoadUtils.loadImage(imgUrl, mDiscoveryRankStyleTop1Cover);
            // Example: rank 1 is shown as TOP, a tab, then 1.
            mDiscoveryRankStyleRank.setText("TOP\t" + topMv.getRank());
            mDiscoveryRankStyleInfo.setText(topMv.getName());
            // The author text keeps its old value when the item has no user.
            if (topMv.getUser() != null) {
                mDiscoveryRankStyleAuthor.setText(topMv.getUser().getName());
            }
        }
    }

    private void showDownloadCount(int type, String downloadCount) {
        // For type 3 these views are not touched here, so they keep the visibility from the layout
        // or from an earlier call.
        if (type != 3) {
            mDiscoveryRankStylePlay.setVisibility(View.VISIBLE);
            mDiscoveryRankStyleOfflineQuality.setVisibility(View.VISIBLE);
            mRankCiv.setVisibility(View.VISIBLE);
            mDiscoveryRankStyleOfflineQuality.setText(downloadCount);
        }
    }

    /**
     * tl and tr are string resource ids; each is 0 when its code is outside 1..3.
     */
    private void setRankTitle(int type, int period) {
        int tl = 0;
        switch (type) {
            case 1:
                tl = typeTitles[0];
                break;
            case 2:
                tl = typeTitles[1];
                break;
            case 3:
                tl = typeTitles[2];
                break;
        }

        int tr = 0;
        switch (period) {
            case 1:
                tr = periodTitles[0];
                break;
            case 2:
                tr = periodTitles[1];
                break;
            case 3:
                tr = periodTitles[2];
                break;
        }
        // Compares the two resource ids. When they differ, English and Japanese show only the
        // period title, and other languages join the type and period titles with no separator.
        // Example: type 1 and period 2 in another language show the common_hot text followed by
        // the rank_week text.
        if (tl != tr) {
            if ("en".equals(LanguageManager.getAppLan()) || "ja".equals(LanguageManager.getAppLan())) {
                mDiscoveryRankStyleName.setText(getString3(tr));
            } else {
                mDiscoveryRankStyleName.setText(getString3(tl).concat(getString3(tr)));
            }
        } else if (tr != 0) {
            mDiscoveryRankStyleName.setText(getString3(tr));
        }
    }

    public void setThemeColor(@ColorInt int color) {
        mDiscoveryRankHeaderThemeRl.setBackgroundColor(color);
    }

    private void adjustLayout() {
        // The chained assignment gives the themed band and its reference view the same height.
        mDiscoveryRankHeaderThemeRl.getLayoutParams().height =
                mDiscoveryRankHeaderThemeRlReference.getLayoutParams().height = headerHeight;
        mDiscoveryRankStyleTop1CoverRl.getLayoutParams().height = coverSize;
        // The cover container is 18 dp wider than it is tall, while the cover image and rank_civ
        // get the plain coverSize width.
        mDiscoveryRankStyleTop1CoverRl.getLayoutParams().width = coverSize + ViewUtils.dp2Px(18.0F);
        mDiscoveryRankStyleTop1Cover.getLayoutParams().width = mRankCiv.getLayoutParams().width = coverSize;
        // The params were changed in place, so a layout request makes the new sizes take effect.
        itemView.requestLayout();
    }

    @OnClick({
            R.id.discovery_rank_style_offline_quality,
            R.id.discovery_rank_style_play,
            R.id.discovery_rank_style_top1_cover,
            R.id.discovery_rank_style_author
    })
    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.discovery_rank_style_offline_quality:
                offlineAll();
                break;
            case R.id.discovery_rank_style_play:
                playAll();
                break;
            case R.id.discovery_rank_style_top1_cover:
                onTop1Click();
                break;
            case R.id.discovery_rank_style_author:
                openUploader();
                break;
        }
    }

    private void openUploader() {
        if (topMv != null) {
            EchoUserinfoActivity.open(context, topMv.getUser());
        }
    }

    private void playAll() {
        // Plays the whole item list, starting from its first entry, in the rank-list play mode. A
        // missing or empty list does nothing and shows no toast.
        if (getData() != null && CollectionUtils.isNotEmpty(getData().getItem_list())) {
            List<MMv> list = getData().getItem_list();
            MusicManager.openPlayList(list, context, list.get(0), PlayMode.echoRankList);
            ToastUtils.show(context.getActivity(), getString3(R.string.discovery_rank_details_toast_play_all));
        }
    }

    private void offlineAll() {
        if (getData() != null && CollectionUtils.isNotEmpty(getData().getItem_list())) {
            ToastUtils.show(context.getActivity(), getString3(R.string.discovery_rank_details_toast_offline_all));
            // The toast above is shown before the batch is queued.
            ArrayList<MMv> mMvs = getData().getItem_list();
            // The copy turns the item list into a list of MVoiceDetails for buildTaskList, and the
            // whole list is queued as one batch with 0 as the second argument.
            OfflineDownloader.getInstance().downloadBatch(DownloadTaskHelper.buildTaskList(new ArrayList<MVoiceDetails>(mMvs)), 0);
        }
    }

    private void onTop1Click() {
        if (topMv != null) {
            // Reads the rank type from config again at click time, so it follows the config's
            // current value rather than the value used in setData.
            if (DiscoveryRankConfig.getRankType() == 3) {
                openMvPlayer(topMv);
            } else {
                openMusicDetails(topMv);
            }
        }
    }

    private void openMvPlayer(MMv mv) {
        EchoMvPlayActivity.open(context.getActivity(), mv);
    }

    private void openMusicDetails(MMv mv) {
        // The play-mode call runs before the details screen opens.
        MusicManager.playWithModeObject(context);
        EchoMusicDetailsActivity.open(context, mv);
    }
}
