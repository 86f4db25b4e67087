/*
 * Shows a dialog listing the sub types of one FamousType and opens an info screen for the tapped
 * sub type. show stores the type and its value before the dialog appears. initViews then fills a
 * vertical RecyclerView from the type's sub types, and each row click records its sub type and
 * calls setonClick to start the activity. Butter Knife binds the list and cancel button in
 * onCreateView, and the cancel button dismisses the dialog.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.FamousType;

import java.util.ArrayList;

public class FamousTypeDialogFragment extends EchoDialogFragment {

    private BaseRVAdapter mAdapter;

    private FamousType mFamousType;

    @BindView(R.id.rv_famous_type)
    RecyclerView mRvFamousType;
    @BindView(R.id.tv_cancle)
    TextView mTvCancle;
    /**
     * Stays -1 until show copies the type's value.
     */
    private int mFamousTypeValue = -1;
    private FamousType mFamousSubType;
    /**
     * Half the screen height, computed once when the class loads and used as the list's height
     * cap.
     */
    private static final int RECYCLERVIEW_HEIGHT = ViewUtils.getHeight() / 2 ;

    @Override
    protected void initViews() {
        mAdapter = new BaseRVAdapter((IContext) getContext()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The listener is set after super, so it replaces any listener the superclass
                // binding put on itemView.
                super.onBindViewHolder(holder, position);
                // The position selects the sub type passed to the screen opened from mFamousType.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFamousSubType = mFamousType.getFamous_sub_types().get(position);
                        setonClick();
                    }
                });
            }
        };
        mAdapter.build(FamousType.class, new FamousTypeItemHolder());
        mRvFamousType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mRvFamousType.addItemDecoration(new RecyclerDivider(getContext()));

        mRvFamousType.setAdapter(mAdapter);

        // With no type or no sub types the adapter gets no data and the list stays empty.
        if (mFamousType != null && mFamousType.getFamous_sub_types() != null) {
            ArrayList<FamousType> data = mFamousType.getFamous_sub_types();
            // More than four sub types caps the list at RECYCLERVIEW_HEIGHT: for example, 5 items
            // on a 1920 px high screen get 960 px. Four or fewer items wrap their content.
            if (data.size() > 4) {
                mRvFamousType.getLayoutParams().height = RECYCLERVIEW_HEIGHT;
            } else {
                mRvFamousType.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdapter.setData(data);
        }

    }
    private void setonClick() {
        // Value 8 alone goes to EchoEnterpriseInfoActivity. Type extras come from mFamousType,
        // sub type extras from the tapped row.
        if (mFamousTypeValue == 8) {
            Intent intent = new Intent(getActivity(),EchoEnterpriseInfoActivity.class);
            intent.putExtra("famous_type_label",mFamousType.getLabel());
            intent.putExtra("famous_type_value",mFamousType.getValue());

            intent.putExtra("famous_sub_type_label",mFamousSubType.getLabel());
            intent.putExtra("famous_sub_type_value",mFamousSubType.getValue());
            getActivity().startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(),EchoFamousInfoActivity.class);
            intent.putExtra("famous_type_label",mFamousType.getLabel());
            intent.putExtra("famous_type_value",mFamousType.getValue());

            intent.putExtra("famous_sub_type_label",mFamousSubType.getLabel());
            intent.putExtra("famous_sub_type_value",mFamousSubType.getValue());
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.dialog_famous_type_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after super inflates the layout, so mRvFamousType and mTvCancle point into this
        // dialog's view.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets mFamousType and mFamousTypeValue on this instance but shows the fragment argument, so
     * callers pass this same instance, as FamousTypeHolder does. famousType must be non-null
     * because its value is read at once.
     */
    public void show(IContext context, EchoDialogFragment fragment, FamousType famousType) {
        mFamousType = famousType;
        mFamousTypeValue = mFamousType.getValue();
        fragment.show(context.getActivity().getSupportFragmentManager(), "");
    }


    @OnClick(R.id.tv_cancle)
    public void onClick() {
        dismiss();
    }

}
