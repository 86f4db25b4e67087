package com.ixronix.android.ui.dialog;

/**
 * Menu of choices on a long press; the same dialog as {@link ListDialog}.
 */
public class ListMenuDialog extends ListDialog {
}
