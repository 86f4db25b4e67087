/*
 * Binds transaction records to rows that show the date, title, price and an action label coloured
 * by its code. When showMonthHeader is on, the first row of each year-month shows a month label
 * instead of a divider. The year-month comes from updated_at by joining its first two
 * dash-separated fields into one number. A four-digit year and two-digit month give six digits,
 * characters 4 to 6 are the month, and "03" is shown as 3.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.record.TransactionRecord;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;

public class EchoTradeRecordAdapter extends EchoBaseAdapter<TransactionRecord> {

	private LayoutInflater	inflater;
	/**
	 * Parsed once here rather than on every bind.
	 */
	private int				positiveColor;
	private int				warningColor;

	/**
	 * 是用来控制月份分割线是否显示，提现记录不显示
	 */
	private boolean			showMonthHeader	= true;

	public EchoTradeRecordAdapter(BaseFragment pane){
		super(pane);
		inflater = LayoutInflater.from(pane.getActivity());
		positiveColor = Color.parseColor("#8dcb7c");
		warningColor = Color.parseColor("#e8a75d");
	}

	public EchoTradeRecordAdapter(BaseFragment pane, Boolean showMonth){
		super(pane);
		inflater = LayoutInflater.from(pane.getActivity());
		positiveColor = Color.parseColor("#8dcb7c");
		warningColor = Color.parseColor("#e8a75d");
		// Withdrawal lists pass false to hide month labels.
		showMonthHeader = showMonth;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		return count;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 item = null;
		// A row is inflated once and its views are cached in the tag; recycled rows reuse them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_record_item, null);
			item = new ViewHolder2();
			item.monthText = (TextView) convertView.findViewById(R.id.month);
			item.dateText = (TextView) convertView.findViewById(R.id.trade_date);
			item.descriptionText = (TextView) convertView.findViewById(R.id.trade_des);
			item.typeText = (TextView) convertView.findViewById(R.id.trade_type);
			item.costText = (TextView) convertView.findViewById(R.id.trade_cost);
			item.lineView = convertView.findViewById(R.id.line);
			convertView.setTag(item);
		} else {
			item = (ViewHolder2) convertView.getTag();
		}
		bindItem(item, position);
		return convertView;
	}

	static class ViewHolder2 {
		TextView	monthText;
		TextView	dateText;
		TextView	descriptionText;
		TextView	typeText;
		TextView	costText;
		View		lineView;
	}

	private void bindItem(ViewHolder2 item, int p) {
		TransactionRecord record = getRecord(p);
		// A position outside the list binds nothing.
		if (record == null) {
			return;
		}
		int yearMonth = getYearMonth(p);
		// Each bind scans from position 0 for the first row with the same year-month, and only
		// that row gets the label.
		if (p == findFirstPositionOfMonth(yearMonth) && showMonthHeader) {
			int month = Integer.valueOf(String.valueOf(yearMonth).substring(4, 6));
			item.monthText.setVisibility(View.VISIBLE);
			item.monthText.setText(String.valueOf(month) + "月");
			item.lineView.setVisibility(View.GONE);
		} else {
			item.monthText.setVisibility(View.GONE);
			item.lineView.setVisibility(View.VISIBLE);
		}
		if (record.getUpdated_at() != null) {
			item.dateText.setText(record.getUpdated_at());
		}
		if (record.getDisplay() != null) {
			if (record.getDisplay().getAction() != null) {
				// The raw action text is set first; codes "1" to "3" replace it with a label, and
				// other codes keep the raw text in positiveColor.
				item.typeText.setText(record.getDisplay().getAction());
				if ("1".equals(record.getDisplay().getAction())) {
					item.typeText.setTextColor(warningColor);
					item.typeText.setText("提现");
				} else if ("2".equals(record.getDisplay().getAction())) {
					item.typeText.setTextColor(positiveColor);
					item.typeText.setText("付款");
				} else if ("3".equals(record.getDisplay().getAction())) {
					item.typeText.setTextColor(positiveColor);
					item.typeText.setText("支出");
				} else {
					item.typeText.setTextColor(positiveColor);
				}
			}
			if (record.getDisplay().getPrice() != null) {
				item.costText.setText(record.getDisplay().getPrice());
			}
			if (record.getDisplay().getTitle() != null) {
				item.descriptionText.setText(record.getDisplay().getTitle());
			}
		}
		// Runs after the month branch and overrides its divider choice, so row 0 never shows a
		// divider.
		if (p == 0) {
			item.lineView.setVisibility(View.GONE);
		} else {
			item.lineView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据位置获取item
	 * 
	 * @param position
	 * @return
	 */
	public TransactionRecord getRecord(int position) {
		TransactionRecord item = null;
		// Returns null for a null list or any position outside 0..size-1.
		if (items != null && position >= 0 && position < items.size()) {
			item = items.get(position);
		}
		return item;
	}

	/**
	 * 获取item的月份
	 * 
	 * @param position
	 * @return
	 */
	public int getYearMonth(int position) {
		int yearMonth = 0;
		TransactionRecord item = getRecord(position);
		if (item != null) {
			try {
				// If updated_at has fewer than two dash-separated fields, index 1 throws, and
				// non-digits make valueOf throw. Both are caught and give 0.
				if (item.getUpdated_at() != null && item.getUpdated_at().split("-")[0] != null
						&& item.getUpdated_at().split("-")[1] != null) {
					String mouthStr = item.getUpdated_at().split("-")[0] + item.getUpdated_at()
							.split("-")[1];
					yearMonth = Integer.valueOf(mouthStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return yearMonth;
	}

	/**
	 * 根据月份，获取第一个相应月份的item位置
	 * 
	 * @param yearMonth
	 * @return
	 */
	public int findFirstPositionOfMonth(int yearMonth) {
		// Returns the first index whose year-month equals the argument, parsed the same way as
		// getYearMonth, or -1 when none does. Unparseable rows are skipped.
		for (int i = 0; i < getCount(); i++) {
			TransactionRecord item = getRecord(i);
			if (item == null) {
				continue;
			}
			try {
				if (item.getUpdated_at() != null && item.getUpdated_at().split("-")[0] != null
						&& item.getUpdated_at().split("-")[1] != null) {
					String mouthStr = item.getUpdated_at().split("-")[0] + item.getUpdated_at()
							.split("-")[1];
					if (Integer.valueOf(mouthStr) == yearMonth) {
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
