/*
 * Implements a bottom-sheet sleep timer. Picking a row stores the chosen kind and an absolute
 * deadline in preferences, posts TIME_OFF_SET or TIME_OFF_CANCEL, and closes the sheet. Static
 * helpers read the same two preferences, so other code can check or end the timer without opening
 * the dialog. While the sheet is shown it listens on the default EventBus and refreshes the
 * remaining-time label on each PlayResult event. It registers in setupViews and unregisters when
 * detached from the window. A stored kind equal to CLOSED_KIND counts as no timer at all.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

public class TimeOffDialog extends BottomSheetBaseDialog implements
        AdapterView.OnItemClickListener {

    public static final int REQUEST_CODE = 0X101;


    /**
     * Row index that applyTimeOff maps to a one-hour timer.
     */
    public static final int DEFAULT_KIND =3;

    /**
     * Row index for turning the timer off: applyTimeOff gives it no duration, and getCloseTime
     * reports 0 while it is the stored kind.
     */
    public static final int CLOSED_KIND = 5;

    private static final String TYPE_KEY                 = "KEY_TYPE";
    private static final String MOREDIALOG_TITLES_KEY    = "KEY_MOREDIALOG_TITLES";
    private static final String MOREDIALOG_DRAWABLES_KEY = "KEY_MOREDIALOG_DRAWABLES";


    private TimeOffAdapter adapter;
    private ListView       listView;
    /**
     * False by default, so setupViews loads titles and drawables from args.
     */
    private boolean        useDefaults;
    Bundle args;

    public static final String CLOSE_KIND_KEY = "KEY_CLOSE_KIND";
    public static final String CLOSE_APP_KEY = "KEY_CLOSE_APP";

    /**
     * Remaining time, such as "00:29:59", appended to the highlighted row's title.
     */
    private String closeTimeText;

    protected TimeOffDialog(Context context) {
        super(context);
    }

    private static TimeOffDialog newInstance(String[] titles, int[] drawables) {

        // The dialog is bound to the activity returned by APPConfig.getFirstActivity, not to a
        // caller's context.
        TimeOffDialog dlg = new TimeOffDialog(APPConfig.getFirstActivity());
        Bundle args = new Bundle();
        args.putStringArray(MOREDIALOG_TITLES_KEY, titles);
        args.putIntArray(MOREDIALOG_DRAWABLES_KEY, drawables);
        dlg.setArgs(args);

        return dlg;
    }

    private void setArgs(Bundle args) {
        this.args=args;
    }

    public Bundle getArgs() {
        return args;
    }

    public static TimeOffDialog createDefault() {
        String[] items = AppConfig.getApplication().getResources()
                .getStringArray(R.array.timer_select);
        // getView indexes this array by row, so it needs at least as many entries as timer_select
        // has titles.
        return newInstance(items, new int[] { R.drawable.voice_more_selected,
                R.drawable.voice_more_selected,R.drawable.voice_more_selected,R.drawable.voice_more_selected,R.drawable.voice_more_selected,R.drawable.voice_more_selected});
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams lp) {
        super.applyLayoutParams(lp);
        // The sheet height is fixed at six rows of 48.6 dp each.
        lp.height = ViewUtils.dp2Px(48.6F) * 6;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_time_off;
    }

    @Override
    protected void setupViews() {
        listView = (ListView) findViewById(R.id.listview);
        adapter = new TimeOffAdapter(getContext());

        if (!useDefaults) {
            adapter.setTitles(getArgs().getStringArray(
                    MOREDIALOG_TITLES_KEY));
            int[] drawableIds = getArgs().getIntArray(
                    MOREDIALOG_DRAWABLES_KEY);
            adapter.setDrawableIds(drawableIds);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // A deadline already in the past is set to 0, so the list does not highlight an expired
        // timer.
        if(System.currentTimeMillis() > getCloseTime()){
            SettingsUtils.setLongPref(getContext(),CLOSE_APP_KEY,0);
        }
        // Paired with the unregister call in onDetachedFromWindow; onEventMainThread receives
        // PlayResult events only while the dialog is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int[] getClickableIds() {
        return new int[0];
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The preference is written and the event posted before the sheet closes.
        applyTimeOff(i);
        dismiss();

    }

    private void onCustomSelected() {


    }


    public class TimeOffAdapter extends BaseAdapter {

        String[] titles = new String[0];
        Context  context;
        int[]    drawableIds;

        public TimeOffAdapter(Context context) {
            this.context = context;
        }

        public int[] getDrawableIds() {
            return drawableIds;
        }

        public void setDrawableIds(int[] ids) {
            this.drawableIds = ids;
        }

        public String[] getTitles() {
            return titles;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null title array gives an empty list instead of an exception.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int i) {
            // Items and ids are not used; clicks are handled by row position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_time_off, null);
            }
            Resources resources = AppConfig.getApplication().getResources();
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.more_iv);

            tv.setText(titles[i]);
            iv.setImageResource(drawableIds[i]);
            // A row is highlighted only while a deadline is stored, it matches the stored kind,
            // and it is not CLOSED_KIND; every other row is gray with no icon.
            if(getCloseTime()>0){
                if(i==SettingsUtils.getIntPref(AppConfig.getApplication(), CLOSE_KIND_KEY)&&i!=CLOSED_KIND){
                    tv.setTextColor(resources.getColor(R.color.echo_green));
                    iv.setImageResource(drawableIds[i]);
                    // The remaining time is shown in brackets after the title once applyTimeOff or
                    // a PlayResult event has set it.
                    if (TextUtils.isEmpty(closeTimeText)) {
                        tv.setText(titles[i]);
                    } else {
                        tv.setText(titles[i]+ " ("+ closeTimeText +")");
                    }
                }else{
                    tv.setTextColor(resources.getColor(R.color.text_color_light_gray));
                    iv.setImageResource(0);
                }
            }else{
                tv.setTextColor(resources.getColor(R.color.text_color_light_gray));
                iv.setImageResource(0);
            }

            return view;
        }
    }

    /**
     * Maps rows 0 to 4 to 10, 20 or 30 minutes, 1 hour or 2 hours; kind 5 and any other index keep
     * multiplier 0, which stores the current time as the deadline and posts a cancel. For example,
     * kind 2 stores now plus 1,800,000 ms.
     */
    private void applyTimeOff(int kind) {
        long multiplier = 0;

        switch (kind) {
            case 0:
                multiplier = 10 * DateUtils.MINUTE_IN_MILLIS;
                break;
            case 1:
                multiplier = 20 * DateUtils.MINUTE_IN_MILLIS;
                break;
            case 2:
                multiplier = 30 * DateUtils.MINUTE_IN_MILLIS;
                break;
            case 3:
                multiplier = 1 * DateUtils.HOUR_IN_MILLIS;
                break;
            case 4:
                multiplier = 2 * DateUtils.HOUR_IN_MILLIS;
                break;
            case 5:
                onCustomSelected();
                break;
        }

        SettingsUtils.setIntPref(getContext(),CLOSE_KIND_KEY,kind);
        // The deadline is absolute wall-clock time, so it can be checked after the dialog is gone.
        SettingsUtils.setLongPref(getContext(), CLOSE_APP_KEY, multiplier+System.currentTimeMillis());

        // currentTimeMillis is read again here and inside formatRemaining, so a 30-minute choice
        // usually shows "00:29:59" or "00:30:00", depending on how many milliseconds have passed.
        closeTimeText = formatRemaining(multiplier + System.currentTimeMillis());
        adapter.notifyDataSetChanged();

        if(multiplier==0){
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TIME_OFF_CANCEL);
        }else{
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TIME_OFF_SET);
        }
    }

    /**
     * EventBus calls this on the main thread for each PlayResult; the label is refreshed only
     * while a positive deadline is still in the future.
     */
    public void onEventMainThread(PlayResult event) {
        long closeTime = getCloseTime();
        if(System.currentTimeMillis() < closeTime&& closeTime>0){
            closeTimeText = formatRemaining(closeTime);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only changes the stored kind; after this getCloseTime returns 0 and isTimeOffActive returns
     * false, even though the stored deadline is kept.
     */
    public static void closeApp(){
        SettingsUtils.setIntPref(AppConfig.getApplication(), CLOSE_KIND_KEY , CLOSED_KIND);
    }

    /**
     * Returns 0 while the stored kind is CLOSED_KIND, otherwise the stored deadline in epoch
     * milliseconds.
     */
    public static long getCloseTime(){
        if(SettingsUtils.getIntPref(AppConfig.getApplication(), CLOSE_KIND_KEY)==CLOSED_KIND){
            return 0;
        }else {
           return  SettingsUtils.getLongPref(AppConfig.getApplication(), CLOSE_APP_KEY);
        }
    }

    public static boolean isTimeOffActive(){
        // True while now is at or before the deadline; a deadline of 0 always gives false.
        return (System.currentTimeMillis() <= getCloseTime());
    }

    /**
     * Splits the time left into hours, minutes and seconds using whole seconds. For example,
     * 3,725,000 ms gives 3725 s, which is 1 hour with 125 s left, then 2 minutes and 5 seconds;
     * each part goes through StringUtils.addPrefixZero. A deadline in the past gives negative
     * parts.
     */
    public static String formatRemaining(long nextTime) {
        long curTime = System.currentTimeMillis();
        long nextDuration = (nextTime - curTime) / 1000;

        int hours = (int) (nextDuration / 3600);
        long left = nextDuration % 3600;

        int minutes = (int) (left / 60);
        left = left % 60;

        int seconds = (int) (left % 60);

        String result = StringUtils.addPrefixZero(hours)
                + ":" + StringUtils.addPrefixZero(minutes)
                + ":" + StringUtils.addPrefixZero(seconds);

        return result;
    }
}
