/*
 * Renders a reposted event card that may show an event content entry, the event itself, or both,
 * and opens the matching detail page on tap. bindEvent stores the event through bindData and the
 * content in a field, then shows or hides each block. One throttled listener serves both blocks,
 * tells them apart by the tapped view, and reads the stored values at click time.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivityV2;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.garvobex.click.ClickThrottleListener;

public class HuodongHolder extends BaseHolder<MEvent> {

    View contentLayout;

    ImageView contentImage;
    TextView contentText;
    TextView userNameView;

    View huodongLayout;
    TextView titleView;
    TextView introView;
    ImageView previewImage;

    TextView fromView;

    public HuodongHolder(LibFragment context, View view) {
        super(view);
        setContext(context);
        contentLayout = findView2(R.id.feed_huodong_content_ll);
        contentImage = (ImageView) findView2(R.id.feed_huodong_content_image_iv);
        contentText = (TextView) findView2(R.id.tv_huodong_content);
        userNameView = (TextView) findView2(R.id.feed_huodong_user_name_tv);

        huodongLayout = findView2(R.id.feed_huodong_ll);
        titleView = (TextView) findView2(R.id.tv_huodong_title);
        introView = (TextView) findView2(R.id.tv_huodong_intro);
        previewImage = (ImageView) findView2(R.id.feed_huodong_image_iv);

        fromView = (TextView) findView2(R.id.feed_huodong_from_tv);
        contentLayout.setOnClickListener(contentClickListener);
        huodongLayout.setOnClickListener(contentClickListener);
    }

    /**
     * Only the event block gets the repost background; the content block keeps its own color from
     * bindEvent.
     */
    public void showRepostBackground() {
        huodongLayout.setBackgroundResource(R.drawable.bg_item_repost);
    }

    private MEventContent content;

    public void bindEvent(MEvent huodong, MEventContent content) {
        bindData(huodong);
        this.content = content;
        // Either part may be null. With neither, the whole row is hidden; the from line shows only
        // when both are present.
        boolean isMeventRepost = huodong != null;
        boolean isMcontentRepost = content != null;
        if (!isMeventRepost && !isMcontentRepost) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            fromView.setVisibility(isMeventRepost && isMcontentRepost ? View.VISIBLE : View.GONE);
            if (isMcontentRepost) {
                contentLayout.setVisibility(View.VISIBLE);
                loadImage(content.getPicSmall(), contentImage, R.drawable.img_loading_placeholder_lan);
                contentText.setText(content.content);
                MAccount user = content.user;
                // Content without a user keeps a white background and hides the name line. With a
                // user, the name is shown after a leading @ and the feed background color is used.
                int backgroundColor = Color.WHITE;
                if (user != null) {
                    userNameView.setVisibility(View.VISIBLE);
                    userNameView.setText("@" + user.getName());
                    backgroundColor = getColor2(R.color.feed_background_color);
                } else {
                    userNameView.setVisibility(View.GONE);
                    userNameView.setText("");
                }
                contentLayout.setBackgroundColor(backgroundColor);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            if (isMeventRepost) {
                huodongLayout.setVisibility(View.VISIBLE);
                loadImage(huodong.preview_pic, previewImage, R.drawable.image_loading_default);
                titleView.setText(huodong.title);
                // The intro is built as HTML from user_count, the localized join text and
                // preview_text, with #00AE05 passed as the color argument.
                Spanned htmlString = StringUtils.getHtmlString(huodong.user_count, getString3(R.string.feed_huodong_join_), huodong.preview_text, "#00AE05", AppConstants.HTML_PREFIX, AppConstants.HTML_SUFFIX);
                introView.setText(htmlString);
            } else {
                huodongLayout.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener contentClickListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            // Event taps need a bound event and pass its id; content taps need stored content and
            // pass the content id.
            if (v == huodongLayout) {
                MEvent event = getItem2();
                if (event == null) {
                    return;
                }
                HuoDongDetailActivity.open(context.getActivity(), event.getId());
            } else if (v == contentLayout) {
                if (content == null) {
                    return;
                }
                // isNewStyle() selects the V2 detail screen; otherwise the older screen opens.
                if (content.isNewStyle()) {
                    HuoDongContentDetailActivityV2.open(context, content.getId());
                } else {
                    HuoDongContentDetailActivity.open(context, content.getId());
                }
            }
        }
    };

    @Override
    public void clear() {
        // The constructor is the only place the listener is attached, so after clear() rebinding
        // alone does not restore taps on either block.
        super.clear();
        contentClickListener = null;
        huodongLayout.setOnClickListener(null);
        contentLayout.setOnClickListener(null);
    }
}
