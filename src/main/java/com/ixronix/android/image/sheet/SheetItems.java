/*
 * Builds a white vertical column of centred 50dp text rows, one row per label, with a one-pixel
 * grey line between neighbouring rows. A tap on a row passes that row's index in labels to the
 * OnChoice callback, so callers map choices by label order.
 */
package com.ixronix.android.image.sheet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Column of choice rows for the picture sheets.
 */
final class SheetItems {

    interface OnChoice {
        void onChoice(int index);
    }

    private SheetItems() {
    }

    static LinearLayout build(Context context, CharSequence[] labels, final OnChoice onChoice) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        for (int i = 0; i < labels.length; i++) {
            // The divider goes before every row except the first, so three labels give two lines
            // and an empty array gives an empty column.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xffe5e5e5);
                column.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(labels[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(0xff333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A final copy of the index lets each row's listener report its own position.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoice.onChoice(index);
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return column;
    }
}
