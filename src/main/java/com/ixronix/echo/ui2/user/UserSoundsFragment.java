/*
 * Lists a user's uploaded, liked or gift sounds with dividers and plays the tapped one as part of
 * the loaded list. The single-argument onCreate reads the arguments, picks a play mode and
 * configures UserSoundsPresenter. The two-argument onCreate styles the list, applies an optional
 * title and starts the first load through onRefresh. Every item tap passes the chosen play mode to
 * MusicManager.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui2.user.holder.UserSoundHolder;
import com.ixronix.echo.ui2.user.presenter.UserSoundsPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(UserSoundsPresenter.class)
public class UserSoundsFragment extends BaseListFragment<UserSoundsPresenter, List<MVoiceDetails>> implements BaseRVAdapter.IHolderItemClick<UserSoundHolder> {

    /**
     * True only when arguments exist and ask for neither liked nor gift sounds. It also decides
     * the toolbar flags.
     */
    private boolean mIsUploadSound;

    private PlayMode mPlayListType;

    protected String mUserId;

    @Override
    protected int getToolbarFlags() {
        // Returns -1 for liked or gift lists and when there are no arguments; returns 7 only for
        // uploaded sounds.
        if (!mIsUploadSound) {
            return -1;
        }
        return 7;
    }


    ApiUser getApi() {
        return RetrofitApi.create2(ApiUser.class);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MVoiceDetails.class, new UserSoundHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        UserSoundsPresenter p = getPresenter();
        if (args != null) {
            mUserId = args.getString("id");
            boolean isLike = args.getBoolean("EXTRA_BOOLEAN");
            boolean isGift = args.getBoolean("EXTRA_BOOLEAN2");
            // The like flag wins over the gift flag. Both of these lists use userLikeSounds; only
            // the plain upload list uses userSounds.
            if (isLike) {
                mPlayListType = PlayMode.userLikeSounds;
            } else if (isGift) {
                mPlayListType = PlayMode.userLikeSounds;

            } else {
                mIsUploadSound = true;
                mPlayListType = PlayMode.userSounds;
            }
            p.setUserId(mUserId);
            p.setIsLike(isLike);
            p.setIsGift(isGift);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        // -1 is the ARGB int for opaque white.
        mContentView.setBackgroundColor(-1);

        // Black with alpha 0x1E (30 of 255) gives a faint divider, inset 12 dp on the right.
        int bottomColor = 0x1E000000;
        int right = ViewUtils.dp2Px(12);
        RecyclerViewDividers.addDividers(mRecyclerView, bottomColor, right);
        if (getArguments() != null) {
            String extra_title = getArguments().getString("EXTRA_TITLE");
            if (extra_title != null) {
                setTitle(extra_title);
            }
        }
        onRefresh();


    }


    @Override
    public void onItemClick(UserSoundHolder holder) {
        // Passes the whole loaded list together with the tapped item, so playback can continue
        // through the list in the chosen mode.
        MusicManager.openPlayList(getPresenter().getData(), this, holder.getData(), mPlayListType);
    }
}
