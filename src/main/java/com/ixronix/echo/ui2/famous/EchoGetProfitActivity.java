/*
 * Hosts the multi-page cash-out flow inside R.id.container, starting with
 * EchoGetProfitFirstPageFragment. Each page is placed with replaceFragment and also pushed onto
 * the back stack. Pages that are EchoGetProfitBaseFragment instances report themselves through
 * setSelectedFragment (BackHandledInterface), and onBackPressed asks the last reported page before
 * walking the back stack. The static open method writes the isContinuing flag into the PaymentInfo
 * singleton before starting the activity, so the pages can read that flag from PaymentInfo.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.BackHandledInterface;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoGetProfitActivity extends EchoBaseActivity implements BackHandledInterface {

    public static final String KEY_URL = "key_url";
    public static final String KEY_COLLECTION = "key_collection";
    public static final String KEY_DEBIT_CARD = "key_debit_card";
    public static final String KEY_ALIPAY = "key_alipay";

    /**
     * The last page reported through setSelectedFragment; it stays null until a page reports, and
     * onBackPressed then relies on the back stack alone.
     */
    private EchoGetProfitBaseFragment mBackHandedFragment;

    @Override
    protected void findViews() {
        super.findViews();
        replaceFragment(new EchoGetProfitFirstPageFragment());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_get_profit;
    }

    @Override
    public void setSelectedFragment(Fragment fragment) {
        // Fragments of any other type are ignored, so the previously reported page stays in place.
        if (fragment instanceof EchoGetProfitBaseFragment) {
            mBackHandedFragment = (EchoGetProfitBaseFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            // A count of one means only the first page remains; popping it would leave the
            // container empty, so the activity finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Each page is tagged with its class name on the back stack, so the first page already
        // gives a count of one, which onBackPressed relies on.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out)
                .replace(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public static void open(IContext activity, boolean isContinuing){
        // The flag is stored before the Intent is sent, so it is in place by the time the new
        // activity's pages are created.
        PaymentInfo.getInstance().setContinuing(isContinuing);
        Intent intent = new Intent(activity.getActivity(), EchoGetProfitActivity.class);
        activity.startActivity(intent);
    }
}
