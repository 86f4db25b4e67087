/*
 * A six-slot share dialog for a voice that has just been posted. It does not share anything
 * itself. Taps on the first, second and fifth slots close the dialog and report a numeric share
 * code to the OnAddClickListener from setShareCallback, and the caller then acts on that code.
 * Cancel reports its own view id instead, while a tap on the background only dismisses.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;

public class PostVoiceShareDialog extends ShareDialog {
    private View cancelView, backgroundView;

    /**
     * All three click listeners here have the same body. Each one disables the tapped view for 300
     * ms to block double taps, dismisses the dialog, records the view, and reports toShareCode of
     * its id.
     */
    protected View.OnClickListener sharePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is enabled again after the delay through its own message queue, so
                    // it is usable if the dialog is shown again.
                    v.setEnabled(true);
                }
            }, 300);

            dismissAllowingStateLoss();
            lastClickedView = v;
            if (addClickListener != null) {
                // The listener is optional: with no listener set, the tap only dismisses the
                // dialog.
                addClickListener.onAddClick(toShareCode(v.getId()));
            }

        }
    };

    protected View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 300);

            dismissAllowingStateLoss();
            lastClickedView = v;
            if (addClickListener != null) {
                addClickListener.onAddClick(toShareCode(v.getId()));
            }

        }
    };

    protected View.OnClickListener shareButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 300);

            dismissAllowingStateLoss();
            lastClickedView = v;
            if (addClickListener != null) {
                addClickListener.onAddClick(toShareCode(v.getId()));
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backgroundView = view.findViewById(R.id.famous_payment_dialog_bg);
        // The background and cancel views are used without null checks, so the layout must contain
        // both.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // firstShareView, secondShareView and fifthShareView come from ShareDialog and map to
        // wechat, pengyouquan and sina. These three are the only slots this class attaches
        // code-reporting listeners to.
        firstShareView.setOnClickListener(shareClickListener);
        secondShareView.setOnClickListener(sharePanelClickListener);
        fifthShareView.setOnClickListener(shareButtonListener);

        cancelView = view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (addClickListener != null) {
                    // Cancel passes its raw view id rather than a toShareCode value, so a receiver
                    // can only recognise it by comparing against R.id.cancel.
                    addClickListener.onAddClick(view.getId());
                }
            }
        });
        return view;
    }

    private OnAddClickListener addClickListener;

    public OnAddClickListener getAddClickListener() {
        return addClickListener;
    }

    /**
     * Set this before the user taps, since each listener reads addClickListener only at click
     * time.
     */
    public void setShareCallback(OnAddClickListener clickListener) {
        addClickListener = clickListener;
    }

    /**
     * 点击回调。
     */
    public interface OnAddClickListener {
        void onAddClick(int viewId);
    }

    private View lastClickedView;

    /**
     * The id is compared against the slot getters in order, and the first match wins. For example,
     * wechat is the first slot and gives 151, sina is the fifth slot and gives 152, and an id
     * matching no slot gives 0.
     */
    public int toShareCode(int viewID) {
        if (viewID == getFirstViewId()) {
            return 151;
        } else if (viewID == getSecondViewId()) {
            return 150;
        } else if (viewID == getThirdViewId()) {
            return 154;
        } else if (viewID == getFourthViewId()) {
            return 155;
        } else if (viewID == getFifthViewId()) {
            return 152;
        } else if (viewID == getSixthViewId()) {
            return 153;
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.post_voice_share_dialog_layout;
    }

    /**
     * The six slots map in order to wechat, pengyouquan, tencent, qq_z, sina and douban, which
     * fixes the codes returned by toShareCode.
     */
    @Override
    public int getFirstViewId() {
        return R.id.wechat;
    }

    @Override
    public int getSecondViewId() {
        return R.id.pengyouquan;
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
