/*
 * Settings screen with six feed switches, each tied to a numbered setting type. On open, the
 * switches are first set from a comma-separated string in preferences and then from the server's
 * answer. A user toggle posts that one type to the server, and the reply or an error decides the
 * switch's final state. Changes are marked in mIsSettingsChange and written back to preferences in
 * onPause. Changes made in code detach the listener, so they send no request.
 */
package com.ixronix.echo.ui2.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.RespInt;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.feed.MFeedSetting;
import com.ixronix.echo.data.model2.feed.RespFeedSetting;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

public class EchoFeedSettingActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoFeedSettingFragment();
    }

    public static class EchoFeedSettingFragment extends EchoBaseFragment {

        /**
         * Preference key for the cached string of six 0/1 values, e.g. "1,0,1,1,1,1".
         */
        private static final String PREFS = "FEED_SETTINGS";
        /**
         * Number of switches and setting types; the arrays here and the server fields type_1 to
         * type_6 all use this length.
         */
        private static final int COUNT = 6;

        private Switch[] mSwitches;

        private CompoundButton.OnCheckedChangeListener mSwitchChangeListener;
        /**
         * Debounce flag: toggles in the 300 ms after a handled toggle still flip the switch but
         * send no request.
         */
        private boolean mEnable = true;

        /**
         * Set when a switch differs from what was last saved, so onPause knows to write
         * preferences.
         */
        private boolean mIsSettingsChange = false;
        private FeedApi mApi;

        @Override
        protected int contentLayoutRes() {
            return R.layout.activity_feed_setting;
        }

        @Override
        public void initView() {
            super.initView();
            setTitle(R.string.feed_setting_title);
            mSwitchChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!mEnable) {
                        return;
                    }
                    mEnable = false;
                    buttonView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEnable = true;
                        }
                    }, 300);
                    // The tag is the 1-based type, which update uses both as the server's type
                    // and, minus one, as the index into mSwitches.
                    int type = (Integer) buttonView.getTag();
                    update(type);
                    mIsSettingsChange = true;
                }
            };
            mSwitches = new Switch[COUNT];

            // Only direct children of mContentView are scanned, in layout order, so the nth Switch
            // becomes type n. The layout must hold COUNT switches at that level, because setData
            // reads every slot.
            int count = mContentView.getChildCount();
            int index = 0;
            for (int i = 0; i < count; ++i) {
                View v = mContentView.getChildAt(i);
                if (v instanceof Switch) {
                    Switch s = (Switch) v;
                    s.setOnCheckedChangeListener(mSwitchChangeListener);
                    // Stored at the index before it is incremented, so mSwitches[i] gets tag i +
                    // 1.
                    mSwitches[index] = s;
                    // the tag holds the 1-based setting type
                    v.setTag(++index);
                }
            }

            // The local cache is applied first so the screen has values before loadData's reply
            // overwrites them.
            setSettingsFromPrefs();
            loadData();
        }

        /**
         * With no stored string, nothing is changed and the switches keep their layout state.
         * Otherwise up to COUNT parsed values are applied, and missing ones stay 0. Example: "1,0"
         * turns type 1 on and types 2 to 6 off. With a single value and no comma, every switch is
         * turned off.
         */
        private void setSettingsFromPrefs() {
            String value = SettingsUtils.getString6(getActivity(), PREFS);
            int[] settings = new int[COUNT];
            if (TextUtils.isEmpty(value)) {
                for (int i = 0; i < COUNT; i++) {
                    settings[i] = 1;
                }
            } else {
                String[] vs = value.split(",");
                if (vs != null && vs.length > 1) {
                    int end = Math.min(vs.length, COUNT);
                    for (int i = 0; i < end; i++) {
                        settings[i] = StringUtils.parseInt(vs[i]);
                    }
                }
                setData(settings, true);
            }
        }

        /**
         * Writes one 0/1 per type, joined by commas, using 1 for any type beyond the array's
         * length.
         */
        private void saveSettingsToPrefs() {
            if (mSwitches == null && mSwitches.length <= 1) {
                return;
            }
            int value = mSwitches[0].isChecked() ? 1 : 0;
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            for (int i = 1; i < COUNT; ++i) {
                value = 1;
                if (mSwitches.length > i) {
                    value = mSwitches[i].isChecked() ? 1 : 0;
                }
                sb.append(',');
                sb.append(value);
            }
            String s = sb.toString();
            SettingsUtils.setStringPref(getActivity(), PREFS, s);
        }

        /**
         * setting true means the values come from the local cache and mark no change. False means
         * server data, which marks a change for each switch that actually flips.
         */
        private void setData(int[] settings, boolean setting) {
            for (int i = 0; i < COUNT; ++i) {
                int value = settings[i];
                boolean ik = value == 1;
                Switch s = mSwitches[i];
                updateStatus(s, ik, setting);
            }
        }

        /**
         * Orders the server fields so index i matches switch type i + 1.
         */
        private int[] parseSetting(MFeedSetting s) {
            return new int[]{s.type_1, s.type_2, s.type_3, s.type_4, s.type_5,
                    s.type_6};
        }

        /**
         * Does nothing when the switch already matches. Otherwise the listener is removed while
         * setting, so the change neither sends a request nor starts the debounce, and is then
         * restored.
         */
        private void updateStatus(Switch s, boolean ik, boolean setting) {
            if (s.isChecked() == ik) {
                return;
            }
            s.setOnCheckedChangeListener(null);
            s.setChecked(ik);
            s.setOnCheckedChangeListener(mSwitchChangeListener);

            if (!setting) {
                mIsSettingsChange = true;
            }
        }

        /**
         * Created on first use with mVolleyTag and reused afterwards.
         */
        public FeedApi getApi() {
            if (mApi == null) {
                mApi = new FeedApi(mVolleyTag);
            }
            return mApi;
        }

        /**
         * Errors are ignored and the cached state stays. A reply with no result changes nothing;
         * otherwise every switch follows the server.
         */
        private void loadData() {
            getApi().getFeedSetting(new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void deliverResponse(BaseResponse response) {
                    handleSetting((RespFeedSetting) response);
                }

                public void handleSetting(RespFeedSetting setting) {
                    if (setting == null || setting.getResult() == null) {
                        return;
                    }
                    int[] settings = parseSetting(setting.getResult());
                    setData(settings, false);
                }
            });
        }

        /**
         * index is the 1-based type, and requested is the state the user just set. On error the
         * switch is turned back to the opposite state. On success it follows the server's value,
         * where 1 means on. Example: turning type 2 on and getting an error sets mSwitches[1] off
         * again. Both paths stop if the fragment is destroyed.
         */
        private void update(final int index) {
            final boolean requested = mSwitches[index - 1].isChecked();
            getApi().updateFeedSetting(new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isDestroy()) {
                        return;
                    }
                    updateStatus(mSwitches[index - 1], !requested, false);
                }

                @Override
                public void deliverResponse(BaseResponse response) {
                    handleResult((RespInt) response);
                }

                public void handleResult(RespInt ri) {
                    if (isDestroy()) {
                        return;
                    }
                    if (ri == null || ri.getResult() == null) {
                        return;
                    }
                    int value = ri.getResult();
                    int i = index - 1;
                    if (i >= 0 && i < COUNT) {
                        boolean ik = value == 1;
                        updateStatus(mSwitches[i], ik, false);
                    }
                }
            }, index);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Saves only when something changed since the last save, then clears the flag.
            if (mIsSettingsChange) {
                saveSettingsToPrefs();
                mIsSettingsChange = false;
            }
        }


    }
}
