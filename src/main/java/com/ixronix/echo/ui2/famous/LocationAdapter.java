/*
 * Backs a ListView of GdLocationDBUnit places, showing each name and, on the first row of each
 * initial letter, a letter header. A section is the upper-cased first pinyin character used as an
 * int. getSectionForPosition maps a row to it, and getPositionForSection scans from the top for
 * the first row with that character. setItems swaps the list and refreshes the view. getSections
 * returns null, so letter lookup uses only the two section methods.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;

import java.util.List;

public class LocationAdapter extends BaseAdapter implements SectionIndexer{
	private List<GdLocationDBUnit> items = null;
	
	private Context context;

	public LocationAdapter(Context context, List<GdLocationDBUnit> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param items
	 */
	public void setItems(List<GdLocationDBUnit> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows until a list is set.
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position yields null instead of an exception.
		try {
			return items.get(position);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		GdLocationDBUnit unit = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is stored as the view's tag, so recycled views skip the findViewById
			// lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.location_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        
        // A row shows the header only if it is the first with its initial. For example, with rows
        // beijing, baoding, chengdu, row 1 maps to section 'B', whose first position is 0, so its
        // header is hidden.
        if(position == getPositionForSection(getSectionForPosition(position))){
        	holder.catalogView.setVisibility(View.VISIBLE);
        	holder.catalogView.setText( String.valueOf(unit.getPinYin().toUpperCase().charAt(0)));
        }else{
        	holder.catalogView.setVisibility(View.GONE);
        }
        
        try {
        	holder.titleView.setText(items.get(position).getName());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the first pinyin character upper-cased, the same form getPositionForSection
		// compares against.
		return items.get(position).getPinYin().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns -1 when no row has that initial, and the side-bar caller checks for it.
		for (int i = 0; i < getCount(); i++) {
			GdLocationDBUnit unit = items.get(i);
			if (unit.getPinYin().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}


	@Override
	public Object[] getSections() {
		return null;
	}

	
	final static class ViewHolder {
		TextView catalogView;
		TextView titleView;
	}
}
