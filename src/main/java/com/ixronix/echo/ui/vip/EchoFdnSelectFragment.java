/*
 * Fragment showing three carrier buttons from fdn_select_fragment. createView inflates the layout
 * and initView looks up the buttons. initListener then sets this fragment as their click listener,
 * which relies on initView having filled the fields. All three buttons lead to the same toBuyH5
 * call, and a TYPE_FDN_SUCCESS event closes the screen.
 */
package com.ixronix.echo.ui.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoFdnSelectFragment extends EchoBaseFragment {
    View mMobileBtn,mUnicomBtn,mTelecomBtn;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The layout is inflated without a parent and becomes mContentView, which the later
        // findViewById lookups rely on.
        mContentView = (ViewGroup) inflate(R.layout.fdn_select_fragment,null);
    }

    @Override
    public void initView() {
        super.initView();
        mMobileBtn = findViewById(R.id.btn_mobile);
        mUnicomBtn = findViewById(R.id.btn_unicom);
        mTelecomBtn = findViewById(R.id.btn_telecom);
    }

    @Override
    public void initListener() {
        super.initListener();
        mMobileBtn.setOnClickListener(this);
        mUnicomBtn.setOnClickListener(this);
        mTelecomBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_mobile:
                toBuyH5();
                break;
            case R.id.btn_telecom:
                toBuyH5();
                break;
            case R.id.btn_unicom:
                toBuyH5();
                break;
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()){
            case TYPE_FDN_SUCCESS:
                finish();
                break;
        }
    }

    void toBuyH5(){

    }
}
