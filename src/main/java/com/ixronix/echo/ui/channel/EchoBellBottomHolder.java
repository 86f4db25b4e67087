/*
 * RecyclerView row for a bell: name, play/pause icon, a buy/set button and an optional ring-back
 * link. setData picks the button's text and style from the purchase flag and offer flags, and
 * toggles playback when the whole row is tapped. onClick handles three views: the listen area
 * toggles playback, the ring-back link opens a web page with the bell's kuyin id, and the button
 * opens the set-bell dialog if the bell was bought, or else reports the click and starts payment.
 * The no-argument instance serves as a factory through createHolder; clear unbinds the play icon
 * and removes the bell from BellDownloader.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.ui2.bell.BellDownloader;
import com.ixronix.echo.ui2.bell.choose.ChooseBellDialog;

public class EchoBellBottomHolder extends BaseRVAdapter.BaseViewHolder<MBells> implements BaseRVAdapter.IHolderCreator {

    /**
     * Butterknife wires all three ids to this one method, so the switch on the view id is the only
     * dispatch.
     */
    @OnClick({ R.id.bell_buy_tv, R.id.bell_listen_layout, R.id.ring_back_music_tv })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bell_listen_layout:
                BellDownloader.toggleBell(getData());
                break;
            case R.id.ring_back_music_tv:
                EchoWebviewActivity.openKuYin(mContext.getActivity(), MSystem.getSystemSetting().kuyin_buy_echo_h5, String
                        .valueOf(getData().getKuyin_id()));
                break;
            case R.id.bell_buy_tv:
                // An is_buy value of 1 marks an already bought bell, which can be set directly
                // instead of purchased.
                if (getData().getIs_buy() == 1) {
                    setBell(mContext, getData());
                } else {
                    buyBells(mContext, getData());
                }
                break;
        }

    }

    /**
     * Only for bells not yet bought. Checks run in order limit discount, limit free, member free,
     * then plain price, so a bell flagged both discount and free shows the discount style. The
     * first three use white text on a filled background; the plain case uses green text on a
     * hollow green outline.
     */
    private void setBuyIcon() {
        mBellBuyTv.setTextColor(mContext.getResource().getColor(R.color.white));
        if (getData().isLimitDiscount()) {
            mBellBuyTv.setText(R.string.bell_limit_discount);
            mBellBuyTv.setBackgroundResource(R.drawable.solid_round_rectangle_limit_discount);
        } else if (getData().isLimitFree()) {
            mBellBuyTv.setText(R.string.bell_limit_free);
            mBellBuyTv.setBackgroundResource(R.drawable.solid_round_rectangle_limit_free);
        } else if (getData().isMemberFree()) {
            mBellBuyTv.setText(R.string.bell_member_free);
            mBellBuyTv.setBackgroundResource(R.drawable.solid_round_rectangle_member_free);
        } else {
            mBellBuyTv.setTextColor(mContext.getResource().getColor(R.color.echo_blue_green));
            mBellBuyTv.setText(R.string.echo_buy_bells);
            mBellBuyTv.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        }
    }

    private void setBell(IContext context, MBells bells) {
        // Sends a byTypeAndId request with type "3005" and the bell id before the dialog is shown.
        ApiRequests.byTypeAndId("3005", getData().getId());
        ChooseBellDialog.newInstance(bells)
                        .show(context.getActivity().getSupportFragmentManager(), ChooseBellDialog.class.getName());
    }

    private void buyBells(IContext context, MBells bells) {
        clickMark();
        // The payment callback is the context itself only when it implements PayResultCallback;
        // otherwise payment runs with a null callback.
        PayResultCallback callback = context instanceof PayResultCallback ? (PayResultCallback) context : null;
        PayFactory.payFactory(callback, context, 5, bells);
    }

    /**
     * Uses the same flag order as setBuyIcon and sends a different type code per branch, so the
     * two chains must change together to keep the reported code matching the shown label.
     */
    private void clickMark() {
        if (this.getData().isLimitDiscount()) {
            ApiRequests.byTypeAndId("3003", getData().getId());
        } else if (getData().isLimitFree()) {
            ApiRequests.byTypeAndId("3001", getData().getId());
        } else if (getData().isMemberFree()) {
            ApiRequests.byTypeAndId("3002", getData().getId());
        } else {
            ApiRequests.byTypeAndId("3004", getData().getId());
        }
    }

    /**
     * Each call inflates a new row from echo_bottom_bell_item; the instance called on needs no
     * views of its own.
     */
    @Override
    public EchoBellBottomHolder createHolder(ViewGroup parent) {
        return new EchoBellBottomHolder(parent, R.layout.echo_bottom_bell_item);
    }

    @Override
    public void onAttach(IContext iContext) {
        super.onAttach(iContext);
    }


    public EchoBellBottomHolder() {
    }

    public EchoBellBottomHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @BindView(R.id.bell_name_tv)
    TextView   mBellNameTv;
    @BindView(R.id.bell_listen_tv)
    ImageView  mBellListenTv;
    @BindView(R.id.bell_buy_tv)
    TextView   mBellBuyTv;
    @BindView(R.id.bell_listen_layout)
    LinearLayout mBellListenLayout;
    @BindView(R.id.ring_back_music_tv)
    TextView   mRingBackMusicTv;

    @Override
    public void setData(final MBells bells) {
        super.setData(bells);
        // Binds the icon to the play and pause drawables for this bell.
        PlayHelper.bindImageView(mBellListenTv,bells, R.drawable.mp_play, R.drawable.mp_pause);
        // A bought bell always shows the "set" label in green outline style, whatever its offer
        // flags.
        if (getData().getIs_buy() == 1) {
            mBellBuyTv.setTextColor(mContext.getResource().getColor(R.color.echo_blue_green));
            mBellBuyTv.setText(R.string.echo_bell_set);
            mBellBuyTv.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        } else {
            setBuyIcon();
        }
        mBellNameTv.setText(bells.getName());
        // Tapping anywhere on the row toggles playback, just like the listen area.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BellDownloader.toggleBell(bells);
            }
        });
        // A kuyin id of 0 hides the ring-back link.
        mRingBackMusicTv.setVisibility(bells.getKuyin_id() == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void clear() {
        super.clear();
        // Undoes the icon binding from setData and removes this row's bell from BellDownloader
        // before the holder is reused.
        PlayHelper.unbindViews(mBellListenTv);
        BellDownloader.removeBell(getData());
    }

}
