/*
 * Turns failed requests into user-facing reactions based on the code inside their BaseError.
 * handle accepts a VolleyError or an ApiException, pulls out the BaseError and passes it to
 * handleBaseError. For plain codes that method shows a message dialog; for 10403 it schedules the
 * expired-login prompt; for 10401 it clears user data and logs out. A static expiredHandling flag
 * and one shared ExpiredLoginTask are common to every handler instance, so a second 10403 does not
 * schedule another prompt while one is pending or visible. ExpiredLoginTask.reset clears both, and
 * dismissAlerts and isDialogShowing read the task's dialog.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.VolleyErrors;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.ResultCodes;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.ResultHandler;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.common.res.R;
import com.ixronix.echo.GuestViewTag;
import com.ixronix.echo.data.api2.ApiClient;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginErrorHandler extends ResultHandler {
    /**
     * Raised before the prompt task is posted and cleared by reset or right after the dialog is
     * shown; while raised, further 10403 errors schedule nothing.
     */
    private static boolean expiredHandling; // 重新登录提示处理中

    /**
     * One instance serves every handler, so its message field is overwritten on each schedule and
     * the same Runnable object is reposted.
     */
    private static ExpiredLoginTask expiredTask = new ExpiredLoginTask();

    /**
     * Dismisses the expired-login dialog if there is one, then any SweetAlertDialog stored as the error's tag.
     * A null error skips only the second step.
     */
    public static void dismissAlerts(BaseResponse.BaseError error) {
        ExpiredLoginTask task = getExpiredTask();
        if (task != null) {
            SweetAlertDialog dialog = task.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            if (error != null) {
                final Object tag = error.getTag();
                if (tag instanceof SweetAlertDialog) {
                    ((SweetAlertDialog) tag).dismiss();
                }
            }
        }
    }

    @Override
    public void handle(Object e) {
        // Objects of any other type are ignored.
        if (e instanceof VolleyError) {
            handleVolleyError((VolleyError) e);
        } else if (e instanceof ApiException) {
            handleNetError((ApiException) e);
        }
    }

    private void handleVolleyError(VolleyError e) {
        // A VolleyError that carries no BaseError gets no reaction at all.
        if (e != null && VolleyErrors.baseError(e) != null) {
            final BaseResponse.BaseError error = VolleyErrors.baseError(e);
            handleBaseError(error);
        }
    }

    private void handleNetError(ApiException e) {
        if (e == null) return;
        if (e.getError() != null) {
            handleBaseError(e.getError());
        }
    }

    private void handleBaseError(BaseResponse.BaseError error) {
        // Fetched once here because the 10403, 200 and 10401 branches all act on it.
        final GuestViewTag viewTag = APPConfig.getObject(GuestViewTag.class);
        final String message = error.getMessage();
        final int code = error.getCode();
        // Plain codes show the server message unless it mentions /player/mark or the request URL
        // contains /user/share.
        if (ResultCodes.isPlainCode(code)) {
            if (message != null && !message.contains("/player/mark")
                    && !error.getUrl().contains("/user/share")) {
                // Creation is posted with zero delay, so it runs later rather than inline; the
                // dialog is kept as the error's tag so dismissAlerts can close it.
                APPConfig.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        error.setTag(MessageUtil.createDialog(message, 1));
                    }
                }, 0);
            }
        } else {
            // The prompt is scheduled only when no expired dialog is visible and none is pending;
            // otherwise the error is dropped.
            if (error.getCode() == 10403) {
                if (!isDialogShowing() && !expiredHandling) {
                    viewTag.clearUserData();
                    showExpiredMessage(error.getMessage());
                }
                return;
            }
            // A non-plain 200 shows the message, and dismissing that dialog switches the app back
            // to guest mode.
            if (error.getCode() == 200) {
                error.setTag(MessageUtil.createDialog(message, 0, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        viewTag.resetGuest();
                    }
                }));
            }
        }

        // This check runs whatever branch ran above. Logout happens when no prompt is visible, or
        // when one is still pending; it is skipped only while a shown prompt is on screen.
        // Exceptions from logout are swallowed.
        if (error.getCode() == 10401) {
            if (!isDialogShowing() || expiredHandling) {
                try {
                    viewTag.clearUserData();
                    viewTag.logout();
                } catch (Exception e) {
                }
            }
        }
    }

    private void showExpiredMessage(String message) {
        // The flag is set before posting, so another 10403 arriving within the 2000 ms delay finds
        // it raised and is ignored.
        expiredHandling = true;
        expiredTask.message = message;
        APPConfig.postDelayed(expiredTask, 2000);
    }

    /**
     * Runs on the posted callback. With no tracked activities it shows a toast and logs out
     * directly; otherwise it builds a non-cancelable dialog on the newest activity with exit and
     * renew-login buttons.
     */
    public static class ExpiredLoginTask implements Runnable {
        private SweetAlertDialog dialog;
        public String message;

        @Override
        public void run() {
            final Context app = AppProxy.getApp();
            final GuestViewTag guestViewTag = APPConfig.getObject(GuestViewTag.class);
            try {
                List<WeakReference<Activity>> list = APPConfig.getActivityList();

                // With no activity to host a dialog, a message that contains the API base URL is
                // replaced by one of two string resources chosen by network availability.
                if (CollectionUtils.isEmpty(list)) {
                    if (message != null && message.contains(ApiClient.getBaseUrl())) {
                        if (NetworkUtils.isNetworkAvailable(app)) {
                            message =
                                    app.getResources().getString(R.string.network_connection_msg);
                            Logs.e("network_connection_msg:message");
                        } else {
                            message =
                                    app.getResources().getString(R.string.error_server_or_net);
                        }
                    }
                    ToastUtils.show(AppProxy.getApp(), message);
                    guestViewTag.clearUserData();
                    guestViewTag.logout();
                    reset();
                    return;
                }

                // The last list entry is taken as the current activity; its weak reference may
                // already be cleared.
                Activity activity = list.get(list.size() - 1).get();

                // reset here lets a later 10403 schedule the prompt again.
                if (activity == null || activity.isFinishing()) {
                    reset();
                    return;
                }

                dialog = new SweetAlertDialog(activity);
                dialog.setTitleText(app.getString(R.string.common_reminder));
                dialog.setContentText(message);

                dialog.setCancelText(app.getString(R.string.exit));
                dialog.setConfirmText(app.getString(R.string.login_renew));
                // Starts a login through guestViewTag. On success it toasts, resets, dismisses and
                // calls onLoginComplete; on failure it only resets. The dialog is also dismissed
                // right after the login starts.
                final SweetAlertDialog.OnSweetClickListener o = new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        if (guestViewTag != null) {
                            guestViewTag.login(activity, new ResponseListener() {

                                @Override
                                public void deliverResponse(BaseResponse response) {
                                    ToastUtils.show(activity, R.string.success_login);
                                    reset();
                                    sweetAlertDialog.dismiss();
                                    if (guestViewTag != null) {
                                        guestViewTag.onLoginComplete();
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    reset();
                                }
                            });
                        }
                        sweetAlertDialog.dismiss();
                    }


                };
                // Exit dismisses the dialog, sets guest status 200 and resets.
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (guestViewTag != null) {
                            guestViewTag.setStatus(200);
                        }
                        reset();

                    }
                });
                dialog.setConfirmClickListener(o);
                // Every dismissal resets the shared state, so the flag is cleared even before a
                // login callback arrives.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        reset();
                    }
                });
                // Neither back presses nor outside touches close it; the user must pick one of the
                // two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                // Once the dialog is visible, isDialogShowing takes over from the flag in blocking
                // further prompts.
                expiredHandling = false;
            } catch (Throwable e) {
                reset();
                e.printStackTrace();
            }

        }

        private void reset() {
            dialog = null;
            expiredHandling = false;
        }

        public SweetAlertDialog getDialog() {
            return dialog;
        }

    }

    /**
     * True only when the shared dialog exists, is showing, and the activity behind its context is
     * not finishing. If the context casts fail, isActivityShowing stays false and the result
     * depends on isShowing alone.
     */
    public static boolean isDialogShowing() {
        boolean isShowing = expiredTask != null && expiredTask.dialog != null
                && expiredTask.dialog.isShowing();
        boolean isActivityShowing = false;
        try {

            if (expiredTask.dialog != null) {
                ContextWrapper wrapper = (ContextWrapper) expiredTask.dialog.getContext();
                Activity activity = (Activity) wrapper.getBaseContext();
                isActivityShowing = activity.isFinishing();
            }
        } catch (Exception e) {
        }

        return isShowing && !isActivityShowing;
    }



    public static ExpiredLoginTask getExpiredTask() {
        return expiredTask;
    }


}
