/*
 * Shows the shop detail page inside a bottom sheet with a fixed-height content area. On view
 * creation the content container is set to 448 dp, and an EchoLiveShopDetailFragment is added with
 * a copy of this sheet's arguments. newInstance stores the goods id under "id", the key the detail
 * page reads. Back pops the support back stack and finishes the host activity 380 ms later.
 */
package com.ixronix.echo.ui2.live.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.vip.pay.EchoBaseBottomFragment;

import rx.functions.Action1;

public class EchoLiveShopDetailBottomFragment extends EchoBaseBottomFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        View contentContainer = view.findViewById(R.id.content_container);
        ViewGroup.LayoutParams contentParams = contentContainer.getLayoutParams();
        contentParams.height = ViewUtils.dp2Px(448);
        contentContainer.setLayoutParams(contentParams);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        EchoLiveShopDetailFragment shopDetailFragment = new EchoLiveShopDetailFragment();

        Bundle bundle = new Bundle();
        // Copies the sheet's arguments so the inner detail page receives the goods id under "id".
        bundle.putAll(getArguments());
        shopDetailFragment.setArguments(bundle);

        // The tag lookup stops a second detail page from being added when the manager already
        // holds one, for example after the view is created again.
        if (fragmentManager.findFragmentByTag(EchoLiveShopDetailFragment.class.getSimpleName()) == null) {
            fragmentTransaction.add(R.id.content_container,shopDetailFragment,
                    EchoLiveShopDetailFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
        return view;
    }

    @Override
    protected int createContentView() {
        return -1;
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the whole flow: the stack is popped now and the activity finishes 380
        // ms later, but only if it is still attached.
        getSupportFragmentManager().popBackStack();
        RxUtils.runDelayed(new Action1() {
            @Override
            public void call(Object o) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 380);
        // Always consumes the back press.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The id is stored as "id", which EchoLiveShopDetailFragment reads in initArguments and
     * initView.
     */
    public static EchoLiveShopDetailBottomFragment newInstance(String id){
        EchoLiveShopDetailBottomFragment fragment = new EchoLiveShopDetailBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }
}
