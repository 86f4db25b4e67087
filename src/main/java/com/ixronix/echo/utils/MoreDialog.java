/*
 * Shows a list dialog of actions for one voice: copy its share link, report it or open the edit
 * screen when the current user owns it, set an alarm through a time picker, or pick a timer
 * duration. forType chooses the titles, icons and a type, newInstance stores them in the fragment
 * arguments, onCreateView feeds them to the inner OptionAdapter, and onItemClick sends each tap to
 * the handler for that type. The timer end time and the chosen row are kept in shared preferences,
 * so every instance and the static getCloseTime and isTimerActive see the same state. While the
 * view exists, PlayResult events from EventBus refresh the countdown shown beside the selected
 * timer row.
 */
package com.ixronix.echo.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.index.ShareRunOutDialog;
import com.ixronix.echo.ui.record.EditSoundInfoActivity;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * describe: 更多操作弹窗(复制链接/举报/定时关闭)
 */
public class MoreDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Type values are stored under TYPE_KEY; onItemClick, onCreateView and the adapter read them
     * back to pick the click handler, the header and the row styling.
     */
    public static final int TYPE_VIP = 1;
    public static final int TYPE_NORMAL = 2;
    /**
     * 定时关闭
     */
    public static final int TYPE_TIMER = 3;
    /**
     * CLOSE_APP_KEY holds the absolute timer end time in epoch milliseconds, or 0 when no timer
     * runs; CLOSE_KIND_KEY holds the index of the timer row that was picked.
     */
    public static final String CLOSE_APP_KEY = "KEY_CLOSE_APP";
    public static final String CLOSE_KIND_KEY = "KEY_CLOSE_KIND";
    /**
     * Request code for the edit screen; because editSoundInfo starts it through the host activity,
     * the result is delivered to that activity, not to this fragment.
     */
    public static final int REQUEST_EDIT_SOUND = 257;
    public static final String TITLES_KEY = "KEY_MOREDIALOG_TITLES";
    public static final String DRAWABLES_KEY = "KEY_MOREDIALOG_DRAWABLES";
    public static final String TYPE_KEY = "KEY_TYPE";
    /**
     * The voice every action works on; it must be set with setVoice before copyLink, reportVoice,
     * editSoundInfo or the alarm run, since they read voice.id or pass voice on.
     */
    public MVoiceDetails voice;
    protected ListView listView;
    private MoreDialog timeSelectDialog;
    /**
     * 标示是否自定义Item列表,如果不是,会自动加入静态资源内的列表
     */
    private boolean customItems;

    /**
     * Created in onCreateView; setCloseTimer and the PlayResult handler call notifyDataSetChanged
     * on it, so both assume the view has been created.
     */
    private OptionAdapter adapter;

    /**
     * Last countdown string built by updateCountdown; getView appends it to the selected timer
     * row.
     */
    private String timeText;

    /**
     * Packing titles, icons and type into the arguments bundle lets onCreateView and onItemClick
     * read them back after the fragment is recreated.
     */
    private static MoreDialog newInstance(String[] titles, int[] drawables, int type) {
        MoreDialog fragment = new MoreDialog();
        final Bundle bundle = new Bundle();
        bundle.putStringArray(TITLES_KEY, titles);
        bundle.putIntArray(DRAWABLES_KEY, drawables);
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 当调用此方法的时候,需要自定义Adapter
     */
    void enableCustomItems() {
        customItems = true;
    }

    public void setVoice(MVoiceDetails voice) {
        this.voice = voice;
    }

    private void doNothing(){}
    /**
     * The normal two-item list is used for TYPE_NORMAL and for every type in the overseas app, and
     * then carries TYPE_NORMAL so that its rows take the normal click handler.
     * Only non-overseas builds get the VIP or timer lists. The six timer icons line up with the
     * six durations in setCloseTimer.
     */
    public static MoreDialog forType(int type) {
        if (type != TYPE_NORMAL && !LanguageManager.isOverseasApp()) {
            if (type == TYPE_VIP) {
                return newInstance(AppConfig.getApplication().getResources().getStringArray(
                        R.array.more_vip), new int[] {
                        R.drawable.icon_alarm,
                        R.drawable.voice_more_sharelink, R.drawable.voice_more_report
                }, type);
            } else {
                return newInstance(AppConfig.getApplication().getResources().getStringArray(
                        R.array.timer_select), new int[] {
                        R.drawable.voice_more_selected,
                        R.drawable.voice_more_selected, R.drawable.voice_more_selected,
                        R.drawable.voice_more_selected, R.drawable.voice_more_selected,
                        R.drawable.voice_more_selected
                }, type);
            }
        }

        return newInstance(AppConfig.getApplication().getResources().getStringArray(
                R.array.more_normal), new int[] {
                R.drawable.voice_more_sharelink, R.drawable.voice_more_report
        }, TYPE_NORMAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        width = ViewUtils.getWidth();
        height = ViewUtils.getHeight();
        View v = inflater.inflate(R.layout.more_dialog_layout, null);
        listView = (ListView) v.findViewById(R.id.listview);
        adapter = new OptionAdapter(getActivity());
        // With custom items the arguments are not copied in, so the caller has to fill the adapter
        // itself or the list stays empty.
        if (!customItems) {
            adapter.setTitles(getArguments().getStringArray(TITLES_KEY));
            adapter.setDrawables(getArguments().getIntArray(DRAWABLES_KEY));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A stored end time that has already passed is reset to 0, so isTimerActive turns false
        // and no row is shown as selected.
        if (System.currentTimeMillis() > getCloseTime()) {
            SettingsUtils.setLongPref(getActivity(), CLOSE_APP_KEY, 0l);
        }
        // Registration is undone in onDestroy; it routes PlayResult events to onEventMainThread.
        EventBus.getDefault().register(this);
        // A tap on the root view outside the list rows closes the dialog.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // The timer header view is shown only for the timer list and hidden for the VIP and normal
        // lists.
        if(getArguments().getInt(TYPE_KEY)==TYPE_TIMER){
            v.findViewById(R.id.timer_tvp).setVisibility(View.VISIBLE);
        }else{
            v.findViewById(R.id.timer_tvp).setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The timer type is checked first, then VIP; every other type value falls through to the
        // normal handler.
        boolean vip = getArguments().getInt(TYPE_KEY) == TYPE_VIP;
        final int type = getArguments().getInt(TYPE_KEY);
        boolean timeClose = getArguments().getInt(TYPE_KEY) == TYPE_TIMER;
        if (timeClose) {
            setCloseTimer(position);
        } else if (vip) {
            onVipItemClick(position);
        } else {
            onNormalItemClick(position);
        }

    }

    public void onNormalItemClick(int position) {
        // Positions follow the two rows of the normal list; row 1 edits the voice when the user
        // owns it and reports it otherwise, which matches getView relabelling the last row as
        // edit.
        if (position == 0) {
            copyLink();
        } else if (position == 1) {
            if (isOwnVoice()) {
                editSoundInfo();
            } else {
                reportVoice();
            }
        }
    }

    public void onVipItemClick(int position) {
        switch (position) {
            case 0:
                // An expired cached VIP gets the share-run-out dialog instead of the time picker;
                // a missing cache (null) or a current VIP goes on to the picker.
                MVip vip = VipOfflineManager.loadCachedVip();
                if (vip != null && vip.isExpired()) {
                    final ShareRunOutDialog dialog = new ShareRunOutDialog();
                    try {
                        dialog.setVoiceDetails(voice);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    dialog.show(getFragmentManager(), "EchoShareRunOutDialog");
                    break;
                }
                showTimePicker();
                break;

            case 1:
                copyLink();
                break;

            case 2:
                if (isOwnVoice()) {
                    editSoundInfo();
                } else {
                    reportVoice();
                }
                break;
        }
    }

    private void showTimePicker() {
        // The picker opens at the current hour and minute in 24-hour mode.
        final Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // If setAlarm throws, dismissAllowingStateLoss is skipped and the dialog stays
                // open; the exception is only printed.
                try {
                    Logs.d("setalarm time set");
                    VoiceAlarmUtils.setAlarm(hourOfDay, minute, voice);
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        }, hour, minute, true).show();
    }

    private boolean isOwnVoice() {
        // Ownership means the voice's user id equals EchoUtils.getUserKeyPrefix(); a null voice or
        // null user id counts as not owned.
        return voice != null && voice.getUser_id() != null && voice.getUser_id()
                .equals(EchoUtils.getUserKeyPrefix());
    }

    /**
     * 举报
     */
    protected void reportVoice() {
        try {
            // tag comes from the base class and is passed to SoundApi.
            SoundApi api = new SoundApi(tag);
            api.informSound(new ResponseListener<RespVoiceList>() {
                @Override
                public void deliverResponse(RespVoiceList response) {
                    onReportSuccess(response);
                }

                public void onReportSuccess(final RespVoiceList response) {
                   SettingsUtils.showToast(getActivity(), R.string.echo_report_success);
                }

                // Failures are ignored: no toast is shown and the dialog stays open.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, voice.id, "");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void editSoundInfo() {
        Intent intent = new Intent(getActivity(), EditSoundInfoActivity.class);
        intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
        // Launched through the host activity's startActivityForResult with REQUEST_EDIT_SOUND,
        // then this dialog closes.
        getActivity().startActivityForResult(intent, REQUEST_EDIT_SOUND);
        dismissAllowingStateLoss();
    }

    /**
     * 复制链接
     */
    public void copyLink() {
        try {
            // Any exception, including a null voice, is swallowed, and the dialog is dismissed
            // either way.
            final String url = ShareUtils.buildShareUrl(0, voice.id);
            SystemUtils.copy(url, getActivity());
            SettingsUtils.showToast(getActivity(), R.string.echo_deetail_copy);
        } catch (Exception e) {
        }
        dismissAllowingStateLoss();
    }

    private void showTimeSelector() {
        // The timer dialog is built once and reused on later calls.
        if(timeSelectDialog==null){
            timeSelectDialog=forType(TYPE_TIMER);
        }
        timeSelectDialog.show(getFragmentManager(), "time_select");
        // The current dialog closes 300 ms after the timer dialog is shown; the runnable removes
        // itself from APPConfig once it has run.
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                APPConfig.removeRunnable(this);
                dismissAllowingStateLoss();
            }
        }, 300);
    }

    private void setCloseTimer(int position) {
        // Ten minutes is the fallback for any position outside 0 to 5; for example, position 3
        // gives 30 * 60 * 1000 = 1,800,000 ms.
        long time = 10 * 60 * 1000;
        switch (position) {
            case 0:
                time = 0;
                break;
            case 1:
                time = 10 * 60 * 1000;
                break;
            case 2:
                time = 20 * 60 * 1000;
                break;
            case 3:
                time = 30 * 60 * 1000;
                break;
            case 4:
                time = 60 * 60 * 1000;
                break;
            case 5:
                time = 120 * 60 * 1000;
                break;
        }

        // The row index is saved first so that getView, run by notifyDataSetChanged below,
        // highlights this row.
        SettingsUtils.setIntPref(getActivity(), CLOSE_KIND_KEY, position);

        // The end time is stored as an absolute timestamp, so it survives the dialog;
        // System.currentTimeMillis is read again on each of the next lines, so the values can
        // differ by a few milliseconds.
        SettingsUtils.setLongPref(getActivity(), CLOSE_APP_KEY, time + System.currentTimeMillis());
        updateCountdown(time + System.currentTimeMillis());
        adapter.notifyDataSetChanged();
        if (voice != null) {
            // The end time is sent in seconds, not milliseconds.
            PlayMarkApi.markPlayStart(voice.id, (int) ((time + System.currentTimeMillis()) / 1000));
        }

    }

    /**
     * Reads the app-wide preference, so it needs no fragment or activity and is shared by all
     * instances.
     */
    public static long getCloseTime() {
        return SettingsUtils.getLongPref(AppConfig.getApplication(), CLOSE_APP_KEY);
    }

    public static boolean isTimerActive() {
        long closeTime = getCloseTime();
        // Any nonzero value counts as active, even a past one, until onCreateView resets it.
        return 0 != closeTime;
    }

    public boolean isDanmuClosed() {

        return !SettingsUtils.getBooleanPref(AppConfig.getApplication(), "danmu_open");
    }

    public void onEventMainThread(PlayResult playResult) {
        final long closeTime = getCloseTime();

        // The countdown refreshes only while the end time is still ahead, so an expired or cleared
        // timer leaves the last text unchanged.
        if (System.currentTimeMillis() < closeTime && 0 != closeTime) {
            updateCountdown(closeTime);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateCountdown(long milliSeconds_end) {
        // Example: an end time 3,725,000 ms away gives 3725 s, so hour 1, minute 125 / 60 = 2,
        // second 125 % 60 = 5, each part passed through StringUtils.addPrefixZero.
        long time = (milliSeconds_end - System.currentTimeMillis()) / 1000;
        int hour = (int) (time / 3600);
        int minute = (int) (time % 3600 / 60);
        int second = (int) (time % 3600 % 60);
        timeText =
                StringUtils.addPrefixZero(hour) + ":" + StringUtils.addPrefixZero(minute) + ":" + StringUtils.addPrefixZero(second);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public class OptionAdapter extends BaseAdapter {

        /**
         * Starts as an empty array so getCount is 0 before setTitles; drawables stays null until
         * set.
         */
        String[] titles = new String[] {};
        int[] drawables;
        Context context;

        public OptionAdapter(Context context) {
            this.context = context;
        }

        public int[] getDrawables() {
            return drawables;
        }

        public void setDrawables(int[] drawables) {
            this.drawables = drawables;
        }

        public String[] getTitles() {
            return titles;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used; clicks are handled by position in onItemClick.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_more_layout, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv);
            final ImageView img = (ImageView) view.findViewById(R.id.more_iv);
            tv.setText(titles[position]);
            // drawables must be at least as long as titles, or this index fails.
            img.setImageResource(drawables[position]);
            boolean timeClose = getArguments().getInt(TYPE_KEY) == TYPE_TIMER;
            if (timeClose) {
                // Once a timer is set, only the row saved under CLOSE_KIND_KEY gets green text and
                // an icon; with no timer every row is gray with no icon.
                if (getCloseTime() != 0) {
                    if (position == SettingsUtils.getIntPref(getActivity(), CLOSE_KIND_KEY)) {
                        tv.setTextColor(getResources().getColor(R.color.echo_green));
                        img.setImageResource(drawables[position]);
                        // Row 0 shows no countdown because setCloseTimer stores a zero duration
                        // for it.
                        if(position!=0){
                            tv.setText(titles[position]+" (" + timeText + ")");
                        }
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
                        img.setImageResource(0);
                    }
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
                    img.setImageResource(0);
                }
            }
            // For the owner the last row of any list is relabelled as edit, matching the edit
            // branch in the click handlers.
            if(position == getCount() - 1 && isOwnVoice()) {
                tv.setText(R.string.player_edit);
                img.setImageResource(R.drawable.edit_paint);
            }
            return view;
        }
    }
}
