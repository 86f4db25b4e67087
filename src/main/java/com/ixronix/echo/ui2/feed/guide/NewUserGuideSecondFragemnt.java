/*
 * Shows the second guide page with up to three sound players, each with cover, name, author and a
 * play/pause button, plus an arrow to page index 2. Sounds come from the activity through
 * setmSounds and are applied at once if the views are bound, otherwise in initView. setInfo feeds
 * slots one to three through setPlayerInfo, which stores each sound as its button's tag and points
 * the button at the shared mSoundListener. That listener toggles playback through MusicManager and
 * resets the other two buttons, so at most one shows the stop icon.
 */
package com.ixronix.echo.ui2.feed.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.feed.MFeedGuide.MGuideSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;

/**
 * @功能:用户导引
 */
public class NewUserGuideSecondFragemnt extends EchoBaseFragment {

    private ImageView next_page_arrow_iv, player_controller_icon_1, player_controller_icon_2,
            player_controller_icon_3;

    private RoundAngleImageView player_icon_1, player_icon_2, player_icon_3;

    private RelativeLayout player_1, player_2, player_3;

    private TextViewPlus player_1_text_tvp_1, player_1_text_tvp_2, player_2_text_tvp_1,
            player_2_text_tvp_2, player_3_text_tvp_1, player_3_text_tvp_2;

    private long mPlayTime;

    /**
     * Guide sounds from the activity; may be null, and only the first three entries are used.
     */
    private ArrayList<MGuideSound> mSounds;

    /**
     * Reads the sound from the tapped button's tag, so a button without a sound tag does nothing.
     */
    private View.OnClickListener mSoundListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof MVoiceDetails) {
                ImageView iv = (ImageView) view;
                MVoiceDetails sound = (MVoiceDetails) view.getTag();
                if (MusicManager.isPlayingVoice(sound)) {
                    MusicManager.pauseService();
                    iv.setImageResource(R.drawable.round_disk_player_start);
                } else {
                    // playVoiceNow takes a SoundItem, so the tagged details are passed as one.
                    MusicManager.playVoiceNow((SoundItem) sound);
                    iv.setImageResource(R.drawable.round_disk_player_stop);
                }
                // The reference checks skip the tapped button, so only the other two are set back
                // to the start icon.
                if (iv != player_controller_icon_1)
                    player_controller_icon_1.setImageResource(R.drawable.round_disk_player_start);
                if (iv != player_controller_icon_2)
                    player_controller_icon_2.setImageResource(R.drawable.round_disk_player_start);
                if (iv != player_controller_icon_3)
                    player_controller_icon_3.setImageResource(R.drawable.round_disk_player_start);
            }
        }
    };

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_new_user_guide_second_layout, null);
    }

    @Override
    public void initView() {
        super.initView();

        player_1 = (RelativeLayout) findViewById(R.id.player_1);
        // Each player layout holds child views with the same ids, so icon and controller are
        // looked up inside that layout, while the texts have unique ids and are found from the
        // root.
        player_icon_1 = (RoundAngleImageView) player_1.findViewById(R.id.player_icon);
        player_controller_icon_1 = (ImageView) player_1.findViewById(R.id.player_controller_icon);
        player_1_text_tvp_1 = (TextViewPlus) findViewById(R.id.player_1_text_tvp_1);
        player_1_text_tvp_2 = (TextViewPlus) findViewById(R.id.player_1_text_tvp_2);

        player_2 = (RelativeLayout) findViewById(R.id.player_2);
        player_icon_2 = (RoundAngleImageView) player_2.findViewById(R.id.player_icon);
        player_controller_icon_2 = (ImageView) player_2.findViewById(R.id.player_controller_icon);
        player_2_text_tvp_1 = (TextViewPlus) findViewById(R.id.player_2_text_tvp_1);
        player_2_text_tvp_2 = (TextViewPlus) findViewById(R.id.player_2_text_tvp_2);

        player_3 = (RelativeLayout) findViewById(R.id.player_3);
        player_icon_3 = (RoundAngleImageView) player_3.findViewById(R.id.player_icon);
        player_controller_icon_3 = (ImageView) player_3.findViewById(R.id.player_controller_icon);
        player_3_text_tvp_1 = (TextViewPlus) findViewById(R.id.player_3_text_tvp_1);
        player_3_text_tvp_2 = (TextViewPlus) findViewById(R.id.player_3_text_tvp_2);

        next_page_arrow_iv = (ImageView) findViewById(R.id.next_page_arrow_iv);
        next_page_arrow_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof NewUserGuideActivity) {
                    ((NewUserGuideActivity) getActivity()).getViewPager().setCurrentItem(2);
                }
            }
        });
        // Applies sounds that arrived before the views were bound.
        if (mSounds != null) {
            setInfo(mSounds);
        }

    }

    /**
     * With five sounds, indices 0 to 2 fill slots 1 to 3 and the rest are ignored; a null entry at
     * index 1 leaves slot 2 as laid out. An empty or null list changes nothing.
     */
    public void setInfo(ArrayList<MGuideSound> sounds) {
        if (sounds == null || sounds.isEmpty())
            return;
        for (int i = 0; i < sounds.size(); i++) {
            if(i>=3)break;
            if(sounds.get(i) == null )continue;
            setPlayerInfo(sounds.get(i).getSound(), i + 1);
        }
    }

    /**
     * Slot number i runs from 1 to 3; any other value does nothing. The tag is what lets
     * mSoundListener find the sound when the button is tapped.
     */
    public void setPlayerInfo(MVoiceDetails details, int i) {
        if (i == 1) {
            ImageLoadUtils.loadImage(details.getPic_200(), player_icon_1, R.drawable.pic_sound_default);
            player_1_text_tvp_1.setText(details.getName());
            player_1_text_tvp_2.setText(details.getUserName());

            player_controller_icon_1.setTag(details);
            player_controller_icon_1.setOnClickListener(mSoundListener);
        } else if (i == 2) {
            ImageLoadUtils.loadImage(details.getPic_200(), player_icon_2, R.drawable.pic_sound_default);
            player_2_text_tvp_1.setText(details.getName());
            player_2_text_tvp_2.setText(details.getUserName());

            player_controller_icon_2.setTag(details);
            player_controller_icon_2.setOnClickListener(mSoundListener);
        } else if (i == 3) {
            ImageLoadUtils.loadImage(details.getPic_200(), player_icon_3, R.drawable.pic_sound_default);
            player_3_text_tvp_1.setText(details.getName());
            player_3_text_tvp_2.setText(details.getUserName());

            player_controller_icon_3.setTag(details);
            player_controller_icon_3.setOnClickListener(mSoundListener);
        }
    }

    public ArrayList<MGuideSound> getmSounds() {
        return mSounds;
    }

    /**
     * Applies the sounds at once through setInfo when the player views are bound; otherwise
     * initView applies them later.
     */
    public void setmSounds(ArrayList<MGuideSound> mSounds) {
        this.mSounds = mSounds;
        // player_3_text_tvp_2 is the last player view bound in initView, so a non-null value means
        // setInfo can write to every slot.
        if (player_3_text_tvp_2 != null) {
            setInfo(mSounds);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
