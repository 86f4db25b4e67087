/*
 * Binds one AppRes row. It shows the row's name and marks it selected when its language equals
 * LanguageManager's current language. In that case it also registers itself with a
 * LanguageFragment context, so Save has a default choice.
 */
package com.ixronix.echo.ui.account;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.system.AppRes;

public class LanguageHolder extends EchoItemDecoration.BaseItemSizeHolder<AppRes> {

    private TextView mTv;

    public LanguageHolder() {
    }

    public LanguageHolder(ViewGroup parent,int size) {
        super(parent,size);
        // Views are looked up only after the base constructor has set up the row layout.
        initView();
    }

    @Override
    public void setData(AppRes appRes) {
        super.setData(appRes);
        mTv.setText(appRes.name);
        if (appRes.language.equals(LanguageManager.getInstance().getAppRes().language)) {
            select(true);
            // The hosting LanguageFragment learns which row matches the current language.
            if (mContext instanceof LanguageFragment) {
                ((LanguageFragment)mContext).setLanguageHolder(this);
            }
        } else {
            select(false);
        }
    }

    private void initView() {
        mTv = (TextView) findViewById(R.id.tv);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_language;
    }


    public void select(boolean selected) {
        mTv.setSelected(selected);
    }
}
