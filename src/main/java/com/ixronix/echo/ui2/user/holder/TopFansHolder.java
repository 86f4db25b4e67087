/*
 * Renders the top-fans section of a profile: a label row above a list whose MRankUser entries are
 * drawn by GiftRankItemHolder. The constructor configures the inherited label holder and list, and
 * adds a help link that opens an explanatory dialog and a see-all link that opens the full fans
 * page. Both links read holder state only when tapped, so they act on whatever TopFans is bound at
 * that moment.
 */
package com.ixronix.echo.ui2.user.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.ui.channel.GiftRankItemHolder;
import com.ixronix.echo.ui2.user.MusicianTopFansFragment;
import com.ixronix.echo.ui2.user.data.TopFans;

public class TopFansHolder extends BaseListHolder<TopFans> {

    public TopFansHolder() {

    }

    public TopFansHolder(ViewGroup parent) {
        super(parent);
        // The drawable goes on the left of the title, and the zeros leave the other three sides
        // empty.
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_top_fans_black_s, 0, 0, 0);
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setText(R.string.his_top_fans);
        // addItem returns the new TextView, which is styled here as small gray text with a left
        // icon and a 2dp gap; setTextSize(12) is in scaled pixels.
        TextView item = mLabelHolder.addItem(getString(R.string.how_to_be));
        item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_quesion_mask_light_gray_s, 0, 0, 0);
        item.setTextSize(12);
        item.setCompoundDrawablePadding(ViewUtils.dp2Px(2f));
        item.setTextColor(0xff999999);
        item.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showHowDialog();
            }
        });
        // Only horizontal padding of 4dp is applied to the list; the top and bottom stay at zero.
        mRecyclerView.setPadding(ViewUtils.dp2Px(4f), 0, ViewUtils.dp2Px(4f), 0);
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });
    }

    @Override
    protected void buildAdapter() {
        // Registers the row holder the adapter uses for each MRankUser item in this section.
        mAdapter.build(MRankUser.class, new GiftRankItemHolder());
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new TopFansHolder(parent);
    }

    private void showHowDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder()
                .setTitleRes(R.string.how_to_be_top_fan)
                .setMessageRes(R.string.how_to_be_top_fan_message)
                .setConfirmTitleRes(R.string.i_known);
        // The dialog is shown through the support fragment manager of the holder's context.
        PromptDialog.show(mContext.getSupportFragmentManager(), builder);
    }

    private void showAll() {
        Bundle bundle = new Bundle();
        // The bound data is cast to TopFans, and its user id is passed under "id" with a
        // translucent status bar flag for the container activity.
        bundle.putString("id", ((TopFans) data).userId);
        bundle.putBoolean("EXTRA_THEME_TRANSLUCENT_STATUS", true);
        EchoFragmentContainerActivity.open(mContext.getActivity(), MusicianTopFansFragment.class, bundle);
    }



}
