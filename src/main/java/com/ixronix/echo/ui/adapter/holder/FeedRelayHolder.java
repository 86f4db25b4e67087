/*
 * Binds one relay comment into an inflated item_relay row: the author's avatar and name, a
 * relative time, and text whose @ mentions become clickable through one span shared across binds.
 * setModel must run before any click, because onClick reads the bound model. A click on the avatar
 * or name opens that commenter's profile from the host fragment.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.TimeUtils;

public class FeedRelayHolder extends ViewHolder<MComment> {
    private ImageView    avatarView;
    private TextView     nameView;
    private TextView     timeView;
    private TextView     contentView;
    /**
     * Created once per holder and handed to AtUtils on every bind, so the same span serves each
     * comment this row shows.
     */
    private AtUtils.ViewClickSpan atClickSpan = new AtUtils.ViewClickSpan(this);

    public FeedRelayHolder(BaseFragment fragment) {
        // Inflated with no parent, so the row's root layout params are left for the list to
        // assign.
        super(LayoutInflater.from(DeviceInfo.context).inflate(R.layout.item_relay,
                null));
        this.fragment = fragment;
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nameView = (TextView) findView(R.id.tv_name);
        timeView = (TextView) findView(R.id.tv_time);
        contentView = (TextView) findView(R.id.tv_content);
        itemView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    @Override
    public void setModel(MComment model) {
        super.setModel(model);
        MAccount account = model.getUser();
        if (account != null) {
            loadImage2(account.getAvatar(), avatarView, R.drawable.pic_default_small);
        } else {
            avatarView.setImageResource(R.drawable.pic_default_small);
        }
        // A missing user gives an empty name, so a reused row does not keep the last user's name.
        String name = model.getUser() == null ? "" : model.getUser().getName();
        nameView.setText(name);
        timeView.setText(EchoCommon.formatRelativeTime(TimeUtils.parseTime(model.getCreate_time())));

        String content = model != null ? model.getContent() : "";
        // Null or empty text shows a fixed label in place of content. Otherwise at_info decides
        // which parts of the text become clickable.
        if (TextUtils.isEmpty(content)) {
            contentView.setText("转发动态");
        } else {
            AtUtils.setClickableText(contentView, model.getAt_info(), content, atClickSpan);
        }
    }

    @Override
    public void onClick(View v) {
        // itemView also sends its clicks here, but only the avatar and name act, and only when the
        // comment has a user.
        if (v == avatarView || v == nameView) {
            if (getModel().getUser() != null) {
                EchoUserinfoActivity.open(fragment, getModel().getUser());
            }
        }
    }
}
