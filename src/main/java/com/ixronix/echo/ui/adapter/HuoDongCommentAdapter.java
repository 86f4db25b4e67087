/*
 * Shows a list of comments, one row per comment, each drawn by a CommentHolder that fills in the
 * avatar, the name followed by a smaller grey relative time, the text with tappable @-mentions,
 * and a like count with its icon. getView reuses the holder of a recycled row and hands it the
 * comment for that position. Tapping the avatar or name opens that user's profile. Tapping the
 * like count changes the label and icon at once, then sends a like or unlike request, and only a
 * successful response changes the comment's stored like state and count.
 */
package com.ixronix.echo.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiEvent;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.TimeUtils;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class HuoDongCommentAdapter extends EchoBaseAdapter<MComment> {

    private static class CommentHolder extends ViewHolder<MComment> {

        ImageView thumb;
        TextView  name, content;
        TextView  zan;

        /**
         * Created on first use by getApiEvent and then reused for every like request this holder
         * sends.
         */
        private ApiEvent apiEvent;

        public CommentHolder(BaseFragment fragment) {
            this.fragment = fragment;
            View view = LayoutInflater.from(DeviceInfo.context)
                    .inflate(R.layout.item_huodong_comment, null);
            bindView(view);
            thumb = (ImageView) findView(R.id.iv_thumb);
            name = (TextView) findView(R.id.tv_name);
            content = (TextView) findView(R.id.tv_content);
            zan = (TextView) findView(R.id.tv_zan);
            // All three click targets go to onClick, which tells them apart by comparing the
            // clicked view.
            thumb.setOnClickListener(this);
            name.setOnClickListener(this);
            zan.setOnClickListener(this);
        }

        @Override
        public void setModel(MComment model) {
            super.setModel(model);
            // Stored under a keyed tag, which is separate from the plain tag that getView reads to
            // get the holder back.
            itemView.setTag(R.id.data, model);
            // With no comment or no user the method returns before any view is filled, so a reused
            // row keeps the text and image it showed before.
            if (model == null || model.getUser() == null) {
                return;
            }
            MAccount user = model.getUser();
            loadImage2(user.getAvatar_50(), thumb, R.drawable.pic_default_small);
            name.setText(user.getName());
            bindContent(model);
            zan.setText("" + model.getLike());

            bindNameAndTime(name, model);
            bindLikeIcon(model);
        }

        private void bindContent(MComment model) {
            // When mention data is present, the text is built with clickable spans, and
            // LinkMovementMethod is needed for those spans to receive taps.
            if (!ToastUtils.isEmpty(model.getAt_info())) {
                content.setText(AtUtils.buildSpannable(model.getAt_info(), model.getContent(), true));
                content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Cleared because a reused TextView may still carry the link movement method set
                // for an earlier row.
                content.setMovementMethod(null);
                content.setText(model.getContent());
            }
        }

        private void bindNameAndTime(TextView view, MComment model) {
            MAccount account = model.getUser();
            SpannableString userName = new SpannableString(account.getName());
            // Four spaces separate the time from the name. They fall inside the styled range, so
            // the gap takes the smaller size too.
            String time = "    ";
            time += EchoCommon.formatRelativeTime(TimeUtils.toMillis(model.getCreate_time()));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userName);
            spannableStringBuilder.append(time);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff999999);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToastUtils.dp2px(getFragment().getActivity(), 12));
            // Both spans run from the end of the name to the end of the text, so only the gap and
            // the time turn grey and 12 dp. For example, a three-letter name plus a six-character
            // time suffix gives a length of 9 and a styled range of [3, 9).
            spannableStringBuilder.setSpan(
                    colorSpan, userName.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(
                    sizeSpan, userName.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableStringBuilder);
        }

        private void bindLikeIcon(MComment comment) {
            int resId = comment.isLike() ? R.drawable.ic_zan_green_small : R.drawable.ic_zan_gray_small;
            zan.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        @Override
        public void onClick(final View v) {
            // The tapped view stays disabled for 200 ms, which absorbs a quick double tap. It is
            // re-enabled even if the model check below returns early.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 200);
            MComment model = getModel();
            if (model == null) {
                return;
            }
            if (v == zan) {
                toggleLike();
            } else if (v == thumb || v == name) {
                MAccount account = model.getUser();
                if (account != null) {
                    EchoUserinfoActivity.open(fragment, account);
                }
            }
        }

        private void toggleLike() {
            final MComment item = getModel();
            // Sends 0 when the comment is already liked and 1 otherwise.
            int action = 1 == item.getIs_like() ? 0 : 1;

            int resId;
            // The label and icon show the new state right away, but the model is left unchanged
            // until the server responds. For example, with 5 likes and not liked, the label shows
            // 6 with the green icon.
            if (!item.isLike()) {
                resId = R.drawable.ic_zan_green_small;
                zan.setText("" + (item.getLike() + 1));
            } else {
                resId = R.drawable.ic_zan_gray_small;
                zan.setText("" + (item.getLike() - 1));
            }
            zan.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            // The callback holds the comment captured at tap time, so the response updates that
            // comment even if this holder has since been rebound to another row.
            getApiEvent().likeComment(new EchoBaeApiCallback<BaseResponse<ArrayList>>() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void deliverResponse(BaseResponse<ArrayList> response) {
                    // A null response, or one whose request tag is not a comment, is ignored. The
                    // model then stays as it was, and the next setModel shows its stored values.
                    if (response == null || !(response.getRequestTag() instanceof MComment)) {
                        return;
                    }
                    // The like flag is flipped first, so the count step reads the new state. Going
                    // from not liked with 5 likes, the flag becomes 1 and the count becomes 6.
                    item.setIs_like(item.isLike() ? 0 : 1);
                    item.setLike(item.getLike() + (item.isLike() ? 1 : -1));
                }
            }, action, item.id, item.getSound_id());

        }

        private ApiEvent getApiEvent() {
            if (apiEvent == null) {
                // The fragment's tag is passed to each ApiEvent this holder creates.
                apiEvent = new ApiEvent(fragment.getTag());
            }
            return apiEvent;
        }
    }

    public HuoDongCommentAdapter(BaseFragment pane) {
        super(pane);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        CommentHolder holder;
        // Builds a new holder and row view only when there is no row to recycle.
        if (convertView == null) {
            holder = new CommentHolder(pane);
            convertView = holder.getView2();
        } else {
            // Relies on the recycled row's plain tag being the CommentHolder that built it.
            holder = (CommentHolder) convertView.getTag();
        }
        // setModel is called even when the item is null, since it checks for null itself.
        MComment model = getItemSafe(position);
        holder.setModel(model);
        return convertView;
    }
}
