/*
 * Binds a view to a live-stream reminder toggle. updateRemind supplies the live id and current
 * state and enables clicks. A click sends the opposite state to the server. Only on success is the
 * local state flipped, a one-time prompt shown and an EchoTvLivingModel posted on the default
 * EventBus, after which the optional callback runs. The local notification field uses "1" for on
 * and "0" for off, while requests send STATE_ON "1" or STATE_OFF "2".
 */
package com.ixronix.echo.manager;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseFragment;
import android.support.v4.app.Fragment;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.functions.Action1;

public class LiveRemindButton implements View.OnClickListener {

    private View view;

    public String tag;

    /**
     * Preference keys that record whether the on prompt and the off prompt have each been shown
     * once; the two are tracked separately.
     */
    private static final String REMIND_KEY = "first_remind";

    private static final String CLEAR_REMIND_KEY = "first_clear_remind";

    private static final String STATE_ON = "1";
    private static final String STATE_OFF = "2";

    private LiveApi api;

    private String liveId;
    private String notification = "0";
    /**
     * Stays false until updateRemind is called, and onClick ignores clicks before then, so liveId
     * is set before any request.
     */
    private boolean subscribed = false;

    private Fragment fragment;

    private Action1<LiveRemindButton> callback;

    public LiveRemindButton(Fragment fragment,View view) {
        this.view = view;
        this.tag = getClass().getName();
        this.fragment = fragment;
        view.setOnClickListener(this);
    }

    /**
     * Also posts the state at once, so listeners and the callback see the initial value.
     */
    public void updateRemind(String notification,String liveId) {
        this.notification = notification;
        this.liveId = liveId;
        this.subscribed = true;

        postRemindEvent();
    }

    private LiveApi getApi() {
        if (api == null) {
            api = new LiveApi(tag);
        }
        return api;
    }

    private void postRemindEvent() {
        EchoTvLivingModel model = new EchoTvLivingModel();
        model.setId(liveId);
        model.setNotification(notification);
        EventBus.getDefault().post(model);

        if(callback!=null){
            // Observable.just(this).subscribe runs the callback synchronously, with this button as
            // its argument.
            Observable.just(this).subscribe(callback);
        }
    }

    /**
     * Only "1" counts as on; null, empty, "0" and any other value count as off.
     */
    public static boolean isRemindOn(String notification) {
        if(TextUtils.isEmpty(notification)){
            return false;
        }
        if ("1".equals(notification)) {
            return true;
        } else if ("0".equals(notification)) {
            return false;
        }
        return false;
    }

    /**
     * Hides the progress bar, flips the local state, shows the matching one-time prompt and posts
     * the new state; showRemindDialog reads the field, so the flip must come first.
     */
    private void toggleRemind() {


        hideProgress();

        if (isRemindOn(getNotification())) {
            setNotification("0");
            showRemindDialog(CLEAR_REMIND_KEY);
        } else {
            setNotification("1");
            showRemindDialog(REMIND_KEY);
        }

        postRemindEvent();

    }

    @Override
    public void onClick(View v) {
        if(!subscribed){
            return;
        }
        if (isRemindOn(this.getNotification())) {
            sendRemindRequest(STATE_OFF);
        } else {
            sendRemindRequest(STATE_ON);
        }
    }

    /**
     * The progress bar stays shown until a response arrives; on error the local state is left
     * unchanged.
     */
    private void sendRemindRequest(final String notification) {
        showProgress();
        getApi().sendLiveNotification(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                // Start from the opposite of the requested state so the flip lands on it.
                LiveRemindButton.this.setNotification(STATE_ON.equals(notification) ? "0" : "1");
                toggleRemind();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                hideProgress();
            }
        }, liveId, notification);
    }

    /**
     * Each prompt shows at most once per key, because the preference is set after the first
     * showing. The on prompt adds the system live_notification_message text; the off prompt has
     * none.
     */
    private void showRemindDialog(String key) {
        if (!SettingsUtils.getBooleanPref(AppConfig.getApplication(), key)) {
            if (isRemindOn(notification)) {
                PromptDialog.show(fragment.getChildFragmentManager(),R.drawable.echo_tv_notification_open, fragment.getString(R.string.echo_tv_remind_success), MSystem.getSystemSetting().getLive_notification_message());
            } else {
                PromptDialog.show(fragment.getChildFragmentManager(),R.drawable.echo_tv_notification_clear, fragment.getString(R.string.echo_tv_remind_has_clear), null);
            }

            SettingsUtils.setBooleanPref(AppConfig.getApplication(), key, true);
        }
    }

    /**
     * Only an EchoBaseFragment shows a progress bar; other fragments are left as they are.
     */
    public void showProgress() {
        if (fragment instanceof EchoBaseFragment) {
            ((EchoBaseFragment) fragment).addProgressBar();
        }
    }

    public void hideProgress() {
        if (fragment instanceof EchoBaseFragment) {
            ((EchoBaseFragment) fragment).hideProgressBar();
        }
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setCallback(Action1 callback){
        this.callback =callback;
    }
}
