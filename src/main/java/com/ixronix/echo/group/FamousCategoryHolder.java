/*
 * Adapter row that lays out a list of famous-type entries as equal-width cells, with one
 * FamousTypeItemHolder per entry. The BaseHomeHolder callbacks split the work: getList supplies
 * the entries, generateDefaultLayoutParams sizes each cell, and renderItem creates each cell's
 * holder.
 */
package com.ixronix.echo.group;

import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui.index.home.BaseHomeHolder;

import java.util.List;

import rx.Observable;

/**
 * @see FamousTypeItemHolder
 */
public class FamousCategoryHolder extends BaseHomeHolder<List<MFamousType>, MFamousType> {
    /**
     * Cells per row; each cell gets 1/COLUMN of the width ViewUtils.getWidth() reports.
     */
    public static final int COLUMN = 5;

    public FamousCategoryHolder() {
    }

    public FamousCategoryHolder(ViewGroup parent) {
        super(parent, R.layout.holder_group_category);
    }

    @Override
    public Observable<List<MFamousType>> getList(boolean isReset) {
        // Nothing is fetched here: the list already bound to this row is re-emitted as-is, and
        // isReset is ignored.
        return Observable.just(getData());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams(int position) {
        // Integer division, so a reported width of 1080 gives 216 per cell and any remainder is
        // dropped; height follows the content.
        int width = ViewUtils.getWidth() / COLUMN;
        return new FlexboxLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Observable<SuperViewHolder> renderItem(MFamousType item, int position) {
        return Observable.just(new FamousTypeItemHolder(null));
    }

    @Override
    protected void initView() {
        super.initView();
    }
}
