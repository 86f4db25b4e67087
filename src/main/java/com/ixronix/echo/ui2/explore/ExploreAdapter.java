package com.ixronix.echo.ui2.explore;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.Clearable;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.adapterdata.ExploreCommendData;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the explore lists. Each row (an ExploreCommendData) shows its sounds as square cards, two
 * to a row; a row of one sound leaves the right card empty. Cards of rows marked hasLongClick
 * answer a long press with the sound menu.
 */
public class ExploreAdapter extends BaseListAdapter<ExploreCommendData> {

    /** Cards per row. */
    private static final int ROW_SIZE = 2;

    public ExploreAdapter(BaseFragment fragment) {
        super(fragment);
    }

    /** The sounds of the given rows, row after row; null for a null list. */
    public static List<MVoiceDetails> getSounds(List<ExploreCommendData> rows) {
        if (rows == null) {
            return null;
        }
        List<MVoiceDetails> sounds = new ArrayList<>();
        for (ExploreCommendData row : rows) {
            if (row != null && row.musics != null) {
                sounds.addAll(row.musics);
            }
        }
        return sounds;
    }

    /** The sounds of every row shown. */
    public List<MVoiceDetails> getSounds() {
        return getSounds(dataList);
    }

    public List<ExploreCommendData> getData() {
        return dataList;
    }

    /** The rows as an array, or null before any were set. */
    public ExploreCommendData[] getDatas() {
        return dataList == null ? null : dataList.toArray(new ExploreCommendData[dataList.size()]);
    }

    public ExploreCommendData getExplore(int position) {
        return getItemAt(position);
    }

    public void setData(List<ExploreCommendData> rows) {
        replaceItems(rows);
    }

    /** The rows of an array, kept in a list of their own so later rows can be added. */
    public void setData(ExploreCommendData[] rows) {
        replaceItems(rows == null ? null : new ArrayList<>(java.util.Arrays.asList(rows)));
    }

    public void addData(List<ExploreCommendData> rows) {
        appendItems(rows);
    }

    /** The row holders made so far, the first row's first. */
    public List<Clearable> getCache() {
        return getHolders();
    }

    /** Releases the row holders made so far; the list builds new ones as it needs them. */
    public void clearCache() {
        clearHolders();
        notifyDataSetChanged();
    }

    /** The list is closed for good: its holders are released and its rows dropped. */
    public void close() {
        release();
        dataList = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareRowHolder row;
        if (convertView == null || !(convertView.getTag() instanceof SquareRowHolder)) {
            row = new SquareRowHolder(ROW_SIZE);
            row.setContext(fragment);
            holders.add(row);
            convertView = row.getView();
        } else {
            row = (SquareRowHolder) convertView.getTag();
        }
        ExploreCommendData data = getItemAt(position);
        row.setItemsSelected(data != null && data.hasLongClick);
        row.bind(data == null || data.musics == null ? new ArrayList<MVoiceDetails>() : new ArrayList<>(data.musics));
        return convertView;
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<ExploreCommendData>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<ExploreCommendData>>() {
        };
    }
}
