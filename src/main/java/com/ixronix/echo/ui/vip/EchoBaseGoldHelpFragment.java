/*
 * Adds a "what is gold" link to coin fragments. initView looks up tv_what_is_gold, and
 * initListener attaches this fragment as its click handler when the view exists. A click on that
 * id opens an explanation page in EchoWebviewActivity.
 */
package com.ixronix.echo.ui.vip;

import android.support.annotation.CallSuper;
import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

/**
 * 显示金额帮助Fragment
 */
public abstract class EchoBaseGoldHelpFragment extends EchoBaseGoldFragment {

    private View mWhatIsGold;

    @CallSuper
    @Override
    public void initView() {
        super.initView();
        setWhatIsGoldView(findViewById(R.id.tv_what_is_gold));
    }

    @CallSuper
    @Override
    public void initListener() {
        super.initListener();
        if (mWhatIsGold != null) {
            mWhatIsGold.setOnClickListener(this);
        }
    }

    /**
     * Lets a subclass supply another view; onClick still reacts only to the tv_what_is_gold id.
     */
    protected void setWhatIsGoldView(View what) {
        mWhatIsGold = what;
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_what_is_gold) {
            openWhatIsGold();
        }
    }

    protected void openWhatIsGold() {
        EchoWebviewActivity.open(getActivity(), getString(R.string.what_is_gold), "https://www.music.example/index/agreement?v=coins");
    }

}
