/*
 * Routed host activity that shows one dialog, chosen by the injected type extra, and finishes when
 * the dialog closes. Results go back to the caller with Router.callbacks on the injected id back.
 * For the prompt dialog the codes are 1 on dismiss, 2 on confirm and 3 on cancel. The withdraw
 * dialog reports 2 or 3 from its two buttons. onDestroy removes the callback id.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.dialog.MitcWithdrawPromptDialog;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.action.EchoNavigationHandler;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.ui.ActionSheetDialog;

@Route("http://www.app-echo.com/dialog")
public class EmptyActivity extends BaseActivity {
    /**
     * Values of the type extra that select which dialog onCreate shows.
     */
    private static final String SWITCH_SERVER = "1";
    private static final String SWEET_DIALOG = "2";
    private static final String PROMPT_DIALOG = "3";
    private static final String MITC_WITHDRAW_PROMPT_DIALOG = "4";
    private static final String KEY_TYPE = "type";

    @InjectParam
    public String type;
    @InjectParam
    public boolean closeIconVisible;
    @InjectParam
    public int icon;
    @InjectParam
    public String title;
    @InjectParam
    public String message;
    @InjectParam
    public String confirmText;
    @InjectParam
    public String cancelText;
    @InjectParam
    public String password;
    @InjectParam
    public int d_type;
    @InjectParam(key = "router_call_back_id")
    public int back;
    @InjectParam
    public String plugin;

    /**
     * Starts the activity directly rather than through Router, so only type is set and back keeps
     * its default of 0.
     */
    public static void switchServer(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(KEY_TYPE, SWITCH_SERVER);
        context.startActivity(intent);
    }

    /**
     * These empty overrides replace the base class's start and finish animation hooks.
     */
    @Override
    protected void setStartAnim() {

    }

    @Override
    protected void setFinishAnim() {

    }

    @Override
    protected boolean enableSwipeFinish() {
        // Swipe-to-finish is turned off.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras have to be injected before type and the other fields are read. A type that
        // matches no case shows no dialog and does not finish.
        Router.injectParams(this);
        switch (type) {
            case SWITCH_SERVER:
                showSwitchDialog();
                break;
            case SWEET_DIALOG:
                // d_type is limited to 0..5; for example, 7 becomes 0.
                if(d_type<0 || d_type>5){
                    d_type=0;
                }

                MessageUtil.showSweetDialog(message, d_type, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        // The sweet dialog reports only the callback id, with no result code.
                        Router.callbacks(back);
                    }
                });
                break;
            case MITC_WITHDRAW_PROMPT_DIALOG:
                showMitcWithdrawDialog();
                break;
            case PROMPT_DIALOG:
                showPromptDialog();
                break;
        }
    }

    private void showSwitchDialog() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
        sheetDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row position becomes the server index, and then auto-login runs
                    // with this activity as the IContext.
                    RetrofitApi.setServerIndex(view.getContext(), position);
                    APPConfig.getObject(EchoNavigationHandler.class).autoLogin((IContext) EmptyActivity.this);
                }
            });
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        sheetDialog.show();
    }

    private void showMitcWithdrawDialog() {
        MitcWithdrawPromptDialog
                .show(getSupportFragmentManager()
                        , new View.OnClickListener() {  //withdraw
                            @Override
                            public void onClick(View v) {
                                finish();
                                // Withdraw reports 2 and withdraw record reports 3. A plain
                                // dismiss only finishes.
                                Router.callbacks(back, 2);
                            }
                        }, new View.OnClickListener() { // withdraw record
                            @Override
                            public void onClick(View v) {
                                finish();
                                Router.callbacks(back, 3);
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setPlugin(plugin)
                .setIconRes(icon).setTitle(title).setMessage(message)
                .setConfirmTitle(confirmText)
                .setEditMode(d_type).setCancelTitle(cancelText)
                .setPassword(password).setShowCloseButton(closeIconVisible);
        // The dialog is configured entirely from the injected fields, with d_type as its edit
        // mode.
        builder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
            finish();
            Router.callbacks(back, 1);
        }).setConfirmClickListener(v -> {
            finish();
            EditText editText = (EditText) v.getTag();
            // In edit mode 1 the confirm button's tag holds the EditText. Blank trimmed input
            // returns with no callback, even though finish() was already called.
            if (d_type == 1) {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Router.callbacks(back, 2, content);
            } else {
                Router.callbacks(back, 2);
            }
        }).setCancelClickListener((View.OnClickListener) v -> {
            finish();
            Router.callbacks(back, 3);
        });
        builder.show3(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback id so it is not kept after this activity ends.
        Router.remove(back);
    }
}
