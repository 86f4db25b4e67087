package com.ixronix.echo.ui2.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.user.MAuthInfo;
import com.ixronix.echo.ui2.setting.holder.RealNameAuthHolder;

public class RealNameAuthInfoFragment extends BaseFragment {

    /**
     * The info is stored under EXTRA_DATA, the same key render reads, so MAuthInfo has to be
     * Serializable.
     */
    public static void open(Context context,MAuthInfo authInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA",authInfo);
        EchoFragmentContainerActivity.open(context, RealNameAuthInfoFragment.class, bundle);
    }

    private RealNameAuthHolder mHolder;

    @Override
    protected ViewGroup createRootView() {
        // This becomes mContentView, and render adds the holder's view to it.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        mContentView = linearLayout;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(0xFFF4F4F4);
        return linearLayout;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.auth_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);

        render();
    }

    private void render() {
        // The holder is created and added once. Later calls only rebind the data.
        if(mHolder==null){
            mHolder = new RealNameAuthHolder(mContentView, -1);
            mHolder.onAttach(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sets 24dp side margins and 16dp top margin, with no bottom margin.
            params.setMargins(ViewUtils.dp2Px(24f),ViewUtils.dp2Px(16f),ViewUtils.dp2Px(24f),0);
            mContentView.addView(mHolder.itemView,params);
        }
        // Expects the fragment to be opened through open(). Without arguments this line throws.
        MAuthInfo authInfo = (MAuthInfo) getArguments().getSerializable("EXTRA_DATA");
        mHolder.setData(authInfo);
    }
}
