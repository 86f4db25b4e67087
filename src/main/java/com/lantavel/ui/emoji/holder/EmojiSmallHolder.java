/*
 * Grid cell that binds one MEmoji to an icon and reports taps. The no-argument instance acts as a
 * factory: createHolder inflates item_test_emoji into a real holder. onAttach takes the click
 * listener from the host if the host implements OnEmojiClickListener, finds the icon, and installs
 * a DelayClickListener. setData picks how the icon is loaded from the URI scheme.
 */
package com.lantavel.ui.emoji.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavel.ui.emoji.EmojiLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.manager.ImageManager;
import com.ixronix.resources.R2;

public class EmojiSmallHolder extends BaseRVAdapter.BaseViewHolder<MEmoji> implements BaseRVAdapter.IHolderCreator {
    EmojiLayout.OnEmojiClickListener mListener;
    ImageView mEmojiIcon;

    public EmojiSmallHolder() {
    }

    public EmojiSmallHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EmojiSmallHolder(parent, R2.layout.item_test_emoji);
    }

    @Override
    public void onAttach(IContext pFragment) {
        super.onAttach(pFragment);
        // mListener is set only when the host implements the listener interface, and otherwise
        // stays unset.
        if (pFragment instanceof EmojiLayout.OnEmojiClickListener) {
            mListener = ((EmojiLayout.OnEmojiClickListener) pFragment);
        }
        mEmojiIcon = ((ImageView) itemView.findViewById(R2.id.emoji_icon));
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View pV) {
                // getData() is read at tap time, so the listener gets the item bound at that
                // moment, even after the cell is recycled.
                mListener.onEmojiClick(getData());
            }
        });
    }

    @Override
    public void setData(MEmoji mEmoji) {
        super.setData(mEmoji);
        Uri uri = mEmoji.getUri();
        // With a null uri or an unmatched scheme the icon is left empty, so a recycled cell does
        // not keep the previous image.
        mEmojiIcon.setImageDrawable(null);
        if (uri != null) {
            // Schemes starting with http or file are loaded through ImageManager. Schemes starting
            // with android are turned into a drawable right here, and other schemes leave the icon
            // empty.
            if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("file")) {
                ImageManager.getInstance().loadImage(uri.toString(), mEmojiIcon);
            } else if (uri.getScheme().startsWith("android")) {
                mEmojiIcon.setImageDrawable(DrawableUtils.loadDrawableFromUri(mContext.getActivity(), uri, false));
            }
        }
    }

}
