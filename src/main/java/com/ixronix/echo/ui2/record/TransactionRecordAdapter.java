/*
 * Binds transaction records to list rows, showing the date, an income or expenditure label in a
 * matching color, the price and the title. Rows are grouped by a month key built from the year and
 * month parts of updated_at. When showMonth is true, the first row holding each key gets a month
 * header. getRecord guards every lookup, so out-of-range positions yield null instead of throwing.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.record.TransactionRecord;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class TransactionRecordAdapter extends BaseListAdapter<TransactionRecord> {
    /**
     * False hides every month header; set from the second constructor's isMySelfPage.
     */
    private boolean showMonth = true;
    private LayoutInflater inflater;
    private int incomeColor,expenditureColor;

    public TransactionRecordAdapter(BaseFragment context) {
        super(context);
        inflater = LayoutInflater.from(context.getActivity());
        // Colors are parsed once per adapter rather than on every bind.
        incomeColor = Color.parseColor("#8dcb7c");
        expenditureColor = Color.parseColor("#e8a75d");
    }
    public TransactionRecordAdapter(BaseFragment context,Boolean isMySelfPage) {
        super(context);
        inflater = LayoutInflater.from(context.getActivity());
        incomeColor = Color.parseColor("#8dcb7c");
        expenditureColor = Color.parseColor("#e8a75d");
        showMonth=isMySelfPage;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public TypeToken<ArrayList<TransactionRecord>> getTypeToken() {
        return new TypeToken<ArrayList<TransactionRecord>>() {
        };
    }


    /**
     * Rows reuse a RecordViewHolder stored in the view's tag, so findViewById runs only when a row
     * is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_record_item, null);
            holder = new RecordViewHolder();
            holder.monthView = (TextView) convertView
                    .findViewById(R.id.month);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.trade_date);
            holder.descView = (TextView) convertView.findViewById(R.id.trade_des);
            holder.typeView = (TextView) convertView.findViewById(R.id.trade_type);
            holder.costView = (TextView) convertView.findViewById(R.id.trade_cost);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(final RecordViewHolder holder,
                          final int position) {
        final TransactionRecord mRecord = getRecord(position);
        if (mRecord != null) {
            int month=getMonthKey(position);
            // Each bind scans the data from the top for the first record with this key, so binding
            // cost grows with list length. The header lands on the first occurrence of a month, so
            // records of one month must be adjacent for it to sit above all of them.
            int firstMonthPosition = findMonthPosition(month);//本月第一条数据的位置
            //月份是否显示
            if (position == firstMonthPosition && showMonth) {
                // The key's last two digits are the month: a key of 123407 gives substring "07"
                // and month 7, which fills the xxx_month string.
                int monthTag = StringUtils.parseInt(String.valueOf(month).substring(4,6));
                holder.monthView.setVisibility(View.VISIBLE);
                holder.monthView.setText(AppConfig.getApplication().getString(R.string.xxx_month,monthTag));
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.monthView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            //日期
            if (mRecord.getUpdated_at()!=null) {
                holder.dateView.setText(DateUtils.formatDateFromSeconds(mRecord.getCreated_at()));
            }
            //类型 cost
            if (mRecord.getDisplay()!=null) {
                // Label and color come from isIncome(); price and title are filled only when
                // present.
                if (mRecord.isIncome()) {
                    holder.typeView.setTextColor(incomeColor);
                    holder.typeView.setText(R.string.guide_income);
                }else{
                    holder.typeView.setTextColor(expenditureColor);
                    holder.typeView.setText(R.string.guide_expenditure);
                }
                if (mRecord.getDisplay().getPrice()!=null) {
                    holder.costView.setText(mRecord.getDisplay().getPrice());
                }
                if (mRecord.getDisplay().getTitle()!=null) {
                    holder.descView.setText(mRecord.getDisplay().getTitle());
                }
            }
            // Runs after the month branch, so its choice of divider wins: the first row never
            // shows one, and every other row does.
            if(position == 0) {
                holder.lineView.setVisibility(View.GONE);
            }else{
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * Returns null for a null list or an out-of-range position; bindView and both month helpers
     * rely on this instead of checking bounds.
     */
    public TransactionRecord getRecord(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    static class RecordViewHolder {
        TextView  monthView;
        TextView  dateView;
        TextView  descView;
        TextView  typeView;
        TextView  costView;
        View lineView;
    }

    /**
     * Builds a numeric key by joining the first two dash-separated parts of updated_at, so parts
     * "1234" and "07" become 123407. A missing record or updated_at gives 0, and a string with no
     * dash throws on index 1, which is caught and also gives 0.
     */
    public int getMonthKey(int position) {
        TransactionRecord model = getRecord(position);
        try {
            if (model != null && model.getUpdated_at() != null
                    && model.getUpdated_at().split("-")[0] != null
                    && model.getUpdated_at().split("-")[1] != null) {

                int month = StringUtils.parseInt(model.getUpdated_at().split("-")[0]
                        + model.getUpdated_at().split("-")[1]);
                return month;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Linear scan from the top for the first index whose key equals month, returning -1 when none
     * does; records whose key cannot be built are skipped.
     */
    public int findMonthPosition(int month) {
        for (int i = 0; i < getCount(); i++) {
            TransactionRecord model = getRecord(i);
            try {
                if (model != null && model.getUpdated_at() != null
                        && model.getUpdated_at().split("-")[0] != null
                        && model.getUpdated_at().split("-")[1] != null) {
                    int tempMonth = StringUtils.parseInt(model.getUpdated_at().split("-")[0]
                            + model.getUpdated_at().split("-")[1]);
                    if (tempMonth == month) {
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
