/*
 * Builds the account settings screen: initView looks up the rows, wires the preference toggles
 * (Wi-Fi download, auto-save, alarm cancel) and picks the overseas or domestic arrangement, then
 * initListener attaches click handlers and requests the recommended-app list, whose response
 * reaches the horizontal list through setAppData and CommendAppAdapter. The cache size is measured
 * again on every onResume through the primary TaskCallback of mConnectionUtils, while getLength
 * posts a scanning label through the fragment handler. Clearing the cache runs on the secondary
 * TaskCallback and then measures again. The isLoadCacheLength flag stops a second measurement from
 * starting while one is pending. Real-name auth status is rendered from a held value or fetched,
 * and event-bus events are passed on to the auth holder.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.system.MCommendApp;
import com.ixronix.echo.data.model2.system.RespCommendApp;
import com.ixronix.echo.data.model2.user.MAuthInfo;
import com.ixronix.echo.manager.CommentCountManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.setting.EchoChangePhoneActivity;
import com.ixronix.echo.ui2.setting.EchoFeedSettingActivity;
import com.ixronix.echo.ui2.setting.RealNameAuthInfoFragment;
import com.ixronix.echo.ui2.setting.holder.RealNameAuthHolder;
import com.ixronix.echo.ui2.version.EchoVersionHistoryActivity;
import com.ixronix.echo.utils.AutoSaveMvPrefs;
import com.ixronix.echo.utils.VoiceAlarmUtils;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.AbsListAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.task.TaskCallback;
import com.garvobex.widget.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

public class EchoSettingFragment extends EchoBaseFragment {
    TextView                     mBindAccountTv;
    TextView mChangePwdTv;
    TextView mCacheTv;
    TextView mDebugTv;
    TextView mSoundTv;
    View                         mExitBtn;
    /**
     * Message what-code shared by three places: getLength posts the scanning label with it,
     * message() shows that label, and the measuring callback removes still-queued ones so a late
     * scanning label cannot overwrite the computed size.
     */
    private static final int CACHE_LENGTH = 1122;
    private View.OnClickListener mBindAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EchoBindAccountActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener mChangePwdListener   = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EchoChangePwdActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Opens LanguageFragment inside the generic fragment container activity rather than a
     * dedicated activity.
     */
    private View.OnClickListener mLanListener         = v -> EchoFragmentContainerActivity.open(getActivity(), LanguageFragment.class);
    private View.OnClickListener mCacheListener       = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            SweetAlertDialog sd = new SweetAlertDialog(getActivity());
            // Confirm calls clearCache, which shows its own progress, and then dismisses the
            // dialog; cancel only dismisses and leaves the files alone.
            sd.setTitleText(sd.getContext().getString(R.string.setting_clear_cache)).setContentText(sd.getContext().getString(R.string.ensure_sound_and_img_buffer)).setCancelText(sd.getContext().getString(R.string.profile_sheet_delete_cancel)).setConfirmText(sd.getContext().getString(R.string.common_ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    clearCache();
                    dialog.dismiss();
                }
            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    };
    private TextView             mNetworkTv;
    private TextView             mAlarmTv;
    private TextView mLanSelected;
    private View.OnClickListener mSoundListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener mDebugListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        }
    };
    private TextView             setting_notice;
    private TextView            mFeedSettingV;
    private TextView mSettingProblem;
    private TextView mSettingVersion;
    private TextView  mChangePhoneTv;

    HorizontalListView horizontalListView;

    CommendAppAdapter mAdapter;
    /**
     * Number of recommended apps, read directly by CommendAppAdapter.getCount; it stays 0 until
     * setAppData runs, so the list has no rows before the response arrives.
     */
    public int         mCommendAppCount = 0;
    /**
     * 是否正在计算缓存大小，避免重复计算。
     */
    boolean isLoadCacheLength;

    private View mRlMulLan;
    private TextView mSettingVipTv;
    private TextView mSettingBuyVipTv;
    private RelativeLayout mSettingFeedbackTv;
    private TextView mAboutTv;
    private Switch mAutoSaveMvSwitch;
    private TextView mSettingVipTitleTv;
    private TextView mSettingMore;
    private RelativeLayout mAutoSaveMvLayout;
    private RealNameAuthHolder mAuthHolder;
    private View mFeedBackRedPoint;

    @Override
    protected String topTitle() {
        return getString(R.string.setting_title);
    }

    @Override
    protected int contentLayoutRes() {
        return LanguageManager.isOverseasApp()
               ? R.layout.echo_fragment_oversea_setting
               : R.layout.echo_fragment_setting;
    }

    /**
     * Last recommended-app response, read by getApp; while it is null, getApp hits its catch and
     * returns null.
     */
    protected RespCommendApp resp;

    @Override
    public void initView() {
        super.initView();
        mExitBtn = mContentView.findViewById(R.id.exit);
        mBindAccountTv = (TextView)mContentView.findViewById(R.id.setting_bind_account_tv);
        mChangePwdTv = (TextView)mContentView.findViewById(R.id.setting_change_pwd_tv);
        horizontalListView = (HorizontalListView)mContentView.findViewById(R.id.app_listview);
        mCacheTv = (TextView)mContentView.findViewById(R.id.setting_cache_tv);
        mRlMulLan = mContentView.findViewById(R.id.rl_setting_sw_language);
        mLanSelected = (TextView)mContentView.findViewById(R.id.language_selected);
        mSoundTv = (TextView)mContentView.findViewById(R.id.setting_sound_tv);
        mDebugTv = (TextView)mContentView.findViewById(R.id.debug);
        mNetworkTv = (TextView)mContentView.findViewById(R.id.network_type);

        mAlarmTv = (TextView)mContentView.findViewById(R.id.echo_alarm);

        setting_notice = (TextView)mContentView.findViewById(R.id.setting_notice);
        mFeedSettingV = (TextView)findViewById(R.id.setting_feed_setting_v);
        mSettingVipTv = (TextView)mContentView.findViewById(R.id.setting_vip_tv);
        mSettingBuyVipTv = (TextView)mContentView.findViewById(R.id.setting_buy_vip_tv);
        mSettingFeedbackTv = (RelativeLayout)mContentView.findViewById(R.id.setting_feedback_tv);
        mAboutTv = (TextView)mContentView.findViewById(R.id.about);
        mSettingVipTitleTv = (TextView)mContentView.findViewById(R.id.setting_vip_title_tv);
        mSettingMore = (TextView)mContentView.findViewById(R.id.setting_more_tv);
        mChangePhoneTv = (TextView)mContentView.findViewById(R.id.v_change_phone);
        mSettingVersion = (TextView)mContentView.findViewById(R.id.setting_version);
        mSettingProblem = (TextView)mContentView.findViewById(R.id.setting_problem);
        mAutoSaveMvLayout = (RelativeLayout) mContentView.findViewById(R.id.auto_save_mv_layout);
        mFeedBackRedPoint = mContentView.findViewById(R.id.setting_feedback_red_point);

        // The language row is shown for both the overseas and domestic layouts.
        mRlMulLan.setVisibility(View.VISIBLE);

        // The adapter does not hold its own data; its count and items come from this fragment's
        // mCommendAppCount and getApp.
        mAdapter = new CommendAppAdapter(this);
        horizontalListView.setAdapter(mAdapter);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
        // The debug row is hidden in every case.
        mDebugTv.setVisibility(View.GONE);
        mAlarmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm cancels the voice alarm and then calls setAlarmInfo, which hides this
                // row once VoiceAlarmUtils reports no alarm set; cancel changes nothing.
                new SweetAlertDialog(getActivity()).setTitleText(getString(R.string.alarm_title)).setContentText(getString(R.string
                        .close_alarm)).setConfirmText(getString(R.string.common_ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        VoiceAlarmUtils.cancelAlarm();
                        dialog.dismiss();
                        setAlarmInfo();
                    }
                }).setCancelText(getString(R.string.profile_sheet_delete_cancel)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        mNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag, inverts it, stores it and refreshes the label, so each
                // tap flips it: stored true becomes false and the row then shows the all-network
                // text.
                boolean wifi = EchoUtils.isWifiDownloadAllowed();
                wifi = !wifi;

                EchoUtils.setWifiDownloadOnly(wifi);

                setNetworkText();
            }
        });

        // Initial labels reflect the stored network flag and alarm state before any tap.
        setNetworkText();
        setAlarmInfo();

        mLanSelected.setText(LanguageManager.getInstance().getAppRes().name);
        mAutoSaveMvSwitch = (Switch) findViewById(R.id.auto_save_mv_switch);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        mAutoSaveMvSwitch.setChecked(AutoSaveMvPrefs.isAutoSave());
        mAutoSaveMvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AutoSaveMvPrefs.setAutoSave(isChecked);

            }
        });
        // change2Abroad reshapes the rows for the overseas build; the real-name auth block is only
        // set up for the domestic build.
        change2Abroad();
        if (!LanguageManager.isOverseasApp()) initRealNameAuth();
    }

    /**
     * A held MAuthInfo is rendered as authenticated without checking its status; a fetched one
     * goes to renderAuth only when status is 1, and anything else, including null, goes to
     * renderUnAuth.
     */
    private void initRealNameAuth() {
        MAuthInfo info = RealNameAuthHolder.getInfo();
        if (info != null) {
            renderAuth(info);
        } else {
            RealNameAuthHolder.fetchAuthInfo(info1 -> {
                // The fetch answers asynchronously, so after the fragment is destroyed the result
                // is dropped instead of touching its views.
                if (isDestroy()) return;
                if (info1 != null && info1.status == 1) {
                    renderAuth(info1);
                } else {
                    renderUnAuth(info1);
                }
            });
        }
    }

    /**
     * Shows the authenticated row; a click opens the details page with the info captured here, not
     * a later value.
     */
    private void renderAuth(final MAuthInfo info) {
        View view = findViewById(R.id.l_had_auth);
        view.setVisibility(View.VISIBLE);

        // Throttled so that rapid repeated taps do not open several detail pages.
        view.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                RealNameAuthInfoFragment.open(getActivity(), info);
            }
        });
    }

    /**
     * Builds a RealNameAuthHolder in the container and keeps it in mAuthHolder so
     * onEventMainThread can reach it; old children are removed first so repeated calls never stack
     * two holders.
     */
    private void renderUnAuth(final MAuthInfo info) {
        FrameLayout l_real_name_auth = (FrameLayout) findViewById(R.id.l_real_name_auth);
        l_real_name_auth.setVisibility(View.VISIBLE);
        if (l_real_name_auth.getChildCount() > 0) {
            l_real_name_auth.removeAllViews();
        }
        mAuthHolder = new RealNameAuthHolder(l_real_name_auth);
        mAuthHolder.onAttach(this);
        mAuthHolder.setData(info);
        l_real_name_auth.addView(mAuthHolder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Events only matter to the unauthenticated holder; until renderUnAuth has run they are
     * ignored.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event == null) return;
        if (mAuthHolder != null) {
            mAuthHolder.onEvent(event);
        }
    }

    /**
     * The alarm row is visible only while an alarm is set, labelled with its time string.
     */
    private void setAlarmInfo() {
        if (VoiceAlarmUtils.isAlarmSet()) {
            mAlarmTv.setVisibility(View.VISIBLE);
            mAlarmTv.setText(getString(R.string.echo_alarm, VoiceAlarmUtils.getTimeString()));
        } else {
            mAlarmTv.setVisibility(View.GONE);
        }
    }

    /**
     * A stored true shows the Wi-Fi-only label; false shows the all-network label.
     */
    private void setNetworkText() {
        if (EchoUtils.isWifiDownloadAllowed()) {
            mNetworkTv.setText(R.string.wifi_network);
        } else {
            mNetworkTv.setText(R.string.all_network);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from starting the measurement is printed and swallowed so that resuming
        // the screen does not fail.
        try {
            setCacheText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the cache directory through the primary task and writes the formatted size into the
     * cache row.
     */
    private void setCacheText() {
        if (isLoadCacheLength) return;
        isLoadCacheLength = true;

        TaskCallback callback = new TaskCallback() {
            @Override
            public Object executeRequest(int taskId, Object... params) throws Exception {
                // After the directory walk, queued scanning labels are dropped so they cannot
                // replace the result that onProgress is about to show.
                CharSequence cs = getCacheText();
                handler.removeMessages(CACHE_LENGTH);
                return cs;
            }

            @Override
            public void onProgress(int progress, Object... params) {
                // The callback reads the computed text from params[1] and clears the flag so that
                // the next onResume can measure again.
                mCacheTv.setText((String)params[1]);
                isLoadCacheLength = false;
            }

            @Override
            public void onError(int taskId, String errorMsg) {
                // Clearing the flag on error lets a later onResume retry.
                isLoadCacheLength = false;
            }
        };
        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(callback);
            mConnectionUtils.sendPrimary(0);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mAboutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EchoAboutActivity.class));
            }
        });
        mBindAccountTv.setOnClickListener(mBindAccountListener);
        mChangePwdTv.setOnClickListener(mChangePwdListener);
        mCacheTv.setOnClickListener(mCacheListener);
        mRlMulLan.setOnClickListener(mLanListener);
        mSoundTv.setOnClickListener(mSoundListener);
        mDebugTv.setOnClickListener(mDebugListener);

        // These rows share the fragment-level onClick, which dispatches on view id.
        setting_notice.setOnClickListener(this);
        mFeedSettingV.setOnClickListener(this);
        mSettingFeedbackTv.setOnClickListener(this);
        mSettingVipTv.setOnClickListener(this);
        mSettingBuyVipTv.setOnClickListener(this);
        mChangePhoneTv.setOnClickListener(this);
        mSettingVersion.setOnClickListener(this);
        mSettingProblem.setOnClickListener(this);
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                loginOut();

            }
        });
        // The recommended-app request is sent once the listeners are in place.
        getCommendApp();
    }

    /**
     * Stores the response, derives the count from its data list (null counts as 0) and hides the
     * list when it is empty; for example three apps make it visible with three rows.
     * notifyDataSetChanged makes the adapter read the new count.
     */
    protected void setAppData(RespCommendApp resp) {
        this.resp = resp;
        mCommendAppCount = resp.getResult().getData() == null ? 0 : resp.getResult().getData().size();
        if (mCommendAppCount == 0) {
            horizontalListView.setVisibility(View.GONE);
        } else {
            horizontalListView.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the top-level entries of the cache directory whose full path contains none of
     * offline, cover, bell or draft, then clears the image loader's disk and memory caches. On
     * completion the progress is hidden and the size is measured again; on error the message is
     * toasted and the progress hidden.
     */
    private void clearCache() {
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(int taskId, String errorMsg) {
                ToastUtils.showToast(getApplicationContext(), errorMsg);
                hideProgress();
            }

            @Override
            public void onProgress(int progress, Object... params) {
                hideProgress();
                setCacheText();

            }

            @Override
            public Object executeRequest(int taskId, Object... params) throws Exception {
                File mFile = new File(FilePathManager.getFilepath());
                if (mFile.exists() && mFile.listFiles() != null) {

                    for (File file : mFile.listFiles()) {

                        // The match runs on the whole path string, not only the file name, so a
                        // parent directory whose path contained one of these words would protect
                        // every entry.
                        if (file != null && !file.toString().contains("offline") && !file.toString().contains("cover")
                            && !file.toString().contains("bell") && !file.toString().contains("draft")) {
                            FileHelper.deleteFile(file.toString());

                        }

                    }
                }

                ImageLoader.getInstance().clearDiskCache();

                ImageLoader.getInstance().clearMemoryCache();
                return null;
            }
        };
        // Progress is shown before the task is sent; onProgress or onError hides it.
        showProgress(R.string.delete_ing);
        if (mConnectionUtils != null) {
            mConnectionUtils.setSecondary(callback);
            mConnectionUtils.sendSecondary(0);
        }
    }

    /**
     * Sums bytes under the cache directory, converts to megabytes with up to two decimals and
     * appends "M)"; 5,452,595 bytes gives 5.2. A size that formats as 0, such as 1,000 bytes,
     * yields "0M)", and the "(0M)" replace removes it whenever the label text ends with an opening
     * parenthesis.
     */
    protected CharSequence getCacheText() {
        // Start time is kept only to log how long the measurement took.
        final long st = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer();

        long sumSize = getLength(new File(FilePathManager.getFilepath()));

        DecimalFormat df = new DecimalFormat("#.##");

        String cache = sb.append(getString(R.string.clear_buffer)).append(df.format((double)sumSize / (1024 * 1024)))
                         .append("M").append(")").toString().replace("(0M)", "");
        Logs.d("getcachetext=" + cache + " time=" + (System.currentTimeMillis() - st));
        return cache;
    }


    /**
     * 获取 path 路径下文件的大小
     *
     * @param path
     *            路径 DIRECTORY
     * @return 大小，单位为b
     */
    private long getLength(final File path) {
        // Recursively totals file lengths, skipping paths that contain offline, cover or bell;
        // unlike clearCache, entries containing draft are counted. A non-directory path or an
        // unreadable listing gives 0, and an exception inside one subtree returns 0 for that
        // subtree only, since the recursive call catches it itself.
        long total = 0;
        try {
            // A scanning message is posted on every call, including each recursive call for a
            // subdirectory.
            Message msg = Message.obtain();
            msg.obj = getString(R.string.scanning);
            msg.what = CACHE_LENGTH;
            handler.sendMessage(msg);

            if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (null != files) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (!file.toString().contains("offline") && !file.toString().contains("cover")
                            && !file.toString().contains("bell")) {
                            if (file.isDirectory()) {
                                total += getLength(file);
                            } else {
                                total += file.length();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return total;
    }

    @Override
    public void message(Message msg) {
        super.message(msg);
        // Shows the scanning label posted by getLength; other message codes are left to the base
        // class.
        if (msg.what == CACHE_LENGTH) {
            mCacheTv.setText((CharSequence)msg.obj);
        }
    }

    public void getCommendApp() {
        // On success the response goes to setAppData; errors are ignored, so the list keeps
        // whatever state it already had.
        new SystemApi(mVolleyTag).getCommendAppList(new ResponseListener<RespCommendApp>() {
            @Override
            public void deliverResponse(RespCommendApp resp) {

                setAppData(resp);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, 1, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds ButterKnife fields to the view created by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ViewUtils.lockView(v, 200);
        // Ids not listed here are left to super.onClick.
        switch (v.getId()) {
            case R.id.setting_vip_tv:
            case R.id.setting_buy_vip_tv:
                startActivity(new Intent(getActivity(), EchoVipManagerActivity.class));
                break;
            case R.id.setting_feed_setting_v:
                showActivity(EchoFeedSettingActivity.class);
                break;
            case R.id.setting_notice:// 通知设置
                startActivity(new Intent(getActivity(), EchoNoticeSettingActivity.class));
                break;
            case R.id.setting_feedback_tv:// 意见反馈
                KefuChatLauncher.openKefuChat(getActivity());
                break;
            case R.id.setting_version:
                startActivity(new Intent(getActivity(), EchoVersionHistoryActivity.class));
                break;
            case R.id.setting_problem:
                // Opens the FAQ page in the in-app web view, titled with the FAQ string.
                EchoWebviewActivity.open(getActivity(),getString(R.string.profile_faq),"https://www.music-site.example/index/faq");
                break;
            case R.id.v_change_phone:// 修改手机号
                showActivity(EchoChangePhoneActivity.class);
                break;
        }
    }

    /**
     * Any failure, such as a null response or an index past the end of the list, is printed and
     * yields null, which makes getView leave that row unbound.
     */
    public MCommendApp getApp(int i) {
        try {
            return resp.getResult().getData().get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void change2Abroad() {
        super.change2Abroad();
        if (LanguageManager.isOverseasApp()) {//隐藏不显示的布局
            hideLayout();
            setLayout(mCacheTv);
            setLayout(mChangePhoneTv);
        }
    }

    private void setLayout(TextView view) {
        // The cast requires both rows to sit directly in a LinearLayout; the top margin is set to
        // whatever AppConfig.getMode() returns.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.topMargin = AppConfig.getMode();
        view.setLayoutParams(layoutParams);
    }

    private void hideLayout() {
        mSettingFeedbackTv.setVisibility(View.GONE);
        mSettingMore.setVisibility(View.GONE);
        mSettingVipTitleTv.setVisibility(View.GONE);
        mSettingVipTv.setVisibility(View.GONE);
        mNetworkTv.setVisibility(View.GONE);
        mSettingVersion.setVisibility(View.GONE);
        mAutoSaveMvLayout.setVisibility(View.GONE);
    }

    /**
     * The red dot beside feedback follows CommentCountManager.isDirty().
     */
    private void setFeedBackRedPoint() {
        if (CommentCountManager.isDirty()) {
            mFeedBackRedPoint.setVisibility(View.VISIBLE);
        } else {
            mFeedBackRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the horizontal list of recommended apps; the count comes from mCommendAppCount
     * and each row's data from getApp.
     */
    class CommendAppAdapter extends AbsListAdapter {

        public CommendAppAdapter(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public int getCount() {
            return mCommendAppCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View parent, ViewGroup root) {
            // A new row view is inflated on every call; the view passed in for reuse is ignored.
            View view = inflateView(R.layout.item_app_re, null);
            ImageView head = (ImageView)view.findViewById(R.id.head);
            TextView name = (TextView)view.findViewById(R.id.name);
            final MCommendApp app = getApp(position);
            if (app != null) {
                loadImage(app.pic, head, R.drawable.pic_default_200_200);
                name.setText(app.name);

                // The app is stored as the tag so the click handler reads it from the tapped view;
                // a missing or empty download_url makes the click do nothing, otherwise the URL
                // opens with ACTION_VIEW.
                head.setTag(app);
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MCommendApp mCommendApp = (MCommendApp)v.getTag();
                        if (mCommendApp != null && !TextUtils.isEmpty(mCommendApp.download_url)) {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mCommendApp.download_url));
                            getActivity().startActivity(it);
                        }
                    }
                });
            }
            return view;
        }
    }
}
