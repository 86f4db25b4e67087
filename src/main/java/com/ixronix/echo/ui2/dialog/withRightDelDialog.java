/*
 * A single-instance dialog fragment with a title, a message, a close icon and an optional confirm
 * button. show reuses the fragment already registered under TAG or adds a new one, then sets the
 * strings. A new fragment has no views yet at that point, so setMessage only stores the strings
 * and initViews binds them once the layout exists. A reused fragment is rebound at once.
 */
package com.ixronix.echo.ui2.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;

public class withRightDelDialog extends EchoDialogFragment{
    public final static String TAG = "withRightDelDialog";
    private ImageView mIvCancel;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnConfirm;
    @Override
    protected int layoutRes() {
        return R.layout.dialog_with_right_del;
    }

    private String mTitle;
    private String mContent;
    private String mBtnStr;

    @Override
    protected void initViews() {
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        bindMessage();
        // The close icon only dismisses the dialog; the button listener is not called.
        mIvCancel.setOnClickListener(v -> dismiss());
        mBtnConfirm.setOnClickListener(v -> {
            // The dialog is dismissed first, and then the listener is called if one was set.
            dismiss();
            if(onBtnClicked != null){
                onBtnClicked.onClick();
            }
        });
    }

    private void bindMessage(){
        mTvTitle.setText(mTitle);
        // An empty or null message falls back to the stay_tuned string, and an empty button label
        // sets the button to GONE. For example, show(ctx, "Title", null, null) displays the title,
        // the fallback text and no button.
        if(StringUtils.isNotEmpty(mContent)){
            mTvMessage.setText(mContent);
        }else{
            mTvMessage.setText(R.string.stay_tuned);
        }
        if(StringUtils.isNotEmpty(mBtnStr)){
            mBtnConfirm.setText(mBtnStr);
            mBtnConfirm.setVisibility(View.VISIBLE);
        }else{
            mBtnConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the strings. initViews copies them into the views; views that already exist are
     * updated here.
     */
    private void setMessage(String title,String content, String btnStr){
        mTitle = title;
        mContent = content;
        mBtnStr = btnStr;
        // mTvTitle is assigned only in initViews, so a non-null value means the views exist.
        if(mTvTitle != null){
            bindMessage();
        }
    }

    private ButtonClickListener onBtnClicked;

    public void setBtnClickedListener(ButtonClickListener listener){
        onBtnClicked = listener;
    }

    public static withRightDelDialog show(IContext iContext,String title,String content, String btnStr){
        FragmentManager manager = iContext.getActivity().getSupportFragmentManager();
        // Returns null, showing nothing, when no fragment manager is available.
        if(manager == null)return null;
        Fragment dialog = manager.findFragmentByTag(TAG);
        withRightDelDialog dialog1;
        if(dialog == null){
            dialog1 = new withRightDelDialog();
            dialog1.show(iContext.getActivity().getSupportFragmentManager(), TAG);
        }else{
            manager.beginTransaction().show(dialog).commit();
            dialog1 = (withRightDelDialog) dialog;
        }
        dialog1.setMessage(title,content,btnStr);
        return  dialog1;
    }

    public interface ButtonClickListener{
        void onClick();
    }



}
