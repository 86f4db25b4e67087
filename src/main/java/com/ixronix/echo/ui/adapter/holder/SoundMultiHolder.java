/*
 * Row holder for batch operations on sounds. It shows cover, title, channel, date, offline state
 * and download progress, and switches between a normal layout and a select layout with a checkbox.
 * setChecked(boolean, boolean) moves between the two layouts, either at once or with 200 ms fades
 * and a padding slide; setChecked(boolean) ticks the box for one item. The item may be a GdCollect
 * or an MVoiceDetails. getVoice2 reduces both to the voice, and bindData compares it with
 * MusicManager's current voice to show the now-playing marker.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.adapter.BatchSelectAdapter;
import com.garvobex.widget.PieProgress;

/**
 * description:批量处理音频专用Holder
 */
public class SoundMultiHolder<T> extends BaseHolder<T> implements BatchSelectAdapter.BatchSelectable {

    public ImageView soundImage;
    public ImageView offlineStatusIcon;
    public TextView soundTitle;
    public CheckBox selectCheckBox;
    public TextView soundChannel;
    public TextView createTime;
    public PieProgress downloadProgress;
    public View infoLayout;
    public View leftLayout;
    public TextView redPoint;
    protected boolean checked;
    protected boolean selectMode;

    public SoundMultiHolder(boolean selectMode) {
        super(View.inflate(AppConfig.getApplication(), R.layout.item_sound_multi, null));
        this.soundImage = (ImageView) itemView.findViewById(R.id.sound_img);
        this.offlineStatusIcon = (ImageView) itemView.findViewById(R.id.offline_status_iv);
        this.soundTitle = (TextView) itemView.findViewById(R.id.sound_title);
        this.selectCheckBox = (CheckBox) findView2(R.id.select_cb);
        this.soundChannel = (TextView) itemView.findViewById(R.id.sound_channel);
        this.createTime = (TextView) itemView.findViewById(R.id.create_time);
        this.infoLayout = findView2(R.id.info_layout);
        this.leftLayout = findView2(R.id.left_layout);
        this.downloadProgress = (PieProgress) itemView.findViewById(R.id.download_progress);
        this.downloadProgress.setBackgroundAlpha(106);
        redPoint = findView2(R.id.red_point);

        // Sets the starting layout without animation, so a row created while selection is on
        // appears in select mode at once.
        setChecked(selectMode, false);
    }

    @Override
    public void setChecked(final boolean selectMode, boolean animate) {
        this.selectMode = selectMode;
        // Left padding that makes room for the checkbox, three AppConfig.screenHeight units; with
        // screenHeight 20 it is 60.
        final int padding = AppConfig.screenHeight * 3;
        if (animate == false) {
            // Immediate path: select mode shows the checkbox, hides the date and sets the padding;
            // otherwise the reverse, with zero padding.
            if (selectMode) {
                selectCheckBox.setVisibility(View.VISIBLE);
                infoLayout.setPadding(padding, 0, 0, 0);
                createTime.setVisibility(View.GONE);
            } else {
                selectCheckBox.setVisibility(View.GONE);
                infoLayout.setPadding(0, 0, 0, 0);
                createTime.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                if (selectMode) {
                    selectCheckBox.setVisibility(View.VISIBLE);
                    // The date fades out as it goes GONE and the checkbox fades in. Both fades
                    // last 200 ms, matching the padding slide.
                    Animation alphaAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.hide_alpha);
                    alphaAnimation.setDuration(200);
                    createTime.setVisibility(View.GONE);
                    createTime.startAnimation(alphaAnimation);

                    alphaAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.show_alpha);
                    alphaAnimation.setDuration(200);
                    selectCheckBox.setAnimation(alphaAnimation);

                    ValueAnimator va = new ValueAnimator();
                    // Given a single value, ValueAnimator animates from 0 to padding, so pp rises
                    // linearly from 0 to padding over 200 ms.
                    va.setIntValues(padding);
                    va.setInterpolator(new LinearInterpolator());
                    va.setDuration(200);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator arg0) {
                            int pp = (Integer) arg0.getAnimatedValue();
                            if (itemView != null) {
                                infoLayout.setPadding(pp, 0, 0, 0);
                                leftLayout.invalidate();
                                itemView.invalidate();
                            }
                            Logs.i("ValueAnimator:" + (padding - pp));
                        }
                    });
                    va.start();
                } else {
                    Animation alphaAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.show_alpha);
                    alphaAnimation.setDuration(200);
                    createTime.setVisibility(View.VISIBLE);
                    createTime.startAnimation(alphaAnimation);

                    alphaAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.hide_alpha);
                    alphaAnimation.setDuration(200);
                    selectCheckBox.setVisibility(View.GONE);
                    selectCheckBox.setAnimation(alphaAnimation);

                    ValueAnimator va = new ValueAnimator();
                    va.setDuration(200);
                    va.setIntValues(padding);
                    va.setInterpolator(new LinearInterpolator());
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator arg0) {
                            int pp = (Integer) arg0.getAnimatedValue();
                            if (infoLayout != null) {
                                // padding - pp runs from padding back to 0, which reverses the
                                // slide. With padding 60, at half time pp is 30 and the padding is
                                // 30.
                                infoLayout.setPadding(padding - pp, 0, 0, 0);
                            }
                            if (leftLayout != null) {
                                leftLayout.invalidate();
                            }
                            if (itemView != null) itemView.invalidate();
                            Logs.e("ValueAnimator:" + (padding - pp));
                        }
                    });
                    va.start();
                }
            } catch (NullPointerException e) {
                // 忽略空指针
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(T data) {
        // super.bindData stores the item and, through the bind/bindData guard, also runs bind.
        // Subclass view filling in either method therefore happens before the marker below is set.
        super.bindData(data);
        // When the item is neither a GdCollect nor an MVoiceDetails, the marker keeps its previous
        // state.
        if (getVoice2() != null) {
            if (MusicManager.isCurrentVoice((SoundItem) getVoice2())) {
                findView2(R.id.current_iv).setVisibility(View.VISIBLE);
            } else {
                findView2(R.id.current_iv).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        selectCheckBox.setChecked(isChecked);
        selectCheckBox.requestLayout();
        // checked mirrors the box state for this holder's current item.
        checked = isChecked;
    }

    public MVoiceDetails getVoice2() {
        // Returns the voice inside a GdCollect, the item itself when it is an MVoiceDetails, and
        // null for anything else, including no item.
        if (getItem2() instanceof GdCollect) {
            return ((GdCollect) getItem2()).getVoice();
        } else if (getItem2() instanceof MVoiceDetails) {
            return (MVoiceDetails) getItem2();
        } else {
            return null;
        }
    }
}
