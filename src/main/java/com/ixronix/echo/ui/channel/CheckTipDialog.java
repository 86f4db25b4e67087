/*
 * Shows a modal prompt with a status image, a title line and an info line, plus one button that
 * dismisses it and notifies an optional listener. Callers use the static show methods, which add
 * the dialog under a fixed tag and then pass the name, info and type. initViews turns the type
 * into the image and the cancel behaviour. The three values are saved to and restored from
 * instance state, so a recreated dialog shows the same content.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.garvobex.framwork.BaseFragment;

public class CheckTipDialog extends BasePromptDialog{

    public static final String TAG="CheckTipDialog";

    private ImageView mImgTip;
    private TextView mTv1,mTv3;
    private Button mBtnOk;

    private String tipName,tipInfo;
    private int type;

    @Override
    protected int viewRes() {
        return R.layout.check_tip_dialog;
    }

    @Override
    protected void initViews() {
        mImgTip= (ImageView) findViewById(R.id.tip_img);
        mTv1= (TextView) findViewById(R.id.tv_1);
        mTv3= (TextView) findViewById(R.id.tv_3);
        mBtnOk= (Button) findViewById(R.id.try_btp);

        int resId;//资源图片id
        // The type selects the image. Types 5, 6 and 8 each have their own drawable, and every
        // other value, 0 included, falls to the default. For example, type 3 shows the same image
        // as type 0.
        switch (type){
            default:
                resId=R.drawable.check_tip_ing;break;
            case 5:
                resId=R.drawable.check_tip_pass;break;
            case 6:
                resId=R.drawable.check_tip_del;break;
            case 8:
                resId=R.drawable.check_tip_unpass;break;
        }
        mImgTip.setImageResource(resId);

        // An empty or null text leaves whatever the layout already holds in that view.
        if (!StringUtils.isEmpty(tipName))
        mTv1.setText(tipName);
        if (!StringUtils.isEmpty(tipInfo))
        mTv3.setText(tipInfo);

        // Only type 0 makes the dialog uncancelable, so back presses and outside touches don't
        // close it and the button is the way out. Any other type allows both.
        if (type==0)
        {
            mContentView.setClickable(false);
            setCancelable(false);
        }else{
            mContentView.setClickable(true);
            setCancelable(true);
        }

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener sees the dialog already
                // closing.
                dismiss();
                if (onBtnClicked!=null)
                onBtnClicked.onConfirm();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tipName = savedInstanceState.getString("tipName");
            tipInfo = savedInstanceState.getString("tipInfo");
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tipName", tipName);
        outState.putString("tipInfo", tipInfo);
        outState.putInt("type", type);
    }

    private void setMessage(String tipName,String tipInfo,int type){
        this.tipName=tipName;
        this.tipInfo=tipInfo;
        this.type=type;
    }

    /**
     * Uses the fragment's own FragmentManager. For a fragment that isn't attached this is null,
     * and the overload below then returns null without showing anything.
     */
    public static CheckTipDialog show(BaseFragment fragment,String tipName,String tipInfo,int type){
        return show(fragment.getFragmentManager(),tipName,tipInfo,type);
    }

    public static CheckTipDialog show(FragmentManager fm,String tipName,String tipInfo,int type){
        if(fm==null){
            return null;
        }

        CheckTipDialog dialog=new CheckTipDialog();
        dialog.show(fm, TAG);
        dialog.setMessage(tipName,tipInfo,type);
        return dialog;
    }

    private OnBtnClickedListener onBtnClicked;

    public void setBtnClickedListener(OnBtnClickedListener onBtnClicked){
        this.onBtnClicked=onBtnClicked;
    }

    /**
     * Dismisses the dialog and drops the view references. The view fields are null after this.
     */
    public void clear(){
        dismiss();
        mContentView=null;
        mImgTip=null;
        mTv1=null;
        mTv3=null;
        mBtnOk=null;

    }

    public interface OnBtnClickedListener{
        void onConfirm();
    }
}
