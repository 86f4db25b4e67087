/*
 * Shows a bottom sheet that lists the rate sources of one MVoiceDetails, with a count header and a
 * cancel button. newInstance stores the details and the caller's item listener, and setupViews
 * reads both when it builds the views. Tapping a row passes the click to that listener, if one was
 * given, and then closes the sheet. Each row is drawn by a BitrateItemHolder, which shows the
 * source name, a label for VIP-only sources and a mark on the selected source.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

/**
 * 音质选择popup的dialog
 */

public class BitrateChooseDialog extends BottomSheetBaseDialog {


    private TextView bitrateCountView;
    private ListView bitrateList;
    private BitrateAdapter adapter;
    private TextView cancelView;
    private MVoiceDetails voiceDetails;
    private AdapterView.OnItemClickListener itemClickListener3;
    /**
     * DelayClickListener wraps the cancel action, which only dismisses the sheet.
     */
    private View.OnClickListener cancelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            dismiss();
        }
    };


    /**
     * Protected so callers go through newInstance, which supplies the details that setupViews
     * needs.
     */
    protected BitrateChooseDialog(Context context) {
        super(context);
    }

    public static BitrateChooseDialog newInstance(Context context, MVoiceDetails vDetails, AdapterView.OnItemClickListener listener) {
        BitrateChooseDialog dialog = new BitrateChooseDialog(context);
        dialog.setVoiceDetails(vDetails);
        dialog.setItemClickListener(listener);
        return dialog;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_bitrate_choose;
    }

    @Override
    protected void setupViews() {
        bitrateCountView = (TextView) findViewById(R.id.bitrate_count_tv);
        bitrateList = (ListView) findViewById(R.id.bitrate_lv);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        // Header text is formatted with the number of sources; voiceDetails and its source list
        // must be non-null by now, or this line throws.
        bitrateCountView.setText(activity.getString(R.string.bitrate_count, voiceDetails.getSource_list().size()));
        cancelView.setOnClickListener(cancelClickListener);


        adapter = new BitrateAdapter(activity);
        bitrateList.setAdapter(adapter);
        // Rows are added after the adapter is attached, so the list shows them as soon as they are
        // added.
        adapter.addAll(voiceDetails.getSource_list());

        bitrateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener is optional; the sheet is dismissed after it runs, or
                // alone if there is none.
                if (itemClickListener3 != null) {
                    itemClickListener3.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }


    @Override
    protected int[] getClickableIds() {
        // No extra clickable ids are registered; clicks come only from the cancel view and the
        // list.
        return null;
    }


    public MVoiceDetails getVoiceDetails() {
        return voiceDetails;
    }

    public void setVoiceDetails(MVoiceDetails voiceDetails) {
        this.voiceDetails = voiceDetails;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener3 = listener;
    }

    private static class BitrateItemHolder extends BaseHolder<MRateSource> {

        /**
         * Field initializers run after the super constructor, so these lookups search the
         * item_bitrate layout that constructor was given.
         */
        TextView nameView = (TextView) findView2(R.id.name_tv);
        TextView vipView = (TextView) findView2(R.id.vip_tv);
        View chosenView = findView2(R.id.chosen_iv);

        public BitrateItemHolder() {
            super(R.layout.item_bitrate);
        }

        @Override
        public void bindData(MRateSource data) {
            super.bindData(data);

            nameView.setText(data.getName());
            // The VIP label shows only for VIP-only sources, and the chosen mark only when
            // getSelected() is exactly 1.
            vipView.setVisibility(data.isVipOnly() ? View.VISIBLE : View.GONE);
            chosenView.setVisibility(data.getSelected() == 1 ? View.VISIBLE : View.GONE);
        }
    }


    private static class BitrateAdapter extends ArrayAdapter<MRateSource> {

        public int selectedIndex;

        public BitrateAdapter(Context context) {
            super(context, R.layout.item_bitrate);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view's tag and new rows get a fresh
            // one; either way the item is bound and the holder's view is returned.
            BitrateItemHolder holder = null;
            View view = null;
            if (convertView != null) {
                holder = (BitrateItemHolder) convertView.getTag();
            } else {
                holder = new BitrateItemHolder();
            }

            holder.bindData(getItem(position));
            view = holder.getView();
            return view;
        }
    }


}
