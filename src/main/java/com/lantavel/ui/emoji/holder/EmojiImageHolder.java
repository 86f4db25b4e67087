/*
 * Reuses all of EmojiSmallHolder's binding and click handling, and createHolder only swaps in the
 * item_gift_emoji layout. EmojiLayoutHolder registers it for categories whose isEmojiOrImage is
 * false.
 */
package com.lantavel.ui.emoji.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.resources.R2;

/**
 * 类描述：礼物面板用的emoji 控件
 */
public class EmojiImageHolder extends EmojiSmallHolder implements BaseRVAdapter.IHolderCreator {

    public EmojiImageHolder() {
    }

    public EmojiImageHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EmojiImageHolder(parent, R2.layout.item_gift_emoji);
    }

}
