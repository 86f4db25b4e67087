/*
 * Shows the first guide page: tapping the arrow moves the host pager to page index 1, and tapping
 * the round background opens the detail screen of the first guide sound once it is known. The
 * sound can arrive before or after the view is bound, so initView and setmMVoiceDetails both
 * install the background handler.
 */
package com.ixronix.echo.ui2.feed.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;

/**
 * @功能:用户导引
 */
public class NewUserGuideFirstFragemnt extends EchoBaseFragment implements OnClickListener {

    private ImageView next_page_arrow_iv, round_bg_iv;

    /**
     * Details of the first guide sound, set by the activity from its response; null until then.
     */
    private MVoiceDetails mMVoiceDetails;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_new_user_guide_first_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        round_bg_iv = (ImageView) findViewById(R.id.round_bg_iv);
        next_page_arrow_iv = (ImageView) findViewById(R.id.next_page_arrow_iv);
        // Until a sound arrives, background taps reach onClick, which has no case for round_bg_iv,
        // so they do nothing.
        round_bg_iv.setOnClickListener(this);
        next_page_arrow_iv.setOnClickListener(this);

        // Covers a sound set before the view was bound; the inner check repeats because the field
        // can change after the listener is attached.
        if (mMVoiceDetails != null) {
            round_bg_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mMVoiceDetails != null) {
                        EchoMusicDetailsActivity.open(NewUserGuideFirstFragemnt.this, mMVoiceDetails);
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_page_arrow_iv:
                // The host check keeps the cast from failing if this fragment is shown in another
                // activity.
                if (getActivity() instanceof NewUserGuideActivity) {
                    ((NewUserGuideActivity) getActivity()).getViewPager().setCurrentItem(1);
                }
                break;
        }
    }

    public MVoiceDetails getmMVoiceDetails() {
        return mMVoiceDetails;
    }

    /**
     * Replaces the round background's click handler when round_bg_iv is bound; otherwise initView
     * binds it later.
     */
    public void setmMVoiceDetails(final MVoiceDetails mMVoiceDetails) {
        this.mMVoiceDetails = mMVoiceDetails;
        if (round_bg_iv == null) {
            return;
        }
        round_bg_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMVoiceDetails != null) {
                    EchoMusicDetailsActivity.open(NewUserGuideFirstFragemnt.this, mMVoiceDetails);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
