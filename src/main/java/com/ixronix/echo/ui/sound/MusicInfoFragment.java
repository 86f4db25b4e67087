/*
 * Info page for a sound that stacks, inside one LinearLayout, an optional singer row, an optional
 * album row, a divider after each, and a gray text block with the sound's info. findViews builds
 * these views once, and onSoundInfo fills them; onSoundInfo may run before or after findViews.
 * Details that arrive early are stored in mVoiceDetails and replayed at the end of findViews, so
 * the order of the two calls does not matter.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MusicInfoFragment extends BaseFragment implements SoundInfoListener {
    private MVoiceDetails mVoiceDetails;
    private LinearLayout mLl;
    MusicDetailsUserHolder mUserHolder;
    MusicDetailsAlbumHolder mAlbumHolder;
    private ViewGroup mLine1;
    private ViewGroup mLine2;
    private TextView mInfoTv;

    @Override
    protected void findViews() {
        super.findViews();
        initView();
        // The holders come from createHolder on no-arg instances and are then cast, so
        // createHolder must return the same holder type. onAttach is called before any data is
        // set.
        mUserHolder = (MusicDetailsUserHolder) new MusicDetailsUserHolder().createHolder(mContentView);
        mAlbumHolder = (MusicDetailsAlbumHolder) new MusicDetailsAlbumHolder().createHolder(mContentView);
        mUserHolder.onAttach(this);
        mAlbumHolder.onAttach(this);

        // The children are added in this order: user row, mLine1, album row, mLine2, info text.
        mLl.addView(mUserHolder.getView());
        mLine1 = (ViewGroup) View.inflate(getActivity(), R.layout.line_h, null);
        mLine2 = (ViewGroup) View.inflate(getActivity(), R.layout.line_h, null);
        final int padding = ViewUtils.dp2Px(20);
        mLine1.setPadding(padding, 0, padding, 0);
        mLine2.setPadding(padding, 0, padding, 0);
        mLl.addView(mLine1);
        mLl.addView(mAlbumHolder.getView());
        mLl.addView(mLine2);

        mInfoTv = new TextView(getActivity());
        // Text size is in sp, the unit TextView.setTextSize uses by default.
        mInfoTv.setTextSize(14);
        mInfoTv.setTextColor(getResource().getColor(R.color.text_color_gray));
        mInfoTv.setPadding(padding, padding, padding, padding);
        mLl.addView(mInfoTv);


        // Replays details that arrived before the views existed; if mVoiceDetails is still null,
        // onSoundInfo ignores it.
        onSoundInfo(mVoiceDetails);
    }

    @Override
    public void onSoundInfo(MVoiceDetails details) {
        // Null details are ignored and whatever is shown stays. Non-null details are kept even
        // before the views exist, so findViews can apply them later.
        if (details == null) return;
        mVoiceDetails = details;

        if (mLl == null) return;

        mLl.setVisibility(View.VISIBLE);
        MAccount account = details.getOri_singer();
        if (account == null) {
            // The singer row and its divider are hidden together. The album row and mLine2 are
            // likewise hidden together below.
            mLine1.setVisibility(View.GONE);
            mUserHolder.itemView.setVisibility(View.GONE);
        } else {
            mUserHolder.itemView.setVisibility(View.VISIBLE);
            mUserHolder.setData(new MusicDetailsUserHolder.UserItem(getString(R.string.singer), account));
            mLine1.setVisibility(View.VISIBLE);
        }
        MMusicAlbum special = details.getSpecial();
        if (special == null) {
            mAlbumHolder.itemView.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        } else {
            mAlbumHolder.itemView.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mAlbumHolder.setData(new MusicDetailsAlbumHolder.AlbumData(getString(R.string.album_label), special));
        }

        mInfoTv.setText(details.getInfo());
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.music_info_fragment;
    }

    private void initView() {
        mLl = (LinearLayout) findViewById(R.id.ll);

    }

}
