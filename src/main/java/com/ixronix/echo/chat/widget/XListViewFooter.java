/*
 * A footer view for a list that shows either a hint text or a progress indicator inside an
 * inflated content view. Callers choose what is shown with setState or with showHint and
 * showProgress. They resize the footer through the content view's bottom margin or by collapsing
 * and restoring its height. Every one of these methods reads and writes the view references that
 * init fills in from the constructors, so none of them may run before construction finishes.
 */
package com.ixronix.echo.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;

public class XListViewFooter extends LinearLayout {
    private Context           mContext;

    private View              contentView;
    private View              progressBar;
    private TextView          hintView;

    public final static int   STATE_NORMAL  = 0;
    public final static int   STATE_READY   = 1;
    public final static int   STATE_LOADING = 2;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both children are hidden first, so each call shows exactly one of them; any value other than
     * READY or LOADING, including NORMAL, falls through to the view-more hint.
     */
    public void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the hidden child's space in the layout, so switching states does not
        // change the footer's height.
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.chat_xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.wallet_withdraw_viewmore);
        }
    }


    public int getBottomMargin() {
        // The cast needs the content view's params to be LinearLayout params, which the inflated
        // layout has to supply.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored rather than clamped, so the previous margin stays in place.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void showHint() {
        // Unlike setState, this uses GONE, so the hidden progress indicator takes up no space.
        hintView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        hintView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // A zero height collapses the content while the footer itself stays attached; showContent
        // undoes this with WRAP_CONTENT.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with a null root drops the root's layout params from the XML, so full-width
        // and wrap-content params are set explicitly after addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(
            R.layout.chat_xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }
}
