/*
 * Renders one voice in the tag music list: cover image, name, play, like, comment and share
 * counts, and a single line of tag names. Taps open the comment screen, the share dialog or the
 * details screen. The no-argument instance is a prototype, and createHolder makes real holders
 * inflated from item_echo_tag_music. setData fills a row, and setTags shows as many whole tag
 * names as fit in mMaxWidth.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.utils.LikeStateBinder;
import com.ixronix.widget.BaseTextView;

import java.util.List;

public class EchoTagMusicItemHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.comment_mun_tv) TextView mCommentMunTv;@BindView(R.id.icon_iv) ImageView mIconIv;@BindView(R.id.share_mun_tv) TextView
            mShareMunTv;@BindView(R.id.play_count_tv) TextView mPlayCountTv;@BindView(R.id.sound_name_tv) TextView
            mSoundNameTv;@BindView(R.id.like_num_tv) TextView mLikeNumTv;@BindView(R.id.tag_tv) TextView mTagTv;
    /**
     * The tag line's width budget is the screen width minus 190dp. DIVIDER comes before every tag
     * name, both when measuring and in the shown text.
     */
    int mMaxWidth = ViewUtils.getWidth() - ViewUtils.dp2Px(190);private static final String DIVIDER = "   ";

    /**
     * Builds a holder without a view, for use as the prototype. createHolder makes the view-backed
     * instances.
     */
    public EchoTagMusicItemHolder() {
        super();
    }

    public EchoTagMusicItemHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_echo_tag_music);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(final ViewGroup parent) {
        return new EchoTagMusicItemHolder(parent);
    }

    @Override
    public void setData(final MVoiceDetails data) {
        super.setData(data);

        ImageLoadUtils.loadImage(data.getPic_200(), mIconIv);
        mSoundNameTv.setText(data.getName());
        mPlayCountTv.setText(getString(R.string.has_played_count, EchoUtils.formatCount(data
                .getView_count())));
        mLikeNumTv.setText(String.valueOf(data.getLike_count()));
        mCommentMunTv.setText(String.valueOf(data.getComment_count()));
        mShareMunTv.setText(String.valueOf(data.getShare_count()));
        setTags(data.getTags());

        // Binds the like count view to the item's like state, with separate drawables for liked
        // and not liked.
        LikeStateBinder.getInstance().bindVideoLikeView(mLikeNumTv, data, R.drawable
                .ic_like, R.drawable.ic_liked, 0, 1);
        mCommentMunTv.setOnClickListener(v -> EchoCommentActivity.open(mContext.getActivity(), data));
        mShareMunTv.setOnClickListener(v -> ShareManager.showVoiceShareDialog(mContext
                .getActivity(), data, null, 0));
        // getData() is read at click time, so the listener opens whichever item the holder shows
        // when it is tapped.
        itemView.setOnClickListener(v -> EchoMusicDetailsActivity.open(mContext.getActivity()
                , getData()));
    }

    /**
     * Example: if names "a" and "bb" both fit, the text becomes DIVIDER + "a" + DIVIDER + "bb".
     */
    private void setTags(List<GdEchoTag> tags) {
        int tagNum = getShowTagNum(tags);
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < tagNum; i++) {
            sb.append(DIVIDER + tags.get(i).getName());
        }
        mTagTv.setText(sb);
    }

    /**
     * 计算一行内能完整显示的标签数
     */
    private int getShowTagNum(List<GdEchoTag> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return 0;
        }
        int len = tags.size();
        int width = 0;
        BaseTextView textView = new BaseTextView(mContext.getActivity());
        textView.setTextSize(13);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the view report the full unwrapped width of the text.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        for(int i = 0; i < len; i++) {
            textView.setText(DIVIDER + tags.get(i).getName());
            textView.measure(spec, spec);
            // Stops at the first tag that does not fit, even if a later, shorter one would.
            if (width + textView.getMeasuredWidth() > mMaxWidth) {
                return i;
            }
            width += textView.getMeasuredWidth();
        }
        return len;
    }
}
