/*
 * Shows a form with two text fields, a name and an account, built from its own layout.
 */
package com.ixronix.echo.ui2.famous;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoFamousAlipayInfoFragment extends EchoBaseFragment {
    private EditText   alipay_name_et;
    private EditText   alipay_account_et;
    
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The root view is inflated with no parent and stored in mContentView, so the base class
        // owns attaching it.
        mContentView = (ViewGroup) inflate(R.layout.famous_person_alipay_info,null);
    }

    @Override
    public void initView() {
        super.initView();
        // Both ids must exist in the layout inflated in createView, since lookups run against that
        // content.
        alipay_name_et=(EditText) findViewById(R.id.alipay_name_et);
        alipay_account_et=(EditText) findViewById(R.id.alipay_account_et);
        
    }
    
}
