/*
 * Fragment bound to EchoFamousIncomePresenter that only inflates its income layout and adds no
 * behavior of its own.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class EchoFamousIncomeFragment extends BaseFragment<EchoFamousIncomePresenter> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.echo_famous_income_fragment, container, false);
    }
}
