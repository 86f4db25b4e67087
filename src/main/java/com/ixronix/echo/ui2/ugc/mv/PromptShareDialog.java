/*
 * Extends ShareDialog with a publish-share layout that places a title, a message and an optional
 * bottom action around the share targets. onCreateView lets the parent build the view first. It
 * then fills the texts from the EXTRA_STRING, EXTRA_STRING2 and EXTRA_STRING3 arguments and routes
 * background and bottom-container taps to listeners given through the setters. Those listeners are
 * read at tap time, so they can be set at any point before the user taps. The six getXxxViewId
 * overrides hand the parent the view ids in this layout for its first through sixth views.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.share.ShareDialog;

public class PromptShareDialog extends ShareDialog {

    public void setBottomClickListener(View.OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    private View.OnClickListener bottomClickListener;

    public void setBackgroundClickListener(View.OnClickListener backgroundClickListener) {
        this.backgroundClickListener = backgroundClickListener;
    }

    private View.OnClickListener backgroundClickListener;

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    private View.OnClickListener cancelClickListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The background view is optional in the layout. When it is present and a background
        // listener is set, a tap runs that listener instead of dismissing, so the listener must
        // call dismiss itself if the dialog should close.
        if (view.findViewById(R.id.famous_payment_dialog_bg) != null) {
            view.findViewById(R.id.famous_payment_dialog_bg)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (backgroundClickListener == null) {
                                dismiss();
                            } else {
                                backgroundClickListener.onClick(view);
                            }

                        }
                    });
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView bottomTextView = (TextView) view.findViewById(R.id.bottom_text_view);
        View bottomContainer = view.findViewById(R.id.bottom_container);
        // Arguments must be set before the view is created, because there is no null check here. A
        // missing key yields null and leaves the matching text empty.
        Bundle bundle = getArguments();
        String extra1 = bundle.getString("EXTRA_STRING");
        String extra2 = bundle.getString("EXTRA_STRING2");
        String extra3 = bundle.getString("EXTRA_STRING3");
        if (title != null) {
            title.setText(extra1);
        }
        if (content != null) {
            content.setText(extra2);
        }
        // Only bottomTextView is checked for null. A layout that contains bottom_text_view must
        // therefore also contain bottom_container.
        if (bottomTextView != null) {
            bottomTextView.setText(extra3);
            bottomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bottom listener runs first, and then the dialog is dismissed in every
                    // case, unlike the background tap.
                    if (bottomClickListener != null) {
                        bottomClickListener.onClick(view);
                    }
                    dismiss();
                }
            });
        }
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_share_dialog;
    }

    @Override
    public int getFirstViewId() {
        return R.id.wechat;
    }

    @Override
    public int getSecondViewId() {
        return R.id.haoyouquan;
    }

    @Override
    public int getThirdViewId() {
        return R.id.tencent;
    }

    @Override
    public int getFourthViewId() {
        return R.id.qq_z;
    }

    @Override
    public int getFifthViewId() {
        return R.id.sina;
    }

    @Override
    public int getSixthViewId() {
        return R.id.douban;
    }
}
