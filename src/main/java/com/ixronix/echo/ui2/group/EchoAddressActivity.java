/*
 * Hosts the shipping-address form in a full-screen activity with no title bar. open() packs a
 * GroupInfo into the intent, and onCreate() turns the intent extras into arguments for a single
 * EchoAddressFragment in R.id.container.
 */
package com.ixronix.echo.ui2.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.model2.group.GroupInfo;

/**
 * 收货地址
 */
public class EchoAddressActivity extends BaseActivity {

    private EchoAddressFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate, which may set the content
        // view; requesting it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // After a restore, the fragment manager has already re-added the fragment, so it is only
        // looked up here; adding it again would stack a duplicate form.
        if (savedInstanceState != null) {
            mFragment = (EchoAddressFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        mFragment = new EchoAddressFragment();

        // The intent extras become fragment arguments, so the fragment can read the "EXTRA_DATA"
        // GroupInfo with getArguments().
        Bundle args = SystemUtils.intentToFragmentArguments(getIntent());
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
    }

    public static void open(IContext context, GroupInfo groupInfo) {
        if (APPConfig.getObject(EchoRouter.ActionChecker.class).canOpen(context.getActivity())) {
            return;
        }

        Intent intent = new Intent(context.getActivity(), EchoAddressActivity.class);
        intent.putExtra("EXTRA_DATA", groupInfo);
        context.startActivity(intent);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_add_address;
    }


}
