/*
 * Header row of the red packet history list, bound to a single String that fills the
 * received-count label. When attached, it shows the current account's avatar and asks the group
 * API for the group's info, then writes the group's red packet income into the total label once
 * the response arrives. The group id comes from the host Fragment's "EXTRA_STRING" argument, the
 * same key the history screen stores when it is opened.
 */
package com.ixronix.chat.im.ui.redpacket;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class RedPacketHeader extends EchoItemDecoration.BaseItemSizeHolder<String> {

    /**
     * 红包领取总金币
     */
    private TextView mTotalTv;
    /**
     * 你共领取数量显示
     */
    private TextView mRedPacketNumIv;
    /**
     * 用户信息显示head
     */
    private RelativeLayout mHeadRl;
    /**
     * 红包头像
     */
    private CircleImageView mHeadIv;
    private LinearLayout mTopLl;

    /**
     * Builds no views: initView runs only from the two-argument constructor, so the view fields
     * stay null on instances made here.
     */
    public RedPacketHeader() {
    }

    public RedPacketHeader(ViewGroup parentView, int type) {
        super(parentView, type);

        initView();
    }

    /**
     * Requires mContext to be a Fragment, because it is cast to one to read the group id from its
     * arguments.
     */
    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);

        ImageLoadUtils.loadImage(AccountManager.getCurrentAccount().getAvatar(), mHeadIv);

        RetrofitApi
                .create2(ApiGroup.class)
                .getGroupInfo(((Fragment) mContext).getArguments().getString("EXTRA_STRING"))
                .compose(RxFunctions.<RespGroupInfo>applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespGroupInfo>() {
                    @Override
                    public void deliverResponse(RespGroupInfo response) {
                        String income = response.getResult().getRed_packet_income();
                        mTotalTv.setText(income);
                    }
                });
    }

    @Override
    public void setData(String s) {
        super.setData(s);

        // The bound string is inserted into the total_receiver_red_packet format resource.
        mRedPacketNumIv.setText(getString(R.string.total_receiver_red_packet, s));
    }

    @Override
    public int marginLeft() {
        return ViewUtils.dp2Px(10);
    }

    @Override
    public int marginRight() {
        return ViewUtils.dp2Px(10);
    }

    /**
     * Caches the child views once, so later bindings do not repeat the lookups.
     */
    private void initView() {
        mTopLl = (LinearLayout) findViewById(R.id.top_ll);
        mHeadRl = (RelativeLayout) findViewById(R.id.head_rl);
        mHeadIv = (CircleImageView) findViewById(R.id.head_iv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);
        mRedPacketNumIv = (TextView) findViewById(R.id.red_packet_num_iv);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_red_packet_head;
    }
}
