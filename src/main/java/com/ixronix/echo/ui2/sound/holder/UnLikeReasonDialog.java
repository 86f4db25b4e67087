/*
 * Bottom sheet that lets the user pick reasons for disliking one sound and send them. Setup builds
 * the reason list from the MUnLikeVoice and shows each reason as an UnLikeItemHolder tag in a
 * wrapping FlexboxLayout, with the dialog as their listener. Every tapped reason is collected in
 * mReasons. Confirm joins the values of those still selected into a comma-separated string and
 * posts it through ApiSound.addUnLikeData. On success the sound is removed through UnlikeManager
 * and the dialog closes; cancel only closes it.
 */
package com.ixronix.echo.ui2.sound.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.voice.MUnLikeVoice;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.MVoiceUnLikeReason;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.manager.UnlikeManager;

import java.util.ArrayList;
import java.util.List;

public class UnLikeReasonDialog extends BottomSheetBaseDialog implements UnLikeItemHolder.DialogListener {
    public static final int REQUEST_CODE = 111;

    private LinearLayout mReasonContainer;                    // 原因view
    private TextView mBigTitleView, mSubTitleView;            // 标题
    private TextView mCancelView, mConfirmView;               // 取消和确定

    private MUnLikeVoice mVoice;                              // 不喜欢的选项
    /**
     * Holds every reason tapped at least once, each kept once; selection lives on the objects
     * themselves, so submit checks isSelected again.
     */
    private List<MVoiceUnLikeReason> mReasons = new ArrayList<>();
    private String mVoiceId;                                  // 声音的id
    private Context mContext;
    /**
     * Passed unchanged as the last argument of addUnLikeData.
     */
    private int mType;

    public UnLikeReasonDialog(Context context, MUnLikeVoice mUnLikeVoice, String mVoiceId, int type) {
        super(context);
        this.mVoice = mUnLikeVoice;
        this.mContext = context;
        this.mVoiceId = mVoiceId;
        this.mType = type;
    }

    /**
     * Builds and shows the dialog at once, and returns it so the caller can keep a handle.
     */
    public static UnLikeReasonDialog show(Context context, MUnLikeVoice mUnLikeVoice, String mVoiceId, int type) {
        UnLikeReasonDialog dialog = new UnLikeReasonDialog(context, mUnLikeVoice, mVoiceId, type);
        dialog.show();
        return dialog;
    }


    /**
     * Returns a new list on each call, with the structured reasons first and then one new reason
     * per plain string. For example, vardata [X] and data ["a", "b"] give [X, a, b], where a and b
     * have only their value set. Both source lists must be non-null.
     */
    private List<MVoiceUnLikeReason> buildReasons(MUnLikeVoice unLikeVoice) {
        List<MVoiceUnLikeReason> reasons = new ArrayList<>();
        List<String> standardReasons = unLikeVoice.getData();
        List<MVoiceUnLikeReason> varReasons = unLikeVoice.getVardata();
        reasons.addAll(varReasons);
        for (int i = 0; i < standardReasons.size(); i++) {
            MVoiceUnLikeReason reason = new MVoiceUnLikeReason();
            reason.setValue(standardReasons.get(i));
            reasons.add(reason);
        }
        return reasons;
    }

    @Override
    protected void setupViews() {
        // findViews must run first, because addReasonViews adds into the mReasonContainer it looks
        // up.
        findViews();
        addReasonViews();
    }

    private void addReasonViews() {
        buildReasons(mVoice);

        FlexboxLayout flexboxLayout = new FlexboxLayout(mContext);
        flexboxLayout.setFlexWrap(1); // wrap
        int textHeight = ViewUtils.dp2Px(32f);
        // Each tag is 32 dp tall and as wide as its text, with 10 dp right and bottom margins to
        // space items within rows and between wrapped rows. One params object is shared by all
        // tags.
        FlexboxLayout.LayoutParams itemViewParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, textHeight);
        itemViewParams.rightMargin = ViewUtils.dp2Px(10f);
        itemViewParams.bottomMargin = ViewUtils.dp2Px(10f);

        for (int i = 0; i < buildReasons(mVoice).size(); i++) {
            MVoiceUnLikeReason unLikeReason = buildReasons(mVoice).get(i);
            // Only the holder's view is kept in the layout; its click listener keeps the reason
            // and reports to this dialog.
            UnLikeItemHolder unLikeItemHolder = new UnLikeItemHolder(flexboxLayout);
            unLikeItemHolder.setDialogListener(this);
            unLikeItemHolder.setData(unLikeReason);

            flexboxLayout.addView(unLikeItemHolder.itemView, itemViewParams);
        }
        mReasonContainer.addView(flexboxLayout);
    }

    private void findViews() {
        mReasonContainer = (LinearLayout) findViewById(R.id.l_holder);
        mCancelView = (TextView) findViewById(R.id.tv_cancel);
        mConfirmView = (TextView) findViewById(R.id.tv_confirm);
        mBigTitleView = (TextView) findViewById(R.id.tv_big_title);
        mSubTitleView = (TextView) findViewById(R.id.tv_sub_title);

        // The sub-title is hidden and the big title shows the fixed prompt.
        mSubTitleView.setVisibility(View.GONE);
        mBigTitleView.setText(R.string.select_unlike_reason);
        mCancelView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                cancel();
            }
        });
        mConfirmView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                submit();
            }
        });
    }


    /**
     * 确定选择的原因
     */
    private void submit(){
        StringBuffer stringBuffer = new StringBuffer();
        // This check covers the case where no reason has been tapped at all.
        if (CollectionUtils.isEmpty(mReasons)) {
            ToastUtils.show(mContext, R.string.please_select_unlike_reason);
            return;
        }
        // Selected values "a" and "b" build "a,b,", and the trailing comma is then trimmed to give
        // "a,b"; empty values are skipped.
        for (int i = 0; i < mReasons.size(); i++) {
            MVoiceUnLikeReason reason = mReasons.get(i);
            if (reason.isSelected()) {//被选中的才处理
                String value = reason.getValue();//单个原因
                if (!TextUtils.isEmpty(value)) {
                    stringBuffer.append(value);
                    stringBuffer.append(",");
                }
            }
        }
        String reasons = stringBuffer.toString();
        if (reasons.endsWith(",")) {
            reasons = reasons.substring(0,reasons.length()-1);
        }
        // This covers reasons that were tapped and then unselected, or selected reasons whose
        // values are all empty, which leave the string empty.
        if(TextUtils.isEmpty(reasons)){
            ToastUtils.show(mContext, R.string.please_select_unlike_reason);
        }else{
            submitReasons(reasons);
        }
    }


    /**
     * 提交原因
     */
    private void submitReasons(String reasons){
        requestUnLike(reasons);
    }


    /**
     * 请求不喜欢接口
     */
    private void requestUnLike(String unLikedContAttr) {
        // Sends the sound id, the joined reasons, the fixed values 1 and 0, and mType.
        RetrofitApi.create2(ApiSound.class).addUnLikeData(mVoiceId, unLikedContAttr, 1, 0, mType)
                .compose(RxUtils.<BaseResponse<String>>observeIoToMain())
                .subscribe(new HttpSubscriber<BaseResponse<String>>() {
                    @Override
                    public void deliverResponse(BaseResponse<String> response) {
                        // Only the id is set on the MVoiceDetails handed to
                        // UnlikeManager.unlikeAndRemove, and the dialog closes after that call.
                        MVoiceDetails voiceDetails = new MVoiceDetails();
                        voiceDetails.setId(mVoiceId);
                        UnlikeManager.unlikeAndRemove(voiceDetails, new SoundApi(""));
                        cancel();
                    }
                });
    }

    @Override
    public void onReasonClick(View view) {
        // The tag is set by UnLikeItemHolder just before this call. An unselected reason stays in
        // the list, and submit filters it out by isSelected.
        MVoiceUnLikeReason reason = (MVoiceUnLikeReason) view.getTag();
        // a reason tapped several times is kept only once
        if (reason != null && !mReasons.contains(reason)) {
            mReasons.add(reason);
        }
    }


    @Override
    protected int getLayoutRes() {
        // This layout must contain l_holder, tv_cancel, tv_confirm, tv_big_title and tv_sub_title,
        // because findViews casts each one without a null check.
        return R.layout.dialog_recommend_preferences;
    }

}
