/*
 * Shows one MCover as a header card: the cover image with a blurred copy behind it, the name, the
 * artist framed by dashes, and white icon-labelled texts for duration, size and sung count. The
 * no-argument constructor inflates header_cover_song_rank itself and sizes the top layout.
 * createHolder builds instances from a parent ViewGroup, and that path skips the sizing step.
 * Tapping the action button opens RecordVideoActivity for the current data and then locks the
 * button. getShortBg cuts a strip from the top of the blurred background's drawing cache.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

public class CoverSongTopHolder extends BaseRVAdapter.BaseViewHolder<MCover> {
    @BindView(R.id.iv_bg)
    ImageView       mIvBg;
    @BindView(R.id.iv_cover)
    ImageView       mIvCover;
    @BindView(R.id.tv_name)
    TextView        mTvName;
    @BindView(R.id.tv_user_name)
    TextView        mTvUserName;
    @BindView(R.id.tv_recommend_song_duration)
    TextView        mTvRecommendSongDuration;
    @BindView(R.id.tv_recommend_song_size)
    TextView        mTvRecommendSongSize;
    @BindView(R.id.tv_recommend_song_sang_count)
    TextView        mTvRecommendSongSangCount;
    @BindView(R.id.l_cover_top)
    RelativeLayout  mLCoverTop;
    @BindView(R.id.btn_action)
    Button          mBtnAction;

    public CoverSongTopHolder() {
        super(inflate(R.layout.header_cover_song_rank));
        // setBgHeight reads mLCoverTop, so it has to run after the super constructor has set up
        // the view.
        setBgHeight();
    }

    /**
     * Unlike the no-argument constructor, this path does not call setBgHeight, so the top layout
     * keeps the height from the layout resource.
     */
    public CoverSongTopHolder(ViewGroup group, int resId) {
        super(group, resId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        return new CoverSongTopHolder(viewGroup, R.layout.header_cover_song_rank);
    }

    @Override
    public void setData(MCover data) {
        super.setData(data);
        // With null data the views keep whatever they showed before.
        if (data != null) {
            setBg(data);
            mTvName.setText(data.getName());
            // Tabs and dashes frame the artist, so an artist "X" displays as "─\tX\t─".
            mTvUserName.setText("─\t" + data.getArtist() + "\t─");
            setDrawableTxt(mTvRecommendSongDuration, data.getDuration_str(), R.drawable.echo_tv_time_label_white);
            setDrawableTxt(mTvRecommendSongSize, data.getSize_str(), R.drawable.tune_icon_size_white);
            setDrawableTxt(mTvRecommendSongSangCount, String.valueOf(data.getSongs_count()), R.drawable.tune_icon_sang_count_white);
        }
    }

    private void setBg(MCover data) {
        // The same icon feeds both the sharp cover and, through GaussianBlurUtil, the background
        // view.
        ImageLoadUtils.loadImage(data.getIcon(), mIvCover);
        GaussianBlurUtil.getInstance().add(mIvBg, data.getIcon());
    }

    private void setDrawableTxt(TextView textView, String txt, @DrawableRes int drawableResId) {
        // Puts the icon in the left slot at its intrinsic size; the three zeros leave the top,
        // right and bottom slots empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        textView.setTextColor(Color.WHITE);
        textView.setText(txt);
    }

    public Bitmap getShortBg() {
        // Returns null when the background view is not bound; otherwise it copies a region from
        // the top-left corner, full view width wide and dp2Px(50f) pixels tall.
        if (mIvBg != null) {
            return Bitmap.createBitmap(mIvBg.getDrawingCache(), 0, 0, mIvBg.getWidth(), ViewUtils.dp2Px(50f));
        }
        return null;
    }


    private void setBgHeight() {
        ViewGroup.LayoutParams lp = mLCoverTop.getLayoutParams();
        // Keeps a 750:720 width-to-height ratio; the multiplication comes first to keep integer
        // precision, so a width of 1080 gives 1080 * 720 / 750 = 1036.
        lp.height = ViewUtils.getWidth() * 720 / 750;
    }

    @OnClick(R.id.btn_action)
    public void onClick() {
        // Relies on mContext and data held by the base holder at the time of the click.
        RecordVideoActivity.open(mContext.getActivity(), data);
        // Locks the button with 200 after opening the screen, on top of the debouncing the binder
        // already applies.
        ViewUtils.lockView(mBtnAction, 200);
    }
}
