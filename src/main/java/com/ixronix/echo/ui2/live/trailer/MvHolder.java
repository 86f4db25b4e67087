/*
 * Recycler list cell for one MMv. setData fills the cover image, the play count label, the title,
 * the uploader's name and avatar, and a mask shown when the MV is in play history. Clicks on the
 * cover or title open the album through MvLinkHandler when the attached context implements
 * MvPlayAction, and otherwise open the MV play screen directly. When openAlbum returns false,
 * refreshPlayStatus reports the MMv and its played state back to that MvPlayAction. The username
 * opens the uploader's profile.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.history.PlayHistoryChecker;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.manager.MvLinkHandler;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.garvobex.widget.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.functions.Action2;

public class MvHolder extends BaseRVAdapter.BaseViewHolder<MMv> implements View.OnClickListener {
    @BindView(R.id.bg)
    ImageView       mBg;
    @BindView(R.id.echo_tv_mv_play_mask)
    ImageView       mEchoTvMvPlayMask;
    @BindView(R.id.view_count)
    TextView        mViewCount;
    @BindView(R.id.pic_layout)
    RelativeLayout  mPicLayout;
    @BindView(R.id.mvname)
    TextViewPlus    mMvname;
    @BindView(R.id.mv_thumb_iv)
    CircleImageView mMvThumbIv;
    @BindView(R.id.username)
    TextViewPlus    mUsername;
    /**
     * Set only in onAttach, and only when the context implements MvPlayAction. Whether it is null
     * decides which click path runs.
     */
    private MvPlayAction onMvPlayAction;

    /**
     * Receives the MMv plus true if play history marks it as played, false otherwise.
     */
    public interface MvPlayAction extends Action2<MMv, Boolean>{

    }

    public MvHolder() {
    }

    public MvHolder(ViewGroup parent, int position) {
        super(parent, position);
    }

    @Override
    public void setData(MMv mv) {
        super.setData(mv);
        // A null MMv leaves every view and listener as it was from the previous item bound to this
        // cell.
        if (mv != null) {
            ImageLoadUtils.loadImage(mv.getPic_200(), mBg, R.drawable.img_loading_placeholder_lan);
            mViewCount.setText(StringUtils.getHtmlString(StringUtils.getCountString
                            (mv.getView_count(), R.string.ten_thousand), getString(R.string.play_count_label),
                    "#6ED56C", "#ffffff"));
            mMvname.setText(mv.getName());
            MAccount account = mv.getUser();
            // Without a user, the name is blanked and the avatar hidden, so a recycled cell does
            // not keep the previous uploader.
            if (account != null) {
                mUsername.setText(mv.getUser().getName());
                mMvThumbIv.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(account.getAvatar_50(), mMvThumbIv, R.drawable.pic_default_small);
            } else {
                mUsername.setText("");
                mMvThumbIv.setVisibility(View.GONE);
            }
            // The mask is set in both branches because the cell is reused across items with
            // different play history.
            if (PlayHistoryChecker.isPlayed(mv)) {
                mEchoTvMvPlayMask.setVisibility(View.VISIBLE);
            } else {
                mEchoTvMvPlayMask.setVisibility(View.GONE);
            }
            // One listener serves all three views; onClick tells them apart by reference.
            mBg.setOnClickListener(this);
            mMvname.setOnClickListener(this);
            mUsername.setOnClickListener(this);
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Builds a fresh holder for the item_mv_pic layout, passing the layout id through the
        // two-argument constructor.
        return new MvHolder(parent, R.layout.item_mv_pic);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof MvPlayAction) {
            onMvPlayAction = (MvPlayAction) context;
        }
    }

    @Override
    public void onClick(View v) {
        // With an MvPlayAction attached, a false result from openAlbum leads to refreshPlayStatus.
        // Without one, the play screen opens directly.
        if (v == mBg) {
            if (onMvPlayAction != null) {
                boolean ret = MvLinkHandler.openAlbum(mContext, getData());
                if (!ret) {
                    refreshPlayStatus(getData());
                }
            } else {
                toMvDetails();
            }
        } else if (v == mUsername) {
            EchoUserinfoActivity.open(mContext.getActivity(), getData().getUser());
        } else if (v == mMvname) {
            if (onMvPlayAction != null) {
                boolean ret = MvLinkHandler.openAlbum(mContext, getData());
                if (!ret) {
                    refreshPlayStatus(getData());
                }
            } else {
                toMvDetails();
            }
        }
    }

    private void toMvDetails() {
        MMv mMv = getData();
        // Only a positive positionInList is reported to PlayMarkApi with the "famous" tag. A
        // position of 0 or below skips the report but still opens the player.
        if (mMv.positionInList > 0) {
            PlayMarkApi.markMv(mMv.id, mMv.positionInList, "famous");
        }
        EchoMvPlayActivity.open(mContext.getActivity(), mMv);
    }

    private void refreshPlayStatus(MMv mv) {
        // The played state is read from getData() cast to SoundItem, while the mv argument is what
        // gets passed on. Both callers pass getData(), so they refer to the same item.
        if (PlayHistoryChecker.isPlayed((SoundItem) getData())) {
            if (onMvPlayAction != null) {
                onMvPlayAction.call(mv,true);
            }
        }
        else {
            if (onMvPlayAction != null) {
                onMvPlayAction.call(mv,false);
            }
        }
    }
}
