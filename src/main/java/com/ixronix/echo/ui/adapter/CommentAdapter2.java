/*
 * Shows an event's comments in a list, one CommentHolder per row. Each row holds the author's
 * avatar, badges, name, time, content and like count. Tapping the avatar or the name opens the
 * author's profile, and tapping the like count toggles the like. The toggle changes the view at
 * once and sends the request through an EventApi that is created on first use. The model's like
 * flag and count change only when a response arrives; on error the view is redrawn from the
 * unchanged model.
 */
package com.ixronix.echo.ui.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.TextSpanUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

public class CommentAdapter2 extends BaseListAdapter<MComment> {

    public CommentAdapter2(BaseFragment context) {
        super(context);
    }

    @Override
    public TypeToken<ArrayList<MComment>> getTypeToken() {
        // The anonymous subclass keeps the generic list type, so Gson can read the element type
        // when it parses the list.
        return new TypeToken<ArrayList<MComment>>() {
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder(fragment);
            convertView = holder.getView();
            // Each new holder also goes into the base adapter's holders list.
            holders.add(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position));
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it reaches the screen only
     * through the fragment stored as its context.
     */
    private static class CommentHolder extends BaseHolder<MComment> {

        ImageView avatarView;

        ImageView famousView;

        ImageView vipView;

        TextView nameView;

        TextView timeView;

        TextView contentView;

        TextView zanView;

        private EventApi likeApi;

        public CommentHolder(BaseFragment fragment) {
            super(inflateLayout(R.layout.item_huodong_comment));
            context = fragment;
            avatarView = findView2(R.id.iv_avatar);
            famousView = findView2(R.id.iv_famous);
            vipView = findView2(R.id.iv_vip);
            nameView = findView2(R.id.tv_name);
            timeView = findView2(R.id.tv_time);
            contentView = findView2(R.id.tv_content);
            zanView = findView2(R.id.tv_zan);

            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            zanView.setOnClickListener(this);
        }

        @Override
        public void bind(MComment model) {
            super.bind(model);
            // The model is stored on the row view under R.id.data, so code that has only the view
            // can reach its comment.
            itemView.setTag(R.id.data, model);
            // A comment without a user returns before any view is filled.
            if (model == null || model.getUser() == null) {
                return;
            }
            MAccount user = model.getUser();
            loadImage(user.getAvatar_50(), avatarView, R.drawable.pic_default_small);
            nameView.setText(user.getName());
            showContent(model);
            loadImage(user.getAvatar(), avatarView, R.drawable.pic_default_small);
            AccountViewHelper.setBadgesAndNameColor(user, vipView, famousView, nameView);
            nameView.setText(user.getName());
            timeView.setText(EchoUtils.formatTimestampString(model.getCreate_time()));
            zanView.setText(model.getLike() + "");
            updateLikeIcon(model);
        }

        private void showContent(MComment model) {
            // Without mention info, the content is set as plain text and the movement method is
            // cleared, so a recycled row that had links stops taking touches. With mentions, the
            // text is built with account spans and LinkMovementMethod makes those spans respond to
            // taps.
            if (SettingsUtils.isCollectionEmpty(model.getAt_info())) {
                contentView.setMovementMethod(null);
                contentView.setText(model.getContent());
            } else {
                contentView.setText(TextSpanUtils.buildAccountText(model.getAt_info(), model.getContent(), true));
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        private void updateLikeIcon(MComment model) {
            // A liked comment gets the green icon, any other the gray one.
            int resId = model.isLike() ? R.drawable.ic_zan_green_small : R.drawable.ic_zan_gray_small;
            zanView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        @Override
        public void onClick(final View v) {
            // The tapped view is disabled for 200 ms, so a fast double tap cannot send a second
            // like or open a second screen.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 200);
            final MComment model = getItem2();
            if (model == null) {
                return;
            }
            if (v == zanView) {
                toggleLike();
            } else if (v == avatarView || v == nameView) {
                MAccount user = model.getUser();
                if (user != null) {
                    EchoUserinfoActivity.open(context, user);
                }
            }
        }

        private void toggleLike() {
            final MComment model = getItem2();
            // The request type is 0 when is_like is 1 and 1 otherwise, so the server receives the
            // opposite of the current state.
            int type = 1 == model.getIs_like() ? 0 : 1;
            int resId;
            // The view is changed before the request while the model is left as it is. For
            // example, with 7 likes and not liked, the view shows 8 with the green icon and the
            // model still holds 7.
            if (!model.isLike()) {
                resId = R.drawable.ic_zan_green_small;
                zanView.setText(model.getLike() + 1 + "");
            } else {
                resId = R.drawable.ic_zan_gray_small;
                zanView.setText(model.getLike() - 1 + "");
            }
            zanView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            getLikeApi().likeBullet(new ResponseListener<BaseResponse<ArrayList>>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The view is restored only if this holder still shows the same comment, so a
                    // late error cannot overwrite a recycled row that now shows another comment.
                    if (getItem2() == model) {
                        zanView.setText(model.getLike() + "");
                        updateLikeIcon(model);
                    }
                }

                @Override
                public void deliverResponse(BaseResponse<ArrayList> response) {
                    if (response != null) {
                        if (response.getRequestTag() instanceof MComment) {
                            // This applies only to responses tagged with a comment, as set by
                            // setRequestTag below. The flag is set from the old isLike value, then
                            // the count moves by +1 or -1 according to isLike read after that set.
                            model.setIs_like(!model.isLike() ? 1 : 0);
                            model.setLike(model.getLike() + (!model.isLike() ? -1 : 1));
                        }
                    }
                }
            }, type, model.id, model.getSound_id(), 3).setRequestTag(model);
        }

        /**
         * Created on first use and reused afterwards. It is named after the class of the fragment
         * context.
         */
        private EventApi getLikeApi() {
            if (likeApi == null) {
                likeApi = new EventApi(context.getClass().getName());
            }
            return likeApi;
        }
    }

}
