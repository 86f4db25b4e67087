/*
 * Card for one group inside a horizontal category row. It shows the picture, a new badge, the
 * name, the member count with the intro, and a join-state label. A tap opens the group chat when
 * has_joined is 1; otherwise it opens the payment web page built from the system settings, passing
 * the group along as EXTRA_DATA.
 */
package com.ixronix.echo.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.garvobex.widget.RoundAngleImageView;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoCardItemHolder extends BaseRVAdapter.BaseViewHolder<GroupInfo> {
    @BindView(R.id.pic_iv)
    RoundAngleImageView mPicIv;
    @BindView(R.id.new_iv)
    ImageView           mNewIv;
    @BindView(R.id.name_tv)
    TextView            mNameTv;
    @BindView(R.id.info_tv)
    TextView            mInfoTv;
    @BindView(R.id.join_tv)
    TextView            mJoinTv;

    public GroupInfoCardItemHolder() {
    }

    public GroupInfoCardItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_info_card);
        initView();
    }

    @Override
    public void setData(final GroupInfo item) {
        super.setData(item);
        ImageLoadUtils.loadImage(item.getPic_100(), mPicIv);
        // The badge shows only when is_new is 1; any other value hides it.
        mNewIv.setVisibility(item.getIs_new() == 1 ? View.VISIBLE : View.GONE);
        mNameTv.setText(item.getName());
        // Example: member_count 120 and intro "Hello" show as "[120]Hello".
        mInfoTv.setText("[" + item.getMember_count() + "]" + item.getIntro());
        // Only has_joined == 1 counts as joined and gets the grey has_joined text; any other value
        // gets the green join text.
        if (item.getHas_joined() == 1) {
            mJoinTv.setText(R.string.has_joined);
            mJoinTv.setTextColor(0xff999999);
        } else {
            mJoinTv.setText(R.string.join);
            mJoinTv.setTextColor(0xff6ed56c);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap reports code 3503 through ApiRequests before branching on the joined
                // state.
                ApiRequests.byTypeCode(3503);
                if (item.getHas_joined() == 1) {
                    ChatActivity.open(mContext.getActivity(), 30, item.getId());
                } else {
                    joinGroup(item);
                }
            }
        });
    }

    private void joinGroup(GroupInfo data) {
        Map<String, Object> map = new HashMap();
        map.put("EXTRA_DATA", data);
        ApiRequests.byTypeCode(3500);
        // The URL is the group_pay_h5 setting followed directly by the group id and "&renew=0";
        // for example, id 42 appends "42&renew=0" to the setting. The code 3500 is reported just
        // before.
        EchoRouter.openWebView(mContext.getActivity(), MSystem.getSystemSetting().group_pay_h5 + data.getId() + "&renew=0", true, map);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new GroupInfoCardItemHolder(parent);
    }

    private void initView() {

    }
}
