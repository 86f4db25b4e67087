/*
 * A RecyclerView holder that shows one gift as an icon, a name and a price. When it is clicked, it
 * passes the bound gift to a listener taken from its context. An instance made with the
 * no-argument constructor only serves as the factory that builds real holders from the item_emoji
 * layout.
 */
package com.ixronix.echo.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.ui.emoji.EmojiLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MGift;

public class EmojiHolder extends BaseRVAdapter.BaseViewHolder<MGift> implements BaseRVAdapter.IHolderCreator {
    EmojiLayout.OnEmojiClickListener mListener;
    ImageView            mEmojiIcon;
    TextView             mEmojiName, mEmojiPrice;

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Each call inflates a new holder; the factory instance itself never binds data.
        return new EmojiHolder(parent, R.layout.item_emoji);
    }

    public EmojiHolder () {}

    public EmojiHolder (ViewGroup parent, int resId) {
        super(parent, resId);
    }

    @Override
    public void onAttach(IContext iContext) {
        super.onAttach(iContext);
        // The listener is set only when the attached context implements OnEmojiClickListener.
        if (iContext instanceof EmojiLayout.OnEmojiClickListener) {
            mListener = (EmojiLayout.OnEmojiClickListener) iContext;
        }
        // The views are looked up here, so onAttach must run before setData uses them.
        mEmojiIcon = (ImageView) itemView.findViewById(R.id.emoji_icon);
        mEmojiName = (TextView) itemView.findViewById(R.id.emoji_name);
        mEmojiPrice = (TextView) itemView.findViewById(R.id.emoji_price);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EmojiHolder.this.mListener.onEmojiClick(EmojiHolder.this.getData());
            }
        });
    }

    @Override
    public void setData(MGift data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic(), mEmojiIcon);
        mEmojiName.setText(data.getName());
        // Free gifts show a fixed text; other gifts show the formatted coin count followed by the
        // coins suffix.
        if (data.isFreeGift()) {
            mEmojiPrice.setText(getString(R.string.bell_free_pay_tips));
        } else {
            mEmojiPrice.setText(EchoUtils.formatCount(data.getCoins()) + getString(R.string.coins));
        }
    }
}
