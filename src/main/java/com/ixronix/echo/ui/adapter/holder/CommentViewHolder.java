/*
 * Renders one comment row: avatar, name with a gray creation time, content with clickable
 * @mentions and an optional start-time suffix, and a like counter. The constructor inflates
 * item_comment and calls setContext, which wires the avatar to the user profile and forwards row
 * and content clicks to the context when it is a View.OnClickListener. A like tap disables the
 * button, updates the count and icon at once and sends a likeBullet request tagged with the
 * comment. On success the tagged comment's flag and count are flipped to match; on error the
 * display is restored from the current item.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.TextSpanUtils;

import java.util.ArrayList;

public class CommentViewHolder extends BaseHolder<MComment> {

    public ImageView headIv;
    public TextView  nameTv;
    public TextView  likeBtn;
    public TextView  contentTv;
    public ImageView famousIcon;
    public ImageView vipIcon;
    private View     lineView;

    /**
     * When true, bindContent appends " in <time>" after the comment text.
     */
    private boolean showStartTime = true;

    /**
     * 评论是针对哪个声音的
     */
    private int soundPos;

    /**
     * Sent as the last argument of likeBullet with each like request.
     */
    public void setSoundPos(int soundPos) {
        this.soundPos = soundPos;
    }

    private int getSoundPos() {
        return soundPos;
    }

    public CommentViewHolder(IContext context) {
        // Inflated with the application context and no parent view.
        super(View.inflate(AppConfig.getApplication(), R.layout.item_comment, null));
        headIv = (ImageView) itemView.findViewById(R.id.head_iv);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        likeBtn = (TextView) itemView.findViewById(R.id.num);
        contentTv = (TextView) itemView.findViewById(R.id.content);
        famousIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);
        vipIcon = (ImageView) itemView.findViewById(R.id.vip_class_icon);
        lineView = itemView.findViewById(R.id.v_line);
        // Because the constructor sets the context, later setContext calls hit the early return,
        // so the listeners below are wired only once.
        setContext(context);
    }

    public void setShowStartTime(boolean showStartTime) {
        this.showStartTime = showStartTime;
    }

    @Override
    public void setContext(final IContext context) {
        // Only the first non-null context is kept; later calls change nothing.
        if (this.context != null) {
            return;
        }
        super.setContext(context);
        // A single SoundApi per holder, labeled with the context's class name.
        if (soundApi == null) {
            soundApi = new SoundApi(context.getClass().getName());
        }
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindData stores the comment's user in the tag; a null or non-MAccount tag makes
                // the tap do nothing.
                if (v.getTag() instanceof MAccount) {
                    MAccount mUser = (MAccount) v.getTag();
                    if (context != null) EchoUserinfoActivity.open(context, mUser);
                }
            }
        });

        // If the context is not a listener, null is set, leaving the row and content without click
        // handlers.
        View.OnClickListener l = null;
        if (context instanceof View.OnClickListener) {
            l = (View.OnClickListener) context;
        }
        itemView.setOnClickListener(l);
        contentTv.setOnClickListener(l);
    }


    SoundApi soundApi;

    @Override
    public void bindData(MComment data) {
        super.bindData(data);
        // An empty URL is passed when the comment has no user, so the default small picture is
        // shown.
        loadImage(data.getUser() == null ? "" : data.getUser().getAvatar_50(), headIv, R.drawable.pic_default_small);
        if (data.getUser() != null) {
            AccountViewHelper.setBadgesAndNameColor(data.getUser(), vipIcon, famousIcon, nameTv);
        }
        this.bindUserInfo(nameTv, data);

        this.bindContent(contentTv, data);
        // The avatar click listener reads this tag to find which profile to open.
        headIv.setTag(data.getUser());

        likeBtn.setText("" + data.getLike());
        int drawable = data.isLike() ? R.drawable.ic_zan_green_small : R.drawable.ic_zan_gray_small;
        likeBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        // One shared listener serves every bind; it reads the current item through getItem2().
        likeBtn.setOnClickListener(likeClickListener);
    }

    private TextSpanUtils.ClickListenerSpan clickHandler = new TextSpanUtils.ClickListenerSpan(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (context instanceof View.OnClickListener) {
                ((View.OnClickListener) context).onClick(v);
            }
        }
    });

    private void bindContent(TextView tv, MComment data) {

        SpannableString s = TextSpanUtils.buildSpannableText(null, data.getAt_info(),
                                                             null, data.getContent(), false, true, clickHandler,
                                                             TextSpanUtils.noColor, 0);
        SpannableStringBuilder ss = new SpannableStringBuilder(s);
        if (showStartTime) {
            // The start time is in seconds, converted to milliseconds for formatting.
            String timeStr = EchoUtils.formatDurationLocalized((int) (data.getStart_time() * 1000));
            String inStr = " " + getString3(R.string.comment_in);
            ss.append(inStr);
            ss.append(timeStr);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(0xff999999);
            ForegroundColorSpan color = new ForegroundColorSpan(0xff6ed56c);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ViewUtils.dp2Px(12));
            // Worked spans: with text length 10, inStr length 4 and a 5-character time, ss has
            // length 19; gray covers [10,14), green covers [14,19) and the 12dp size covers
            // [10,19).
            ss.setSpan(graySpan, s.length(), ss.length() - timeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(color, s.length() + inStr.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(sizeSpan, s.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
        // LinkMovementMethod is needed for the mention spans to take taps; without mentions it is
        // removed, so plain comments do not handle touches in the text.
        if (CollectionUtils.isEmpty(data.getAt_info())) {
            tv.setMovementMethod(null);
        } else {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void bindUserInfo(TextView tv, MComment data) {
        String name = data.getUser() == null ? "" : data.getUser().getName();
        SpannableString nameStr = new SpannableString(name);
        // Only the timestamp part gets the gray color and 12dp size; the name keeps the TextView's
        // own style.
        String timestamp = " " + EchoUtils.formatTimestampString(data.getCreate_time());
        SpannableStringBuilder sb = new SpannableStringBuilder(nameStr);
        sb.append(timestamp);
        ForegroundColorSpan color = new ForegroundColorSpan(0xff999999);
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(ViewUtils.dp2Px(12));
        sb.setSpan(color, nameStr.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(size, nameStr.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sb);
    }

    private ResponseListener<BaseResponse<ArrayList>> likeCallback = new ResponseListener<BaseResponse<ArrayList>>() {

        @Override
        public void deliverResponse(BaseResponse<ArrayList> o) {
            // With no response or no MComment tag the model is left unchanged and only the button
            // is re-enabled.
            if (o == null || !(o.getRequestTag() instanceof MComment)) {
                likeBtn.setEnabled(true);
                return;
            }
            MComment c = (MComment) o.getRequestTag();
            // Flips the flag first, then moves the count by the new state: is_like 0 with like 5
            // becomes is_like 1 with like 6.
            c.setIs_like(c.isLike() ? 0 : 1);
            c.setLike(c.getLike() + (c.isLike() ? 1 : -1));
            likeBtn.setEnabled(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The row may have been cleared (item null) before the error arrives.
            MComment c = getItem2();
            if (c != null) {
                // The click changes only the display, not the model, so the item still holds the
                // state from before the tap.
                likeBtn.setText("" + c.getLike());
                likeBtn.setCompoundDrawablesWithIntrinsicBounds(c.isLike() ? R.drawable.ic_zan_green_small : R.drawable.ic_zan_gray_small, 0, 0, 0);
            }
            likeBtn.setEnabled(true);
        }
    };

    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays disabled until likeCallback answers, which blocks a second request while one
            // is pending.
            likeBtn.setEnabled(false);
            MComment data = getItem2();
            if (soundApi != null) {
                // likeState 1 asks to like and 0 asks to unlike, the opposite of the current
                // state.
                int likeState = 1 == data.getIs_like() ? 0 : 1;
                int drawable;
                if (!data.isLike()) {
                    drawable = R.drawable.ic_zan_green_small;
                    likeBtn.setText((data.getLike() + 1) + "");
                } else {
                    drawable = R.drawable.ic_zan_gray_small;
                    likeBtn.setText((data.getLike() - 1) + "");
                }
                likeBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                // Tagging the request with the comment lets deliverResponse update that exact
                // comment even if the row has since been bound to another.
                soundApi.likeBullet(likeCallback, likeState, data.id, data.getSound_id(), getSoundPos()).setTag(data);
            }
        }
    };

    public void setLineVisibility(int visibility){
        // Nothing happens if the layout has no v_line view.
        if (lineView!=null){
            lineView.setVisibility(visibility);
        }
    }

    @Override
    public void clear() {
        super.clear();
        headIv.setImageDrawable(null);
        // The avatar listener is removed; the setContext guard does not reattach it while a
        // context is still set.
        headIv.setOnClickListener(null);
    }
}
