/*
 * Shows a bottom sheet that asks to open, close or delete one group level and reports the choice.
 * setupViews finds the views, wires cancel to dismiss and renders. render picks the icon, title
 * and message from the selected level, and arms the close view's click only when the action is
 * allowed. A click reads the level back from the close view's tag, passes it to the callback if
 * one is set, then dismisses. setLevels does not re-render, so the list should be set before the
 * views are set up or before setSelectedLevel is called.
 */
package com.ixronix.echo.ui2.group;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.MGroupLevel;

import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public class GroupLevelDialog extends BottomSheetBaseDialog {

    private View closeView;
    private ImageView icon;
    private TextView titleView;
    private TextView labelView;
    private TextView cancelView;


    private List<MGroupLevel> levels;
    private MGroupLevel selectedLevel;

    private Action1<MGroupLevel> callback;

    protected GroupLevelDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        closeView = findViewById(R.id.v_close);
        icon = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        labelView = (TextView) findViewById(R.id.tv_label);
        cancelView = (TextView) findViewById(R.id.v_cancel);

        cancelView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        render();
    }

    public void setLevels(List<MGroupLevel> levels) {
        this.levels = levels;
    }

    public void setSelectedLevel(MGroupLevel selectedLevel) {
        this.selectedLevel = selectedLevel;
        // closeView is only non-null after setupViews, so before that the level is just stored and
        // is rendered later from setupViews.
        if (closeView != null) {
            render();
        }
    }

    /**
     * Counts the levels whose status is 1; a null or empty list gives 0, which blocks both closing
     * and deleting.
     */
    private int countActiveLevels() {
        if (CollectionUtils.isEmpty((Collection) levels)) return 0;
        int result = 0;
        for (MGroupLevel level : levels) {
            if (level.status == 1) result++;
        }
        return result;
    }

    private void render() {
        if (selectedLevel == null) return;
        // The tag carries the level to itemClickListener4, which reads it from the clicked view
        // rather than from the field.
        closeView.setTag(selectedLevel);
        boolean isCanClose = false;
        if (selectedLevel.isFree()) {
            if (selectedLevel.status == 2) {
                icon.setImageResource(R.drawable.ic_open_free_group);
                titleView.setText(R.string.open_free_level);
                labelView.setText(R.string.open_free_level_msg);
                isCanClose = true;
            } else {
                icon.setImageResource(R.drawable.ic_close_level_gray);
                titleView.setText(R.string.close_free_level);

                // Closing is allowed only while more than one level has status 1; with statuses
                // [1, 2] the count is 1 and the view stays unarmed.
                int count = countActiveLevels();
                if (count <= 1) {
                    labelView.setText(R.string.can_not_close_free_level_msg);
                } else {
                    labelView.setText(R.string.close_free_level_msg);
                    isCanClose = true;
                }

            }
        } else {
            icon.setImageResource(R.drawable.ic_delete_level_gray);
            titleView.setText(R.string.delete_level);

            int count = countActiveLevels();
            if (count <= 1) {
                labelView.setText(R.string.can_not_delete_level_msg);
            } else {
                labelView.setText(R.string.delete_level_msg);
                closeView.setOnClickListener(itemClickListener4);
                isCanClose = true;
            }
        }
        // Passing null also clears a listener left by an earlier render, so a blocked action
        // cannot fire.
        closeView.setOnClickListener(isCanClose ? itemClickListener4 : null);
    }

    private View.OnClickListener itemClickListener4 = new DelayClickListener() {
        @Override
        public void click(View v) {
            MGroupLevel level = ( MGroupLevel ) v.getTag();
            if (callback != null) {
                callback.call(level);
            }
            dismiss();
        }
    };

    public void setCallback(Action1<MGroupLevel> callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_group_level_edit;
    }
}
