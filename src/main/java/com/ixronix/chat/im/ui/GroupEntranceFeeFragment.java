/*
 * Lets the user set a group's entrance fee and renewal fee. The user can type into either field or
 * tap one of six preset amounts in a three-column grid, which fills whichever field has focus.
 * Typing a fee fills the renewal field with half of it. The group id argument picks the mode.
 * Without one (create mode), the finish button validates the input and returns the two amounts to
 * the caller in an intent. With one (edit mode), it shows a confirmation dialog, sends the amounts
 * to the group API, and then posts an event that refreshes the group conversation list. FeeModel
 * carries the label and amount for each preset cell.
 */
package com.ixronix.chat.im.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.chat.im.ui.holder.FeeHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CreateGroupPresenter.class)
public class GroupEntranceFeeFragment extends BaseFragment implements FeeHolder.OnFeeClickListener {

    EditText mFeeEt;

    EditText mRenewEt;

    RecyclerView mRecyclerView;
    BaseRVAdapter mBaseRVAdapter;
    TextView mGroupStatementTv;
    float mFee;
    float mRenew;
    String mGroupId;

    @Override
    protected void findViews() {
        super.findViews();
        mFeeEt = (EditText) findViewById(R.id.fee_et);
        mRenewEt = (EditText) findViewById(R.id.renew_et);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mFeeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any fee that parses sets the renewal field to half of it: typing "10" writes "5.0".
            // Empty or unparseable text returns early and leaves the renewal field as it was.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    float fee;
                    try {
                        fee = Float.valueOf(s.toString());
                    } catch (NumberFormatException ne) {
                        return;
                    }
                    mRenewEt.setText(String.valueOf(fee / 2));
                }
            }
        });

        mGroupStatementTv = (TextView) findViewById(R.id.group_statement_tv);
        String tip = getString(R.string.view);
        String groupStatement = getString(R.string.echo_group_statement);
        SpannableString spannableString = new SpannableString(tip + groupStatement);
        // Only the statement part is underlined, from the end of the prefix text to the end of the
        // string, so the prefix is not underlined.
        spannableString.setSpan(new UnderlineSpan(), tip.length(), tip.length() + groupStatement.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGroupStatementTv.setText(spannableString);
        mGroupStatementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoRouter.openWebView(getActivity(), MSystem.getSystemSetting().fans_declare, true, null);
            }
        });
        // mGroupId must be read before setTitle, because an empty or null id chooses the create
        // title instead of the edit title.
        initData();
        setTitle(TextUtils.isEmpty(mGroupId) ? R.string.group_charge : R.string.edit_group_charge);
        setupAdapter();
    }

    private void initData() {
        mGroupId = getArguments().getString("EXTRA_STRING");
    }

    private void setupAdapter() {
        mBaseRVAdapter = new BaseRVAdapter(this);
        // Each FeeModel in the adapter is bound by a FeeHolder, which reports taps back through
        // onFeeClick on this fragment.
        mBaseRVAdapter.build(FeeModel.class, new FeeHolder());
        // recyclerView的item间隔
        final int spacing = ViewUtils.dp2Px(10);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every side of every cell gets 10dp, so neighbouring cells end up 20dp apart and
                // edge cells have 10dp of margin.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mBaseRVAdapter);

        // The list order must match the position switch in onFeeClick. Position 0 is Free, and
        // positions 1 to 5 are 1, 5, 10, 20 and 50. Six entries in three columns give two rows.
        List<FeeModel> feeModelList = new ArrayList<>();
        FeeModel fee1 = new FeeModel();
        fee1.setName(getString(R.string.free));
        fee1.setValue(FREE);
        feeModelList.add(fee1);
        FeeModel fee2 = new FeeModel();
        fee2.setName(String.valueOf(ONE));
        fee2.setValue(ONE);
        feeModelList.add(fee2);
        FeeModel fee3 = new FeeModel();
        fee3.setName(String.valueOf(FIVE));
        fee3.setValue(FIVE);
        feeModelList.add(fee3);
        FeeModel fee4 = new FeeModel();
        fee4.setName(String.valueOf(TEN));
        fee4.setValue(TEN);
        feeModelList.add(fee4);
        FeeModel fee5 = new FeeModel();
        fee5.setName(String.valueOf(TWENTY));
        fee5.setValue(TWENTY);
        feeModelList.add(fee5);
        FeeModel fee6 = new FeeModel();
        fee6.setName(String.valueOf(FIFTY));
        fee6.setValue(FIFTY);
        feeModelList.add(fee6);
        mBaseRVAdapter.setData(feeModelList);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_group_entrance_fee;
    }

    public static final float FREE = 0f, ONE = 1f, FIVE = 5f, TEN = 10f, TWENTY = 20f, FIFTY = 50f;

    public static final String URL = "www.fansgroup.example";


    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The keyboard is hidden first, and validation runs 300 ms later on the button view. In
        // create mode the amounts are returned at once; in edit mode the user confirms first.
        mToolbar.addTextMenuItem(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideSoftKeyboard(getActivity());
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkValid()) {
                            if (TextUtils.isEmpty(mGroupId))
                                confirmFee();
                            else
                                showConfirmDialog();
                        }
                    }
                }, 300);
            }
        }).setTextColor(-9513620);
    }

    /**
     * Parses both fields into mFee and mRenew, which showConfirmDialog then formats. Validation
     * fails if either field does not parse, or if the renewal is higher than the fee. For example,
     * fee 10 with renewal 5 passes, equal amounts pass, and fee 5 with renewal 10 fails.
     */
    private boolean checkValid() {
        try {
            mFee = Float.valueOf(mFeeEt.getText().toString());
            mRenew = Float.valueOf(mRenewEt.getText().toString());
        } catch (NumberFormatException ne) {
            ToastUtils.show(getActivity(), R.string.group_price_error);
            return false;
        }
        if (mFee >= mRenew) {
            return true;
        } else {
            ToastUtils.show(getActivity(), R.string.renew_fee_too_costly);
            return false;
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.edit_group_application_fee), mFee, mRenew))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmFee();
            }
        }).show();
    }

    /**
     * Both fields are parsed again here rather than reusing the values from checkValid. A parse
     * failure shows the same error toast and stops.
     */
    private void confirmFee() {
        if (TextUtils.isEmpty(mGroupId)) {
            Intent intent = new Intent();
            ArrayList mList = new ArrayList();
            try {
                mList.add(Float.valueOf(mFeeEt.getText().toString()));
                mList.add(Float.valueOf(mRenewEt.getText().toString()));
            } catch (NumberFormatException ne) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ne);
                ToastUtils.show(getActivity(), R.string.group_price_error);
                return;
            }
            // The amounts go back as a list [fee, renewal] under the key "fee", the same string as
            // the FEE constant.
            intent.putExtra("fee", mList);
            finish(intent);
        } else {
            try {
                mFee = Float.valueOf(mFeeEt.getText().toString());
                mRenew = Float.valueOf(mRenewEt.getText().toString());
            } catch (NumberFormatException ne) {
                ToastUtils.show(getActivity(), R.string.group_price_error);
                return;
            }
            RetrofitApi.create2(ApiGroup.class).updateGroupFee(mGroupId, mFee, mRenew)
                    .compose(RxFunctions.<RespGroupInfo>applyNetSchedulers())
                    .subscribe(new HttpSubscriber<RespGroupInfo>() {
                        @Override
                        public void deliverResponse(RespGroupInfo respGroupInfo) {
                            // When the response's up_popup is 1, a notice dialog opens instead of
                            // finishing the screen. In both cases the refresh event is posted,
                            // which makes GroupListFragment reload from page 1.
                            if (respGroupInfo.getResult().getUp_popup() == 1) {
                                OpenFansGroupNoticeDialog.showUpdateDialog(getSupportFragmentManager());
                            } else {
                                finish();
                            }
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GROUP_CONVERSATION_LIST);
                        }
                    });
        }
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    /**
     * Any position other than 1 to 5, including 0 for Free, leaves the value at 0. The amount goes
     * into whichever field has focus; if neither has focus, the tap does nothing. Writing into the
     * fee field also fires its watcher: tapping position 3 while the fee field has focus sets the
     * fee to "10.0" and the renewal to "5.0".
     */
    @Override
    public void onFeeClick(int pos) {
        float value = 0f;

        switch (pos) {
            case 1:
                value = ONE;
                break;
            case 2:
                value = FIVE;
                break;
            case 3:
                value = TEN;
                break;
            case 4:
                value = TWENTY;
                break;
            case 5:
                value = FIFTY;
                break;

        }
        if (mFeeEt.isFocused()) {
            mFeeEt.setText(String.valueOf(value));
        } else if (mRenewEt.isFocused()) {
            mRenewEt.setText(String.valueOf(value));
        }
    }


    /**
     * Holds one preset cell: name is the label shown, and value is the amount written into a
     * field.
     */
    public static class FeeModel extends BaseModel {
        private float value;
        private String name;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
