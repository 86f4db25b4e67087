/*
 * Renders the uploaded-sounds section of a profile: a fixed label row and a vertical list of sound
 * rows, one UserSoundHolder per item. Each bind rebuilds all rows and tags each one with its
 * index. Tapping a row passes that index to play, which starts the whole bound list as a playlist
 * at that item. The see-all link opens UserSoundsFragment for the bound user.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.ChannelCountUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui2.user.UserSoundsFragment;
import com.ixronix.echo.ui2.user.data.SectionSounds;

import java.util.List;

public class UploadSoundsHolder extends SuperViewHolder<SectionSounds> {

    public LabelHolder    mLabelHolder;
    private LinearLayout mLSound;

    public UploadSoundsHolder() {
    }

    public UploadSoundsHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout view = (LinearLayout) itemView;
        view.setBackgroundColor(Color.WHITE);
        view.setOrientation(LinearLayout.VERTICAL);
        Context context = parent.getContext();
        mLabelHolder = new LabelHolder(parent);
        mLabelHolder.setLineVisibility(View.VISIBLE);

        view.addView(mLabelHolder.itemView);
        // The title and icon are fixed here at construction, so binding only touches the count,
        // the link and the rows.
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sound_black, 0, 0, 0);
        mLabelHolder.mTvTitle.setText(getString(R.string.upload_sounds));

        mLSound = new LinearLayout(context);
        mLSound.setOrientation(LinearLayout.VERTICAL);
        view.addView(mLSound);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UploadSoundsHolder(parent);
    }

    private void showAll() {
        Bundle bundle = new Bundle();
        bundle.putString("id", data.userId);
        bundle.putString("EXTRA_TITLE", getString(R.string.upload_sounds));
        EchoFragmentContainerActivity.open(mContext.getActivity(), UserSoundsFragment.class, bundle);
    }

    @Override
    public void setData(SectionSounds data) {
        super.setData(data);

        // Rows from an earlier bind are cleared so they always match the bound list.
        mLSound.removeAllViews();

        // With an empty list, the bind stops after clearing the rows; the count text and link
        // visibility from any earlier bind are not reset.
        if (CollectionUtils.isEmpty(data.list)) {
            return;
        }

        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        ChannelCountUtils.setChannelCountText(mLabelHolder.mTvAll, data.total_count);
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });

        List<MVoiceDetails> list = data.list;
        for (int i = 0, size = list.size(); i < size; i++) {
            MVoiceDetails item = list.get(i);
            // createHolder is called on a throwaway instance to get a holder inflated against
            // itemView, then cast back to UserSoundHolder.
            UserSoundHolder h = (UserSoundHolder) new UserSoundHolder().createHolder((ViewGroup) itemView);
            h.setData(item);
            // The index stored under R.id.position is what the shared click listener reads back;
            // for example, the third row carries 2 and plays data.list.get(2).
            h.itemView.setTag(R.id.position, i);
            // One listener instance serves every row and tells rows apart only by that tag.
            h.itemView.setOnClickListener(mOnClickListener);
            mLSound.addView(h.itemView);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any bind
     * hands it to a row.
     */
    private View.OnClickListener mOnClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            int position = (int) v.getTag(R.id.position);
            play(position);
        }
    };

    private void play(int position) {
        // Reads from the current data.list; the tags match it because each bind rebuilds the rows
        // from that same list.
        MVoiceDetails item = data.list.get(position);
        // The whole list goes to the player with the tapped item as the starting point, in the
        // userSounds play mode.
        MusicManager.openPlayList(data.list, mContext, item,
                PlayMode.userSounds);
    }

}
