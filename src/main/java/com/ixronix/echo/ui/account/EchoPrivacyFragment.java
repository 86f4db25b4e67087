/*
 * Inflates the privacy layout, binds its two text views and sets the top title; no listeners or
 * data are attached.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoPrivacyFragment extends EchoBaseFragment {
    TextView privacyText1, privacyText2;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.echo_fragment_privacy, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Both text views are looked up, but nothing here sets their text.
        privacyText1 = (TextView) mContentView.findViewById(R.id.tv1);
        privacyText2 = (TextView) mContentView.findViewById(R.id.tv2);
        mTopTitle.setText("隐私设置");
    }
}
