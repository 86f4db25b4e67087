/*
 * Shows the screen after bells have been bought and unwinds the purchase flow when the user leaves
 * it. Once the activity exists, it searches upward from its own view for the container with id
 * sub_fragment_layout. If it finds one, it pushes that container down with a top margin. The
 * finish button and a back press both run onBackPressed, which empties the fragment back stack and
 * then dismisses any open PayDialogFragment.
 */
package com.ixronix.echo.ui2.bell;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.PayDialogFragment;

public class BellsBuySuccessFragment extends EchoBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.echo_buy_bells_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getParentView();
        if (null != v) {
            // The cast requires the container's layout params to be MarginLayoutParams; any other
            // params type throws ClassCastException here.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The margin is half of ViewUtils.getHeight() minus 20 dp in pixels; for example, a
            // height of 1920 and a dp2Px result of 60 give a margin of 900.
            marginLayoutParams.topMargin = (ViewUtils.getHeight() /2) - ViewUtils.dp2Px(20.0F);
        }
    }

    // Walks up the view hierarchy to the sub fragment container, if any
    private View getParentView(){
        // getView() is non-null here because this runs from onActivityCreated, after onCreateView
        // has returned the inflated layout.
        ViewParent parent = getView().getParent();
        while (parent instanceof View) {
            View v = (View) parent;
            // Returns the nearest matching ancestor; the loop ends with null once a parent is no
            // longer a View, as at the top of the window.
            if(v.getId() == R.id.sub_fragment_layout) return v;
            parent = v.getParent();
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The count is read once, so the loop pops that many times and removes every entry
            // even though each pop shrinks the stack; three entries give three pops.
            int backStackCount = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                fragmentManager.popBackStackImmediate();
            }
            // findDialog is called again on the next line, so the dismissed dialog is whatever
            // that second lookup returns.
            if (PayDialogFragment.findDialog(getActivity()) != null) {
                PayDialogFragment.findDialog(getActivity()).dismissAllowingStateLoss();

            }

        }
        // Returns false whether or not any entries were popped or a dialog was dismissed.
        return false;
    }
}
