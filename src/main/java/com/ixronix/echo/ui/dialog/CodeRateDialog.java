/*
 * Shows a full-screen list of rate sources with a cancel button. The row at the chosen index is
 * coloured green and the other rows white. The owner may call setRateSources, setItemClickListener
 * and setSelectedIndex at any time. Each stores its value in a field and also pushes it to the
 * list view or adapter once those exist, and initData reads the stored fields when it builds the
 * adapter. Item clicks go only to the caller's listener, and nothing in this class changes
 * selectedIndex on a click.
 */
package com.ixronix.echo.ui.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.ui.dialog.base.BaseCodeRateDialog;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

/**
 * Lists rate sources and colours the selected row green. Setters may run before the views exist.
 * Their values are kept in fields and applied in initData.
 */
public class CodeRateDialog extends BaseCodeRateDialog {
    private ListView rateListView;
    private RateAdapter adapter;
    private List<MRateSource> rateSources;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Defaults to 0, so the first row shows green until the caller picks another index.
     */
    private int selectedIndex = 0;

    public CodeRateDialog(AppCompatActivity context) {
        super(context, R.style.BaseDialog_FullScreen);
    }

    @Override
    public void releaseViews() {
        // After this runs, later setter calls only store their values, because the list view and
        // adapter checks in the setters fail.
        rateListView = null;
        adapter = null;
        rateSources = null;
        itemClickListener = null;
    }

    @Override
    protected void initViews() {
        rateListView = (ListView) findViewById(R.id.code_rate_lv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after initViews, so rateListView is already set, and any rates or index passed to
        // the setters earlier are applied here.
        adapter = new RateAdapter(getContext());
        adapter.setRates(rateSources);
        adapter.setSelected(selectedIndex);
        rateListView.setAdapter(adapter);
        rateListView.setOnItemClickListener(itemClickListener);

        findView(R.id.tv_cancel).setOnClickListener(new ClickThrottleListener(){
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
    }

    public void setRateSources(List<MRateSource> rateSources) {
        // This compares references only, so passing the same list object again, even with changed
        // contents, returns early and the adapter is not refreshed.
        if (this.rateSources == rateSources) {
            return;
        }
        this.rateSources = rateSources;
        if (adapter != null) {
            adapter.setRates(this.rateSources);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // rateListView is null before initViews. The stored listener is attached in initData
        // instead.
        if (rateListView != null) {
            rateListView.setOnItemClickListener(listener);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Before initData the adapter is null, so the index is only stored and is picked up when
        // initData builds the adapter.
        if (adapter != null) {
            adapter.setSelected(index);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_code_rate;
    }

    private static class RateAdapter extends BaseAdapter {
        private List<MRateSource> rates;
        private Context context;
        /**
         * Position of the highlighted row. There is no range check, so an index outside 0 to
         * count-1 leaves every row white.
         */
        private int selected = 0;

        @Override
        public Object getItem(int position) {
            return getRate(position);
        }

        public RateAdapter(Context context) {
            this.context = context;
        }

        public void setRates(List<MRateSource> rates) {
            this.rates = rates;
            notifyDataSetChanged();
        }

        public void setSelected(int selected) {
            // Refreshes only when the index changes; setting 2 twice notifies once.
            if (this.selected != selected) {
                this.selected = selected;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the list stays empty until setRates supplies data.
            return rates == null ? 0 : rates.size();
        }

        public MRateSource getRate(final int index) {
            // There is no bounds or null check here; the list only asks for positions below
            // getCount.
            return rates.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = obtainItemView(convertView, Color.WHITE);
            // The colour is set on every bind, not only on inflate, because a recycled row may
            // still be green from its old position.
            textView.setTextColor(selected == position ? 0xFF6ED56C
                    : Color.WHITE);
            MRateSource rateSource = getRate(position);
            textView.setText(rateSource.getName());
            return textView;
        }

        public TextView obtainItemView(View convertView, int textColor) {
            TextView view;
            if (convertView == null) {
                // Inflated with a null root, so the layout params on the item layout's root are
                // not applied.
                view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_code_rate, null);
                view.setTextColor(textColor);
            } else {
                view = (TextView) convertView;
            }
            return view;
        }

    }
}
