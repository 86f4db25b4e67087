/*
 * Comment list adapter that reports the last position as its own footer view type and leaves every
 * other position to the parent.
 */
package com.ixronix.echo.ui2.mv;

import com.ixronix.echo.ui.adapter.CommentAdapter;
import com.garvobex.framwork.BaseFragment;

public class FooterAdapter extends CommentAdapter {
    private static final int TYPE_FOOTER = 1;

    public FooterAdapter(BaseFragment context, int source) {
        super(context, source);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rows, position 9 gets TYPE_FOOTER.
        if (getCount() - 1 == position) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }
}
