/*
 * Shows an MChannel search result with cover, name and info, highlighting both through the search
 * helper when one is set. A null channel renders as deleted: a fixed message, the default image
 * and empty info. The throttled row click opens the channel detail screen with the channel in the
 * intent, then reports the tap and adapter position to mItemTouch.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;
import com.garvobex.click.ClickThrottleListener;

public class SearchChannelHolder extends SearchHolder<MChannel> {

    @Override
    public void setData(MChannel entity) {
        super.setData(entity);
        if (entity == null) {
            nameTv.setText(R.string.channel_del_done);
            ImageLoadUtils.loadImage("null", headIv, R.drawable.image_defult);
            desTv.setText("");
        } else {
            ImageLoadUtils.loadImage(entity.getPic_200(), headIv, R.drawable.image_defult);
            setNameAndDes();
        }
    }

    /**
     * Reads getData rather than taking an argument; name and info are highlighted separately, and
     * either becomes empty text when null.
     */
    private void setNameAndDes() {
        MChannel g = getData();
        CharSequence name, des;
        if (getLightStringHelper() != null) {
            name = getLightStringHelper().highlight(g.getName());
            des = getLightStringHelper().highlight(g.getInfo());
        } else {
            name = g.getName();
            des = g.getInfo();
        }
        if (name == null) {
            name = "";
        }
        if (des == null) {
            des = "";
        }
        nameTv.setText(name);
        desTv.setText(des);
    }

    /**
     * Declared after their use but assigned in the two-argument constructor; the no-arg
     * constructor leaves them null.
     */
    ImageView headIv;
    TextView nameTv, desTv;

    @Override
    public void clear() {
        super.clear();
    }

    public SearchChannelHolder() {
    }

    public SearchChannelHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
        // mOnClickListener is a field initializer, and those run before the constructor body, so
        // it is already non-null here.
        itemView.setOnClickListener(mOnClickListener);
        headIv = (ImageView) itemView.findViewById(R.id.head_iv);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        desTv = (TextView) itemView.findViewById(R.id.des);
    }

    /**
     * Reports the tap to mItemTouch even when showChannel returns early because no data is bound.
     */
    private View.OnClickListener mOnClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            showChannel();
            if (mItemTouch != null)
                mItemTouch.onTouch(getData(), getAdapterPosition());
        }
    };

    private void showChannel() {
        MChannel g = getData();
        if (g == null) {
            return;
        }
        Intent intent = new Intent(mContext.getActivity(), EchoChannelDetailsActivity.class);
        // The channel goes under the extra key "INTENT_DATA_CHANNE", spelled exactly as written;
        // any reader must use the same string.
        intent.putExtra("INTENT_DATA_CHANNE", g);
        mContext.startActivity(intent);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new SearchChannelHolder(parent, R.layout.item_echo_attendtion_channle);
    }

    /**
     * The divider uses the LINE_LEFT inset on both sides.
     */
    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
