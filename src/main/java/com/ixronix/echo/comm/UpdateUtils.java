package com.ixronix.echo.comm;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.ResponseListener;

import de.greenrobot.event.EventBus;

/**
 * Asks the server for the newest app version. The listener hears the answer; a version newer than
 * this build is also posted on the event bus (WSUpdate.MUpdateVersion), where the screens that
 * show a "new version" mark pick it up.
 */
public class UpdateUtils {

    public interface IUpdateCheck {
        /**
         * @param version the server's newest version, null when the check failed
         */
        void onCheck(WSUpdate.MUpdateVersion version);
    }

    private final Activity mActivity;
    private IUpdateCheck mUpdateCheck;

    public UpdateUtils(Activity activity) {
        mActivity = activity;
    }

    public void setUpdateCheck(IUpdateCheck updateCheck) {
        mUpdateCheck = updateCheck;
    }

    public void check() {
        new WSUpdate.SystemApi().update(new ResponseListener<WSUpdate.RespUpdateVersion>() {
            @Override
            public void deliverResponse(WSUpdate.RespUpdateVersion response) {
                WSUpdate.MUpdateVersion version = response == null ? null : response.getResult();
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (mUpdateCheck != null) {
                    mUpdateCheck.onCheck(version);
                }
                if (version != null && version.versions > APPConfig.getVersionCode()) {
                    EventBus.getDefault().post(version);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mUpdateCheck != null && mActivity != null && !mActivity.isFinishing()) {
                    mUpdateCheck.onCheck(null);
                }
            }
        });
    }
}
