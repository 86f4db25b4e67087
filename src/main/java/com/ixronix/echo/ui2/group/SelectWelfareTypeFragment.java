/*
 * Lets the user pick one of two welfare types, with the current choice highlighted. show passes
 * the current type as an argument; onCreate tags the two views 0 and 1 and renders. A click on the
 * other type posts a SELECT_GROUP_LEVEL_GIFT_TYPE event carrying that number, stores it and
 * re-renders.
 */
package com.ixronix.echo.ui2.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;

public class SelectWelfareTypeFragment extends BaseFragment {


    /**
     * Package-private because SelectWelfareTypeFragment$$ViewBinder assigns these fields directly.
     */
    @BindView(R.id.tv_type1)
    TextView mTvType1;
    @BindView(R.id.tv_type2)
    TextView mTvType2;
    /**
     * -1 means no type chosen; otherwise 0 or 1, matching the view tags.
     */
    private int mType = -1;

    public static void show(Context context, int type) {

        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putInt("EXTRA_INT", type);
        EchoFragmentContainerActivity.open(context, SelectWelfareTypeFragment.class, args);

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_select_welfare_type;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.welfare_type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        if (getArguments() != null) {
            mType = getArguments().getInt("EXTRA_INT");
        }
        // The tags are the type numbers that the click listener reads back and posts.
        mTvType1.setTag(0);
        mTvType2.setTag(1);
        mTvType1.setOnClickListener(mItemClickListener);
        mTvType2.setOnClickListener(mItemClickListener);
        render();
    }

    private View.OnClickListener mItemClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            int type = ((int) v.getTag());
            // Clicking the already selected type posts nothing, so listeners only see real
            // changes.
            if (mType == type) return;
            MEchoEventBusEntity eb = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.SELECT_GROUP_LEVEL_GIFT_TYPE);
            eb.setTag(type);
            eb.post();

            mType = type;
            render();

        }
    };

    /**
     * Highlights the selected type and resets the other one.
     */
    private void render() {
        // With no choice both views keep their layout styling; any value other than 0 highlights
        // the second view.
        if (mType == -1) return;
        TextView tv1;
        TextView tv2;
        if (mType == 0) {
            tv1 = mTvType1;
            tv2 = mTvType2;
        } else {
            tv1 = mTvType2;
            tv2 = mTvType1;
        }

        tv1.setTextColor(0xFF6ED56C);
        tv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_pass, 0);

        tv2.setTextColor(0xFF333333);
        tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
