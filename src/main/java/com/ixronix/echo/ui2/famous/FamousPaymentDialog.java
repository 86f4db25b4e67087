/*
 * Shows a dialog explaining the paid sharing plan. onCreateView inflates the layout, fills a fixed
 * title and colored body texts, and makes taps on the background close the dialog. A participate
 * listener given before the view exists is kept in a field and attached here. One given later is
 * attached directly to the button. Without a listener, the button only dismisses.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SpanUtils;

public class FamousPaymentDialog extends BaseDialogFragment {
    private TextView titleTv, descTv, benefitTv, eligibilityTv, startTv;
    private View bgView;
    private TextView participateButton;
    /**
     * Holds a listener passed in before onCreateView created the button.
     */
    private View.OnClickListener participateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.famous_payment_dialog_layout, null);
        titleTv = (TextView) v.findViewById(R.id.famous_person_payment_tv_1);
        descTv = (TextView) v.findViewById(R.id.famous_person_payment_tv_2);
        benefitTv = (TextView) v.findViewById(R.id.famous_person_payment_tv_3);
        eligibilityTv = (TextView) v.findViewById(R.id.famous_person_payment_tv_4);
        startTv = (TextView) v.findViewById(R.id.famous_person_payment_tv_5);
        bgView = v.findViewById(R.id.famous_payment_dialog_bg);
        participateButton = (TextView) v.findViewById(R.id.famous_person_payment_participate);
        // Picks the stored listener if there is one; otherwise the button just closes the dialog.
        if (participateListener != null) {
            participateButton.setOnClickListener(participateListener);
        } else {
            participateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        titleTv.setText("echo付费共赢计划");
        String descFW = "为了回馈与鼓励原创作者，echo建立了";
        String descTW = "付费共赢计划";
        String descFColor = "#6c6666";
        String descTColor = "#78dd7d";
        // Two-part variant: the second string is drawn in the highlight color.
        descTv.setText(SpanUtils.buildColoredText(descFW, descTW, descFColor, descTColor));

        String benefitFW = "任何一位用户从您的声音页面";
        String benefitTW = "初次购买了echo会员";
        String benefitLW = "，您即获得该";
        String benefitIncomRatio = "echo会员收入的8%";
        String benefitLLW = "!";
        String benefitFColor = "#6c6666";
        String benefitTColor = "#78dd7d";
        String benefitLColor = "#6c6666";
        String benfitIRColor = "#5594e0";
        String benfitLLColor = "#6c6666";

        // Five strings are matched to five colors by order, so the income-ratio part gets its own
        // color.
        benefitTv.setText(SpanUtils.buildColoredText(benefitFW, benefitTW, benefitLW,
                benefitIncomRatio, benefitLLW, benefitFColor, benefitTColor,
                benefitLColor, benfitIRColor, benfitLLColor));
        eligibilityTv.setText("所有经过认证的名人均可参与");
        startTv.setText("立刻开始在echo获得第一笔收入吧～");
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    /**
     * Computes 80% of the screen width and 60% of the height, dividing first: a width of 1085
     * pixels gives 1085 / 10 * 8 = 864.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager wm = ((WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels / 10 * 8;
        int height = dm.heightPixels / 5 * 3;
    }

    public static FamousPaymentDialog newInstance() {
        return new FamousPaymentDialog();
    }

    /**
     * Works at any time: if the button already exists it is updated now; otherwise the listener is
     * stored for onCreateView.
     */
    public void setParticipateListener(View.OnClickListener participateListener) {
        if (participateButton != null) {
            participateButton.setOnClickListener(participateListener);
        } else {
            this.participateListener = participateListener;
        }
    }
}
