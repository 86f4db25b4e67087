/*
 * Keeps one instance that opens the VIP payment page in a web dialog and re-fetches the user info
 * when the dialog is dismissed.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.music.login.UserInfoManager;
import com.baidu.music.util.WebviewDialog;

public class PayManager extends BaseManager {
    private static volatile PayManager instance;

    private PayManager(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Double-checked creation on the volatile field; once the instance exists, later context
     * arguments are ignored.
     */
    public static PayManager getPayManagerInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager(context);
            }
        }
        return instance;
    }

    public void showVipPayPage(final Context context) {
        WebviewDialog webviewDialog = new WebviewDialog(context, "http://music.baidu.com/cms/vippayment/");
        webviewDialog.show();
        // The dismiss listener is attached after show, and it re-fetches the user info with the
        // dialog's context and no callback.
        webviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserInfoManager.getInstance().asyncGetUserInfo(context, null);
            }
        });
    }
    
}
