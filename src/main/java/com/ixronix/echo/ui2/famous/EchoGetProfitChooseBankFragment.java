/*
 * Lists banks delivered by EchoChooseBankPresenter and lets the user pick one. The presenter's
 * refresh starts once the host activity is created, and results arrive through setData, which
 * fills the adapter. A tap stores the chosen Bank in the shared PaymentInfo singleton and finishes
 * the activity, so the debit-card screen can read the choice back when it resumes.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.Bank;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoChooseBankPresenter.class)
public class EchoGetProfitChooseBankFragment extends EchoGetProfitBaseFragment<EchoChooseBankPresenter> {

    ListView mListView;

    BankAdapter mAdapter;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_choose_bank;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mListView = (ListView) findView(R.id.listView);
        mAdapter = new BankAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Nothing is returned to the caller through an intent; the selection travels only through
        // PaymentInfo, and finishing the activity brings the previous screen back to the
        // foreground.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            PaymentInfo.getInstance().setBank(mAdapter.getItem(position));
            getActivity().finish();
        });
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.choose_bank);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPresenter().refresh();
    }

    /**
     * Null or empty lists leave the adapter untouched. A non-empty list is appended to the rows
     * already shown rather than replacing them.
     */
    protected void setData(List<Bank> data) {
        if (!CollectionUtils.isEmpty(data)) {
            mAdapter.addAll(data);
        }
    }

    private static class BankAdapter extends ArrayAdapter<Bank> {

        public BankAdapter(Context context) {
            // Rows are built by BankItemHolder in getView, so this adapter never inflates the
            // layout passed here.
            super(context, R.layout.item_bitrate);
        }

        /**
         * A recycled row is reused through the holder stored in its tag, which relies on
         * BaseHolder putting itself there. Otherwise a new holder inflates item_bank. In both
         * cases the holder is rebound to the bank at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankItemHolder holder;
            if (convertView != null) {
                holder = (BankItemHolder) convertView.getTag();
            } else {
                holder = new BankItemHolder();
            }
            holder.bindData(getItem(position));
            return holder.getView();
        }
    }

    private static class BankItemHolder extends BaseHolder<Bank> {
        TextView mBankNameTv;

        public BankItemHolder() {
            super(R.layout.item_bank);
            mBankNameTv = (TextView) findView2(R.id.bank_tv);
        }

        @Override
        public void bindData(Bank data) {
            super.bindData(data);
            mBankNameTv.setText(data.getName());
        }
    }
}
