/*
 * Shows one discovery category as a card with a picture, a title led by an icon, an info line and
 * a more link, and wires clicks to list or detail screens. setData loads the picture, then uses
 * the category type (1, 2 or 3) to pick the icon, the more text and both click listeners before it
 * builds the title and info line. The icon and text ids are kept in fields that last between
 * binds, so an unknown type reuses whatever the last known type set. The detail listeners read the
 * bound data when clicked and open a screen only when EchoMainActivity.checkLoginAndJump returns
 * false.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PositionReportApi;
import com.ixronix.echo.data.model2.discovery.MDiscoveryCategory;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.mv.EchoMvListActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * des:入口 条目
 */
public class EntranceStyleHolder extends BaseRVAdapter.BaseViewHolder<MDiscoveryCategory> {
    @BindView(R.id.iv_entrance_mask_play)
    ImageView  mIvEntranceMaskPlay;//标记 多媒体播放
    @BindView(R.id.iv_entrance_img)
    ImageView  mIvEntranceImg;//入口显示图片
    @BindView(R.id.tv_entrance_title)
    TextView   mTvEntranceTitle;//条目第一行标题
    @BindView(R.id.tv_entrance_info)
    TextView   mTvEntranceInfo;//条目第二行信息
    @BindView(R.id.iv_thumb)
    CircleImageView mIvThumb;//头像
    @BindView(R.id.tv_entrance_more)
    TextView   mTvEntranceMore;//更多按钮

    /**
     * These two parallel arrays are indexed by type minus one: index 0 serves type 1, 1 serves
     * type 2 and 2 serves type 3, so both must keep the same order.
     */
    private final int[] icons = {
            R.drawable.discovery_rank_magzine,
            R.drawable.discovery_rank_video,
            R.drawable.discovery_rank_event
    };
    private final int[] titles = {
            R.string.more_topic,
            R.string.more_mv,
            R.string.more_event
    };
    /**
     * These hold the resource ids picked by the last known type. A value of 0 means nothing has
     * been picked yet, and setMoreTxt skips 0 so the more text stays as it was.
     */
    private int icon = 0;
    private int title = 0;

    public EntranceStyleHolder() {
    }

    /**
     * setSize reads bound views right after super returns, so the superclass constructor must
     * already have filled those fields.
     */
    public EntranceStyleHolder(ViewGroup parent, int viewType) {
        super(parent, viewType);
        setSize();
    }

    private void setSize() {
        // The info line may use at most half the screen width minus 12dp and 32dp. For example, on
        // a 1080px screen where dp2Px gives 36 and 96, that is 540 - 36 - 96 = 408px.
        mTvEntranceInfo.setMaxWidth(
                ViewUtils.getWidth() / 2 - ViewUtils.dp2Px(12) - ViewUtils.dp2Px(32));
        // The image height follows the screen width through getEntranceH, so the picture keeps one
        // aspect on every screen.
        mIvEntranceImg.getLayoutParams().height = getEntranceH();
    }

    @Override
    public void setData(MDiscoveryCategory mDiscoveryCategory) {
        super.setData(mDiscoveryCategory);
        // A null category leaves every view as the previous bind left it.
        if (mDiscoveryCategory != null) {
            ImageLoadUtils.loadImage(mDiscoveryCategory.getPic_url(), mIvEntranceImg);
            // Any type other than 1, 2 or 3 sets no icon, text or listeners, so the fields and
            // views keep what an earlier bind set.
            switch (mDiscoveryCategory.getType()) {
                case 1:
                    icon = icons[0];
                    title = titles[0];
                    setClickListener(mMoreTopicChannelClickListener, mTopicChannelClickListener);
                    break;
                case 2:
                    icon = icons[1];
                    title = titles[1];
                    setClickListener(mMoreMvChannelClickListener, mMvChannelClickListener);
                    break;
                case 3:
                    icon = icons[2];
                    title = titles[2];
                    setClickListener(mMoreEventChannelClickListener, mEventChannelClickListener);
                    break;
                default:
                    break;
            }
            // These calls come after the switch because the more text and the title icon are read
            // from the fields it assigned.
            setMoreTxt(title);
            setTitle(mDiscoveryCategory);
            setImgAndInfo(mDiscoveryCategory);
        }
    }

    private void setMoreTxt(int resId) {
        if (resId != 0) {
            mTvEntranceMore.setText(resId);
        }
    }

    private void setImgAndInfo(MDiscoveryCategory mDiscoveryCategory) {
        // Only type 2 shows the avatar and the play mark and uses 12sp info text. Every other type
        // hides both and uses 13sp.
        if (mDiscoveryCategory.getType() == 2) {
            mIvThumb.setVisibility(View.VISIBLE);
            mIvEntranceMaskPlay.setVisibility(View.VISIBLE);
            mTvEntranceInfo.setText("namenamenamenamenamenamenamenamenamenamename");
            mTvEntranceInfo.setTextSize(12);
            ImageLoadUtils.loadImage("https://images.example/FhCz-f0VXhBaZkKGh-6uzZ8ZEK7a?imageMogr2/auto-orient/quality/100%7CimageMogr2/thumbnail/!100x100r/gravity/Center/crop/100x100/dx/0/dy/0", mIvThumb);
        } else {
            mIvThumb.setVisibility(View.GONE);
            mIvEntranceMaskPlay.setVisibility(View.GONE);
            mTvEntranceInfo.setText(
                    getString(R.string.xx_people_read, "1500万1500万1500万1500万1500万1500万1500万1500万"));
            mTvEntranceInfo.setTextSize(13);
        }

    }

    private void setTitle(MDiscoveryCategory mDiscoveryCategory) {
        // The title is set as plain text first and then read back below, so getText().toString()
        // returns the category title with its suffix.
        mTvEntranceTitle.setText(
                mDiscoveryCategory.getTitle() + "1500万1500万1500万1500万1500万1500万1500万1500万");
        // Html calls this for each img tag and passes its src. The markup below has one tag, whose
        // src is the icon resource id written in decimal.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable;
                // parseInt turns the src text back into the resource id, and a non-numeric src
                // would throw NumberFormatException.
                int id = Integer.parseInt(source);
                drawable = mContext.getResource().getDrawable(id);
                // Setting bounds to the intrinsic size is needed, because a drawable with empty
                // bounds draws nothing inside the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        // htmlEncode escapes the title so characters such as < or & are shown as text instead of
        // being parsed as markup. The &#160; puts a non-breaking space between the icon and the
        // text.
        String html =
                "<img src='" + icon + "' align='center'/>&#160;"
                        + TextUtils.htmlEncode(mTvEntranceTitle.getText().toString());
        mTvEntranceTitle.setText(Html.fromHtml(html, imageGetter, null));
    }

    private int getEntranceH() {
        // The height is about 0.497 of the screen width. A 1080px screen gives (int) 536.91 =
        // 536px.
        return (int) (ViewUtils.getWidth() * 0.49714285714285716);
    }

    /**
     * The first listener goes on the more text and the second on the picture, and each case in
     * setData passes them in that order.
     */
    private void setClickListener(View.OnClickListener moreClickListener,
            View.OnClickListener imgClickListener) {
        mTvEntranceMore.setOnClickListener(moreClickListener);
        mIvEntranceImg.setOnClickListener(imgClickListener);
    }


    /**
     * The three "more" listeners open full list screens, while the other three open the details of
     * the bound item. Each one is built with 200 and handles its click in click().
     */
    private View.OnClickListener mMoreTopicChannelClickListener = new DelayClickListener(200) {
        @Override
        public void click(View view) {
            TopicListActivity.open(mContext.getActivity());
        }
    };

    private View.OnClickListener mMoreMvChannelClickListener = new DelayClickListener(200) {
        @Override
        public void click(View view) {
            EchoMvListActivity.open(mContext.getActivity());
        }
    };

    private View.OnClickListener mMoreEventChannelClickListener = new DelayClickListener(200) {
        @Override
        public void click(View view) {
            EchoEventListActivity.open(mContext.getActivity());
        }
    };

    private View.OnClickListener mEventChannelClickListener = new DelayClickListener(200) {
        @Override
        public void click(View view) {
            toEventDetails();
        }
    };

    private View.OnClickListener mMvChannelClickListener = new DelayClickListener(200) {
        @Override
        public void click(View view) {
            toMvDetails();
        }
    };

    private View.OnClickListener mTopicChannelClickListener = new DelayClickListener(200) {
        @Override
        public void click(View view) {
            toTopicDetails();
        }
    };


    private void toTopicDetails() {
        // Nothing happens when no category is bound or when checkLoginAndJump returns true. Only
        // on false is a topic built that carries just the category id, and its details are opened.
        if (data != null && !EchoMainActivity.checkLoginAndJump(mContext.getActivity())) {
            MTopic topic = new MTopic();
            topic.id = data.getId();
            EchoTopicDetailsActivity.open(mContext.getActivity(), topic);
        }
    }


    private void toMvDetails() {
        if (data != null && !EchoMainActivity.checkLoginAndJump(mContext.getActivity())) {
            // The play screen gets a new MMv that carries only the category id.
            MMv mMv = new MMv();
            mMv.id = data.getId();
            if (mMv.positionInList > 0) {
                PositionReportApi.reportPosition(mMv.id, mMv.positionInList, "famous");
            }
            EchoMvPlayActivity.open(mContext.getActivity(), mMv);
        }
    }

    private void toEventDetails() {
        if (data != null && !EchoMainActivity.checkLoginAndJump(mContext.getActivity())) {
            MEvent mEvent = new MEvent();
            mEvent.id = data.id;

            if (mEvent.isTvType()) {
                mEvent.getLive_id();
            } else {
                HuoDongDetailActivity.open(mContext.getActivity(), mEvent.getId());
            }
        }
    }

    /**
     * Builds a new holder on the entrance layout without using this instance's state, so an
     * instance made with the empty constructor can serve as a factory.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EntranceStyleHolder(parent, R.layout.item_discovery_entrance_style);
    }
}
