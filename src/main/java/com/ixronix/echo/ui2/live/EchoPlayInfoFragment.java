/*
 * Fills a panel of user rows, gift-count rows and one text line from the live kept in the fragment
 * arguments. createView inflates the layout, and initView looks up the three containers and then
 * calls fillViews, which empties them and builds them again. Each user row is a UserViewHolder. It
 * is kept in userHolders so that onDestroy can unbind it. Gift rows use the nested
 * GiftCountHolder, which writes a position, a name and a count sentence with only the number
 * colored.
 */
package com.ixronix.echo.ui2.live;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.UserViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.RoundAngleTextView;

import java.util.ArrayList;

/**
 * Shows one live's users, gift ranking and info text, all taken from the MMv stored as a
 * Serializable under "COM.IXRONIX.ECHO.KEY_LIVE" in the arguments.
 */
public class EchoPlayInfoFragment extends EchoBaseFragment {

    ViewGroup userLayout;
    ViewGroup giftLayout;
    TextView liveInfoView;
    /**
     * Holds every user row built by the latest fillViews so that onDestroy can unbind them. It is
     * emptied at the start of each rebuild and again after unbinding.
     */
    private ArrayList<UserViewHolder> userHolders = new ArrayList<UserViewHolder>();

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // mContentView must be set here because initView looks up its children with findViewById.
        mContentView = inflate(R.layout.echo_playinfo_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();

        mRootView.setBackgroundResource(R.drawable.live_play_comment_item_bg);
        mContentView.setBackgroundResource(R.drawable.live_play_comment_item_bg);

        liveInfoView = (TextView) findViewById(R.id.live_info_tv);
        giftLayout = (ViewGroup) findViewById(R.id.gift_layout);
        userLayout = (ViewGroup) findViewById(R.id.user_layout);
        // Called only after the three lookups, since fillViews writes into those views.
        fillViews();
    }


    private void fillViews() {
        // When getLive returns null, nothing is cleared or drawn, and the containers keep whatever
        // they already hold.
        if (getLive() != null) {
            // Holders and both containers are emptied first so that a repeated call leaves no
            // duplicate rows.
            userHolders.clear();
            userLayout.removeAllViews();
            giftLayout.removeAllViews();
            // getLive reads the arguments again on every call, so the result is kept in live for
            // the rest of the method.
            final MMv live = getLive();
            ArrayList<MAccount> users = live.getUsers();

            //账号数据
            users = new ArrayList<MAccount>();
            users.add(EchoCommon.getAccount());
            users.add(EchoCommon.getAccount());

            if (users != null) {
                for (MAccount u : users) {
                    // Each row inflates its own item_live_info_user view with the application
                    // context and no parent, then is appended to userLayout in list order.
                    UserViewHolder holder = new UserViewHolder(
                            View.inflate(DeviceInfo.appContext, R.layout.item_live_info_user,
                                    null), this);
                    userLayout.addView(holder.getView2());
                    // UserViewHolder binds an MFans rather than an account, so each account is
                    // wrapped in a new MFans before setModel.
                    MFans mFans = new MFans();
                    mFans.setUser(u);
                    holder.setModel(mFans);
                    holder.setFragment(this);
                    userHolders.add(holder);
                }
            }

            ArrayList<MMv.GiftCountRank> gift_count_rank = live.getGift_count_rank();
            if (gift_count_rank != null) {
                gift_count_rank.size();
            }

            //数据模拟
            for (int i = 0; i < 3; i++) {
                GiftCountHolder giftHolder = new GiftCountHolder();
                MMv.GiftCountRank rank = new MMv.GiftCountRank();
                rank.setGift_count(100);
                rank.setName("text");
                rank.setId("" + i);
                giftHolder.setModel(rank);
                giftHolder.setFragment(this);
                giftLayout.addView(giftHolder.getView2());
            }
            liveInfoView.setText(live.getInfo());
        }
    }

    /**
     * Returns null when the arguments hold no MMv under the key. Any exception, such as missing
     * arguments or a failed cast, is printed and swallowed.
     */
    public MMv getLive() {
        MMv mLive = null;
        try {
            mLive = (MMv) getArguments().getSerializable(
                    "COM.IXRONIX.ECHO.KEY_LIVE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLive;
    }


    /**
     * Renders one MMv.GiftCountRank as a row. Each instance inflates its own item_gift_count view,
     * so every row needs a new holder.
     */
    static final class GiftCountHolder extends ViewHolder<MMv.GiftCountRank> {

        RoundAngleTextView positionView;
        TextView nameView;
        TextView countView;

        public GiftCountHolder() {
            super(View.inflate(DeviceInfo.appContext, R.layout.item_gift_count, null));
            positionView = (RoundAngleTextView) findView(R.id.position_tv);
            nameView = (TextView) findView(R.id.name);
            countView = (TextView) findView(R.id.gift_count);
        }

        @Override
        public void setModel(MMv.GiftCountRank rank) {
            super.setModel(rank);
            // The position label shows the rank's id string, not a computed index.
            positionView.setText(getModel().getId());
            nameView.setText(getModel().getName());
            // The count text is send_gift, then the count, then jian_gift, and only the digits are
            // colored. For a send_gift of length 2 and a count of 100, the span covers characters
            // 2 to 5.
            String send_gift = getString2(R.string.send_gift);
            String jian_gift = getString2(R.string.jian_gift);
            String count = rank.getGift_count() + "";
            SpannableString spannableString = new SpannableString(send_gift
                    + count + jian_gift);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the number.
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#71d270")),
                    send_gift.length(),
                    (send_gift.length() + count.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countView.setText(spannableString);
        }


        @Override
        public void setFragment(final BaseFragment f) {
            super.setFragment(f);
            // The listener reads fragment and getModel at click time, so it follows whichever rank
            // was set last. It does nothing until both are present.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null && getModel() != null) {
                        // The rank object itself is what gets passed to EchoUserinfoActivity.open.
                        EchoUserinfoActivity.open(fragment.getActivity(), getModel());
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls unbind on every user row built by fillViews, then empties the list so that no
        // holder is unbound twice.
        if (userHolders != null) {
            for (UserViewHolder viewHolder : userHolders) {
                viewHolder.unbind();
            }
            userHolders.clear();
        }
    }

    /**
     * The bundle should carry the MMv under the key getLive reads, or the fragment shows
     * nothing.
     */
    public static EchoPlayInfoFragment newInstance(Bundle bundle) {
        // getLive reads the MMv from these arguments each time it runs.
        EchoPlayInfoFragment f = new EchoPlayInfoFragment();
        f.setArguments(bundle);
        return f;
    }
}
