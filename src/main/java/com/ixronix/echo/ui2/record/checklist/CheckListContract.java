/*
 * Contract between a checkable list view and the presenter that receives the position and title of
 * each checked row.
 */
package com.ixronix.echo.ui2.record.checklist;

import com.ixronix.echo.ui2.bell.choose.PresenterBindable;

public interface CheckListContract {
    interface CheckListView extends PresenterBindable<OnItemCheckedListener> {
        void setSelected2(String title);

        String getSelected();
    }

    interface OnItemCheckedListener {
        void onItemChecked(int position, String title);
    }
}
