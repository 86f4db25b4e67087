/*
 * Lists the item's audio sources as radio rows so the user can switch quality. show returns
 * without opening anything when the details are null or have no sources, and initContent dismisses
 * if the arguments still carry no sources. Each non-null source becomes a row, checked when
 * selected == 1, and VIP-only sources get a badge. Tapping an unchecked row asks
 * MusicPlayerActivity to change to that row's index, then closes the sheet.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableBuilder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class QualityDialog extends BottomSheetFrame {
    private MVoiceDetails voiceDetails;
    /**
     * Holds the row holders by row index, so onItemClick can read the tapped row's checked state.
     */
    private MenuItemHolder[] items;

    public static void show(FragmentManager fm, MVoiceDetails details) {
        if (details == null) {
            return;
        }
        if (CollectionUtils.isEmpty(details.getSource_list())) {
            return;
        }
        QualityDialog dialog = new QualityDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", details);
        dialog.setArguments(bundle);
        dialog.show(fm, "MusicQualityDialog");
    }

    @Override
    protected void initContent() {
        labelView.setText(R.string.select_sound_quality);

        Bundle args = getArguments();
        voiceDetails = (MVoiceDetails) args.getSerializable("EXTRA_DATA");
        ArrayList<MRateSource> sources = voiceDetails.getSource_list();
        if (CollectionUtils.isNotEmpty(sources)) {
            addItems(sources);
        } else {
            dismiss();
        }
    }

    /**
     * items is sized to the full list, but null sources are skipped and i counts only added rows.
     * For example, [a, null, b] gives rows 0 and 1, and those indexes are what changeSource later
     * receives.
     */
    private void addItems(List<MRateSource> sources) {
        int size = sources.size();
        items = new MenuItemHolder[size];
        int i = 0;
        for (MRateSource source : sources) {
            if (source == null) {
                continue;
            }
            addItem(source, i++);
        }
    }

    private void addItem(MRateSource source, int index) {
        MenuItemHolder holder = createContentHolder();
        holder.contentView.setTag(R.id.position, index);
        holder.contentView.setOnClickListener(itemClickListener);
        holder.setCheckImages(R.drawable.ic_radio_selected, R.drawable.ic_radio_unselected);
        holder.setChecked(source.getSelected() == 1);
        holder.titleView.setText(source.getName());

        // The badge is 12sp text with 4dp padding and a 1-unit green stroke with rounded corners.
        // The RelativeLayout rules place it right of tv_title and centre it vertically, so the row
        // root must be a RelativeLayout for them to apply.
        if (source.isVipOnly()) {
            FragmentActivity activity = getActivity();
            TextView vipBadge = new TextView(activity);
            vipBadge.setText(R.string.exclusive_for_vip);
            vipBadge.setTextColor(0xFF6ED56C);
            vipBadge.setTextSize(12);
            int px = ViewUtils.dp2Px(4);
            vipBadge.setPadding(px, px, px, px);
            ViewUtils.setBackground(vipBadge, DrawableBuilder.get()
                    .stroke(1, 0xFF6ED56C)
                    .corner(2).build());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_title);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = ViewUtils.dp2Px(4);
            holder.contentView.addView(vipBadge, params);
        }

        contentLayout.addView(holder.contentView);
        items[index] = holder;
    }

    private View.OnClickListener itemClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            onItemClick((ViewGroup) v);
        }
    };

    /**
     * Tapping the row that is already checked returns early, leaving the sheet open. Any other tap
     * dismisses it, after changing source when the host is a MusicPlayerActivity.
     */
    private void onItemClick(ViewGroup v) {
        int index = (int) v.getTag(R.id.position);
        if (items[index].isChecked()) {
            return;
        }

        if (getActivity() instanceof MusicPlayerActivity) {
            MusicPlayerActivity activity = (MusicPlayerActivity) getActivity();
            activity.changeSource(index);
        }

        dismiss();
    }
}
