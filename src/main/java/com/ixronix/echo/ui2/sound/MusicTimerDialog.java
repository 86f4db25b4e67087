/*
 * Runs a bottom-sheet sleep timer whose options come from a string array, where each option's
 * index also picks the duration at the same index in timerDurations. Choosing an option stores an
 * absolute end time in epoch milliseconds and the option's index in preferences, caches the end
 * time in the static closeTime, and posts a set or cancel event. When the sheet opens, the saved
 * index is restored only if that end time is still ahead. The selected row's label then shows the
 * time remaining and is refreshed on every PlayResult event; the sheet registers with EventBus in
 * initContent and unregisters in onDetach.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.garvobex.click.ClickThrottleListener;

import de.greenrobot.event.EventBus;

public class MusicTimerDialog extends BottomSheetFrame {

    /**
     * Index into both timerTitles and timerDurations; index 0 maps to a duration of 0, which
     * saveTimer treats as no timer.
     */
    private int selectedPosition = DEFAULT_POSITION;

    public static final String CLOSE_APP_KEY = "KEY_CLOSE_APP";
    public static final String CLOSE_POSITION_KEY = "KEY_CLOSE_POSITION";
    public static final int DEFAULT_POSITION = 0;

    /**
     * Milliseconds, since 60000 is one minute: index 1 is 10 minutes and index 5 is 60000 * 60 * 2
     * = 7,200,000, or two hours.
     */
    private static final long[] timerDurations = new long[]{
            0l,
            60000 * 10,
            60000 * 20,
            60000 * 30,
            60000 * 60,
            60000 * 60 * 2,
    };

    /**
     * Static, so the array is read from resources once and shared by every later dialog.
     */
    private static String[] timerTitles;

    /**
     * A value of -1 means preferences have not been read yet, 0 means no timer, and any other
     * value is the end time in epoch milliseconds.
     */
    private static long closeTime = -1;

    private TextView selectedText;

    public static void showDialog(FragmentManager fragmentManager) {
        MusicTimerDialog dialog = new MusicTimerDialog();
        dialog.show(fragmentManager, "MusicTimerDialog");
    }

    @Override
    protected void initContent() {
        long closeTime = getCloseTime();

        // An expired end time resets the selection to 0 even though an older position is still
        // saved.
        if (closeTime > 0 && (System.currentTimeMillis() <= closeTime)) {
            selectedPosition = PrefsHelper.getDefault().getInt(CLOSE_POSITION_KEY);
        } else {
            selectedPosition = 0;
        }

        labelView.setText(R.string.time_off_dialog_title);

        if (timerTitles == null) {
            timerTitles = getResources().getStringArray(R.array.timer_select);
        }

        initTimerItems();
        updateCountdown();

        // Required for onEventMainThread to receive PlayResult events; the matching unregister
        // happens in onDetach.
        EventBus.getDefault().register(this);
    }

    private MenuItemHolder[] timerItemHolders;

    private void initTimerItems() {
        int length = timerTitles.length;
        timerItemHolders = new MenuItemHolder[length];

        for (int i = 0; i < length; i++) {
            addTimerItem(i);
        }
    }

    private void addTimerItem(int index) {
        MenuItemHolder temp = createContentHolder();
        temp.contentView.setOnClickListener(clickListener);
        // onItemSelected reads this position back to pick both the duration and the position that
        // get saved.
        temp.contentView.setTag(R.id.position, index);
        temp.titleView.setText(timerTitles[index]);
        temp.setCheckImages(R.drawable.ic_radio_selected, R.drawable.ic_radio_unselected);
        temp.setChecked(selectedPosition == index);
        // Only the checked row's title is kept, so updateCountdown writes the remaining time into
        // that row alone.
        if (selectedPosition == index) {
            selectedText = temp.titleView;
        }
        contentLayout.addView(temp.contentView);
        timerItemHolders[index] = temp;
    }

    private View.OnClickListener clickListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            onItemSelected((MenuItemHolder) v.getTag(R.id.holder));
        }

    };

    private void onItemSelected(MenuItemHolder holder) {
        int position = (Integer) holder.contentView.getTag(R.id.position);

        // Picking "off" while already off just closes the sheet, with no save, toast or event;
        // picking 0 while a timer runs does save 0 and post the cancel event.
        if (selectedPosition == 0 && position == 0) {
            dismiss();
            return;
        }

        // For example, position 2 chosen at time T stores T + 1,200,000 as the end time.
        saveTimer(timerDurations[position], position, true);

        ToastUtils.show(getContext(), R.string.bell_set_success);

        dismiss();
    }

    public static long getCloseTime() {
        // Preferences are read only on the first call; saveTimer refreshes the cache, so later
        // calls never touch preferences.
        if (closeTime == -1) {
            closeTime = PrefsHelper.getDefault().getLong(CLOSE_APP_KEY);
        }
        return closeTime;
    }

    private static void saveTimer(long duration, int position, boolean doNotify) {
        long closeTime;
        // A cancel stores 0 rather than the current time, so every closeTime > 0 check treats it
        // as off.
        if (duration == 0) {
            closeTime = 0;
        } else {
            closeTime = duration + System.currentTimeMillis();
        }
        MusicTimerDialog.closeTime = closeTime;
        PrefsHelper.getDefault().save(CLOSE_APP_KEY, closeTime);
        PrefsHelper.getDefault().save(CLOSE_POSITION_KEY, position);
        // resetTimer passes false so it can clear the timer without posting any event.
        if (!doNotify) {
            return;
        }
        if (duration == 0) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TIME_OFF_CANCEL);
        } else {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TIME_OFF_SET);
        }
    }

    public static void resetTimer() {
        saveTimer(0, 0, false);
    }

    /**
     * EventBus delivers each posted PlayResult here on the main thread, which is what keeps the
     * countdown moving.
     */
    public void onEventMainThread(PlayResult result) {
        updateCountdown();
    }

    private void updateCountdown() {
        // Stays null if no row matched selectedPosition while the items were built.
        if (selectedText == null) {
            return;
        }

        long closeTime = getCloseTime();
        // The strict < here, against <= in initContent, means the plain title is shown at the
        // exact end millisecond.
        if (closeTime > 0 && (System.currentTimeMillis() < closeTime)) {
            String remaining = formatRemaining(closeTime);
            selectedText.setText(timerTitles[selectedPosition] + "    " + remaining);
        } else {
            selectedText.setText(timerTitles[selectedPosition]);
        }
    }

    private static String formatRemaining(long closeTime) {
        // Integer division drops the partial second. For example, 3,725,000 ms left gives 3725 s,
        // so h = 1, then 125 s remain, giving m = 2 and s = 5, each passed through addPrefixZero.
        long remaining = (closeTime - System.currentTimeMillis()) / 1000;
        int h = (int) (remaining / 3600);
        remaining = remaining % 3600;
        int m = (int) (remaining / 60);
        int s = (int) (remaining % 60);
        return StringUtils.addPrefixZero(h) + ":" + StringUtils.addPrefixZero(m) + ":" + StringUtils.addPrefixZero(s);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
