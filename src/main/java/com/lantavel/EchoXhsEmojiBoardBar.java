/*
 * Emoticon keyboard bar that keeps its parent's behavior but supplies its own top layout.
 */
package com.lantavel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.res.R;

public class EchoXhsEmojiBoardBar extends XhsEmoticonsKeyBoardBar {

    public EchoXhsEmojiBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Supplies view_emoji_key_board as the result of getTopLayoutId() for this bar.
     */
    @Override
    protected int getTopLayoutId() {
        return R.layout.view_emoji_key_board;
    }

    @Override
    public void onClick(View v) {
        // Only delegates, so clicks are handled exactly as in the parent bar.
        super.onClick(v);
    }
}
