/*
 * Holder contract binding one data value to a view, and also clearable.
 */
package com.ixronix.android.ui.adapter;

import android.view.View;

import com.ixronix.android.utils.Clearable;

public interface IHolder<Data> extends Clearable {
    Data getData();

    View getView();

    void setData(Data data);
}
