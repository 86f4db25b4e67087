/*
 * Screen listing a group's red packet records under a header row. The adapter picks a holder by
 * the class of each item: RedPacket items become record rows and String items become the header.
 * That is why the list is seeded with one String before any data loads. The paired presenter
 * fetches pages for the group id taken from the fragment arguments, and loading starts as soon as
 * the fragment is created. open is the entry point that stores that id and launches the generic
 * container activity.
 */
package com.ixronix.chat.im.ui.redpacket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.vip.RedPacket;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = RedPacketHistoryPresenter.class)
public class RedPacketHistoryFragment extends BaseListFragment<RedPacketHistoryPresenter, List> {

    @Override
    public void buildAdapterHolder() {
        // Holders are matched by item class, so the presenter's results must contain RedPacket
        // objects for record rows to appear.
        mAdapter.build(RedPacket.class, RedPacketHolder.class);
        mAdapter.build(String.class, RedPacketHeader.class);

        // A single placeholder String makes the header row appear before the first response.
        List<String> list = new ArrayList<>();
        list.add("");
        mAdapter.setData(list);
    }

    public void setTotal(String text) {

    }

    /**
     * Read by the presenter for each page request; the key matches the one written by open.
     */
    public String getGroupId() {
        return getArguments().getString("EXTRA_STRING");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);

        // Pull-to-refresh is disabled, so this call is what triggers the first load.
        onRefresh();
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    protected void findViews() {
        super.findViews();

        initView();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        setTitle(com.ixronix.echo.R.string.title_red_packet_history);
        // Opaque ARGB colour (alpha byte FF) drawn behind the toolbar.
        mToolbar.setBackgroundColor(0xFFE04E53);
    }

    private void initView() {

        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the group id under "EXTRA_STRING", the key that getGroupId and RedPacketHeader read
     * back, then hosts this fragment in the container activity.
     */
    public static void open(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", id);

        EchoFragmentContainerActivity
                .open(context, RedPacketHistoryFragment.class, bundle);
    }


    @Override
    protected int getToolbarFlags() {
        // Back button plus dark toolbar styling, combined as bit flags.
        return FLAG_BACK | FLAG_DARK;
    }

    @Override
    protected int contentLayoutRes() {
        return com.ixronix.echo.R.layout.activity_red_packet;
    }

    /**
     * Row for one red packet record: text and price are always shown, and the sender's name and
     * avatar only when the record carries a user.
     */
    public static class RedPacketHolder extends EchoItemDecoration.BaseItemSizeHolder<RedPacket> {

        private TextView mNameTv;

        private TextView mPriceTv;

        private TextView mContentTv;

        private CircleImageView mHeadIv;

        /**
         * Builds no views; only the two-argument constructor runs initView.
         */
        public RedPacketHolder() {
        }

        public RedPacketHolder(ViewGroup parentView, int type) {
            super(parentView, type);

            initView();
        }

        @Override
        public void setData(RedPacket redpacket) {
            super.setData(redpacket);

            mContentTv.setText(redpacket.getText());
            mPriceTv.setText(redpacket.getPrice());
            // Name and avatar are left unchanged when the record has no user.
            if (null != redpacket.getUser()) {
                mNameTv.setText(redpacket.getUser().getName());
                ImageLoadUtils.loadImage(redpacket.getUser().getAvatar(), mHeadIv);
            }
        }

        private void initView() {
            mNameTv = (TextView) findViewById(com.ixronix.echo.R.id.name_tv);
            mPriceTv = (TextView) findViewById(com.ixronix.echo.R.id.price_tv);
            mContentTv = (TextView) findViewById(com.ixronix.echo.R.id.content_tv);
            mHeadIv = (CircleImageView) findViewById(com.ixronix.echo.R.id.head_iv);

            // Tapping the avatar opens the account page of the user in the currently bound record,
            // read at click time through getData.
            mHeadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EchoRouter.openAccount(mContext.getActivity(), getData().getUser());
                }
            });
        }

        @Override
        public int marginLeft() {
            // The 70dp left margin indents record rows relative to the header's 10dp.
            return ViewUtils.dp2Px(70);
        }

        @Override
        public int marginRight() {
            return ViewUtils.dp2Px(10);
        }

        @Override
        protected int contentLayoutRes() {
            return com.ixronix.echo.R.layout.item_red_pocket;
        }
    }
}
