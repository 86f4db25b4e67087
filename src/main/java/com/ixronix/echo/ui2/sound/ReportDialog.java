/*
 * Shows a single-choice list of report reasons loaded from a string array resource. The array is
 * kept in a static field, so it is shared across dialogs. A tap records selectedIndex and checks
 * only that row. Commit sends the voice id from the arguments and the chosen reason text through
 * SoundApi.informSound. On success it shows a toast and dismisses while still added.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.garvobex.click.ClickThrottleListener;

public class ReportDialog extends BottomSheetFrame {

    /**
     * Loaded from application resources on first use, then reused by every later ReportDialog for
     * as long as the class is loaded.
     */
    private static String[] reportReasons;
    /**
     * -1 means no reason picked yet; submit uses this to show the empty-choice toast instead of
     * sending.
     */
    private int selectedIndex = -1;
    private MenuItemHolder[] items;

    public static void showDialog(FragmentManager fm, String id) {
        ReportDialog dialog = new ReportDialog();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STRING", id);
        dialog.setArguments(bundle);
        dialog.show(fm, "MusicReportDialog");
    }

    @Override
    protected void initContent() {

        labelView.setText(R.string.report_reason);

        // Restyles the action view into a flat commit button filling the header height, with 16dp
        // side padding and no right margin.
        actionView.setVisibility(View.VISIBLE);
        int padding = ViewUtils.dp2Px(16);
        actionView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
        params.rightMargin = 0;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        actionView.setBackgroundResource(R.drawable.item_background);
        actionView.setText(R.string.commit);
        actionView.setTextColor(0xFF333333);
        actionView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                submit();
            }
        });

        closeView.setVisibility(View.VISIBLE);

        addItems();
    }

    private void addItems() {
        if (reportReasons == null) {
            reportReasons = AppProxy.getApp().getResources().getStringArray(R.array.music_report_content);
        }

        int length = reportReasons.length;
        // items is sized to the reason array, so a row's position tag also indexes reportReasons
        // in submit.
        items = new MenuItemHolder[length];
        for (int i = 0; i < length; i++) {
            addItem(i);
        }

    }

    private void addItem(int index) {
        MenuItemHolder holder = createContentHolder();
        holder.contentView.setOnClickListener(itemClickListener);
        holder.contentView.setTag(R.id.position, index);
        ImageView checkView = holder.checkView;
        holder.setCheckImages(R.drawable.ic_radio_selected, R.drawable.ic_radio_unselected);
        holder.setChecked(false);
        checkView.setImageResource(R.drawable.ic_radio_unselected);

        holder.titleView.setText(reportReasons[index]);
        contentLayout.addView(holder.contentView);
        items[index] = holder;
    }

    private View.OnClickListener itemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // selectedIndex is updated even when the tapped row is already checked; selectItem
            // then has nothing to change.
            selectedIndex = (int) v.getTag(R.id.position);
            MenuItemHolder holder = (MenuItemHolder) v.getTag(R.id.holder);
            selectItem(holder);
        }
    };

    /**
     * An already checked row returns early. Otherwise every row is reset so that only the tapped
     * holder stays checked, which gives radio behaviour across all items.
     */
    private void selectItem(MenuItemHolder holder) {
        if (holder.isChecked()) {
            return;
        }
        for (MenuItemHolder item : items) {
            item.setChecked(holder == item);
        }
    }

    private void submit() {
        if (selectedIndex < 0) {
            ToastUtils.show(getActivity(), R.string.report_reason_empty_toast);
        } else {
            // The class name is what this code passes to SoundApi's constructor.
            String classId = this.getClass().getName();
            Bundle args = getArguments();
            String voiceId = args.getString("EXTRA_STRING");
            // Sends the reason's text, not its index. For example, selectedIndex 2 sends
            // reportReasons[2].
            String content = reportReasons[selectedIndex];
            new SoundApi(classId).informSound(new ResponseListener<RespVoiceList>() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void deliverResponse(RespVoiceList voices) {
                    Context context = AppProxy.getApp();
                    if (context != null) {
                        ToastUtils.show(context, R.string.echo_report_success);
                    }

                    // The response may land after the dialog has left its activity, so it only
                    // dismisses while still added, and tolerates a saved state.
                    if (ReportDialog.this.isAdded()) {
                        ReportDialog.this.dismissAllowingStateLoss();
                    }
                }
            }, voiceId, content);
        }
    }
}
