/*
 * Base row holder for search results. On attach it takes a keyword highlighter from a context that
 * is a HelperProvider, and an item-touch listener from mContext when mContext implements
 * OnItemTouchListener. Subclasses read both in setData and in their click handlers, and clear
 * drops only the highlighter.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.utils.KeywordHighlighter;

public abstract class SearchHolder<T extends BaseModel> extends EchoItemDecoration.BaseItemSizeHolder<T> {
    /**
     * 10 dp in pixels, computed once when the class loads and used by subclasses for their left
     * and right margins.
     */
    protected static int LINE_LEFT = ViewUtils.dp2Px(10.0F);
    protected KeywordHighlighter mHighLightStringHelper;
    /**
     * Null unless mContext implements the interface, so subclasses check it before calling.
     */
    public OnItemTouchListener mItemTouch;

    public SearchHolder() {
    }

    public SearchHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public SearchHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof HelperProvider) {
            mHighLightStringHelper = ((HelperProvider) context).getHelper();
        }
        if (mContext instanceof OnItemTouchListener) {
            mItemTouch = (OnItemTouchListener) mContext;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Only the highlighter is released here; mItemTouch stays as set by the last attach.
        mHighLightStringHelper = null;
    }

    public KeywordHighlighter getLightStringHelper() {
        return mHighLightStringHelper;
    }

    public void setHighLightStringHelper(final KeywordHighlighter highLightStringHelper) {
        mHighLightStringHelper = highLightStringHelper;
    }

    public interface OnItemTouchListener<T> {

        void onTouch(T data, int position);
    }

}
