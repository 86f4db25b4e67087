/*
 * Base bottom-sheet fragment for the pay screens, which stack child pages inside itself. onCreate
 * reads the PayRequest from the arguments and caches the current account, and onViewCreated binds
 * views and sets the purchase title. Pages added through addFragment go onto the child back stack.
 * Back, the top-left button and dismiss all pop one child page if any exist, or else pop this
 * fragment's own manager.
 */
package com.ixronix.echo.ui.vip.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.utils.AccountManager;

public abstract class EchoBasePayFragment extends EchoBaseBottomFragment {

    @BindView(R.id.top_left_imagebutton)
    ImageView mTopLeftView;

    protected final String TAG = getClass().getSimpleName();
    /**
     * Null when the fragment was created without arguments, since initArguments only assigns it
     * from a non-null bundle.
     */
    protected PayRequest mPayRequest;
    private MAccount mAccount;

    public EchoBasePayFragment() {
    }

    @OnClick(R.id.top_left_imagebutton)
    public void onClickLeftButton() {
        onBackPressed();
    }

    public PayRequest getPayRequest() {
        return mPayRequest;
    }

    protected MAccount getAccount() {
        return mAccount;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come after the view exists, so mTopLeftView and its click handler are ready
        // only from here on.
        ButterKnife.bind(this, view);
        String title = AppProxy.getApp().getResources().getString(R.string.purchase_pay_detail);
        setTitle(title);
    }

    public void addFragment(Fragment fragment) {
        addFragment(getChildFragmentManager(), fragment);
    }

    public void addFragment(FragmentManager fragmentManager, Fragment fragment) {
        addFragment(fragmentManager, fragment, R.id.root_container);
    }

    /**
     * All three overloads end here; the shorter ones default to the child fragment manager and
     * R.id.root_container.
     */
    public void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        getShowCustomAnimations();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim.null_animation,
                                                R.anim.fragment_remove);
        String className = fragment.getClass().getSimpleName();
        // The simple class name is used both as the fragment tag and as the back-stack entry name,
        // so two pages of the same class share one name.
        fragmentTransaction.add(containerId, fragment, className);
        // Adding to the back stack is what lets onBackPressed pop this page again instead of
        // leaving the whole dialog.
        fragmentTransaction.addToBackStack(className);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the account lookup so subclasses overriding initArguments see the request
        // set up first in onCreate.
        initArguments();
        mAccount = AccountManager.getCurrentAccount();
    }

    protected void initArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            // Reads the request under "key_pay_request"; a bundle without that key leaves
            // mPayRequest null.
            mPayRequest = (PayRequest) arg.getSerializable("key_pay_request");
        }
    }

    @Override
    public void dismiss() {
        // Dismiss goes through back handling, so with two child pages open it removes only the top
        // page, not the whole sheet.
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // With a child count of 0 the parent manager is popped instead; with 1 or more only the
        // top child page goes.
        if (checkBackStack(fragmentManager)) {
            fragmentManager.popBackStack();
        } else {
            getFragmentManager().popBackStack();
        }
        // Always reports the press as handled, whichever stack was popped.
        return true;
    }

    protected boolean checkBackStack(FragmentManager fragmentManager) {
        return fragmentManager.getBackStackEntryCount() > 0;
    }

    public void showLongToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
}
