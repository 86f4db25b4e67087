/*
 * A dialog fragment showing an optional icon, a title, two styled messages, a main button and a
 * secondary "sure" text. Callers store content through chained setters or setContent, and
 * onCreateView reads those fields once to fill views or hide them. The static show helpers create
 * an instance, chain the setters and show it. They use a fragment's child manager, an activity's
 * support manager or an IContext's activity. Each button runs its optional listener and then
 * dismisses. A tap on the root area outside the card also dismisses, and the dismiss listener is
 * invoked from onDestroy.
 */
package com.ixronix.echo.ui2.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.garvobex.framwork.BaseDialogFragment;

public class EchoCommonDialog extends BaseDialogFragment {
    public static final String TAG = "EchoCommonDialog";
    private CardView cardView;
    private ImageView iconView;
    private TextView  titleView, tvContent1, tvContent2, sure;
    private Button    btp;
    /**
     * Either an Integer drawable resource (0 hides the icon) or a String image URL; any other
     * value, null included, hides the icon.
     */
    private Object    icon;
    /**
     * Either an Integer string resource (0 hides the title) or a CharSequence; any other value,
     * null included, leaves the layout's own title text.
     */
    private Object    title;
    private Spanned        tv1;
    private Spanned        tv2;
    /**
     * String resource for the main button; 0 keeps the text from the layout.
     */
    private int            btpText;
    private View.OnClickListener btnListener;
    /**
     * Called from onDestroy with whatever getDialog() returns at that moment.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * String resource for the secondary text; 0 collapses that view to zero height.
     */
    private int                  sureText = 0;
    private View.OnClickListener sureListener;


    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Every value below comes from fields set before the view exists; later setters, except
        // setSureText, do not change what is shown.
        View view = View.inflate(getActivity(), R.layout.echo_common_dialog_layout, null);
        cardView = (CardView) view.findViewById(R.id.cardview);
        iconView = (ImageView) view.findViewById(R.id.icon_iv);
        titleView = (TextView) view.findViewById(R.id.title);
        tvContent1 = (TextView) view.findViewById(R.id.tv_1);
        tvContent2 = (TextView) view.findViewById(R.id.tv_2);
        sure = (TextView) view.findViewById(R.id.tv_sure);
        btp = (Button) view.findViewById(R.id.confirm_btp);
        if (icon instanceof Integer) {
            int i = ((Integer) icon);
            if (i != 0) {
                iconView.setImageResource(i);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else if (icon instanceof String) {
            // A URL image uses echo_icon as its placeholder drawable, and the view is forced
            // visible.
            ImageLoadUtils.loadImage(((String) icon), iconView, R.drawable.echo_icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (title instanceof Integer) {
            if (((Integer) title) == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText((Integer) title);
            }
        } else if (title instanceof CharSequence) {
            titleView.setText((CharSequence) title);
        }

        if (tv1 != null) {
            tvContent1.setText(tv1);
        } else {
            tvContent1.setVisibility(View.GONE);
        }

        if (tv2 != null) {
            tvContent2.setText(tv2);
        } else {
            tvContent2.setVisibility(View.GONE);
        }

        if (btpText != 0) {
            btp.setText(btpText);
        }

        // Replays the stored value now that the sure view exists; before this point setSureText
        // only records it.
        setSureText(sureText);

        // Tapping the root area around the card closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
        });

        // Assigning a listener, even null, makes the card clickable, so taps on it are consumed
        // and never reach the root's dismiss handler.
        cardView.setOnClickListener(null);

        // Both buttons run the caller's listener if one is set and then dismiss; a null listener
        // just closes the dialog.
        btp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != btnListener) {
                    btnListener.onClick(v);
                }
                dismiss();
            }

        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sureListener) {
                    sureListener.onClick(v);
                }
                dismiss();
            }

        });


        return view;
    }

    /**
     * Bulk alternative to the chained setters; it leaves the sure text and listeners alone and,
     * like them, must run before the view is created.
     */
    public void setContent(Object icon, Object title, Spanned tv1, Spanned tv2, int btp,
                           View.OnClickListener btnListener) {
        this.icon = icon;
        this.title = title;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.btpText = btp;
        this.btnListener = btnListener;
    }

    /**
     * Shows on the fragment's child fragment manager; returns null without showing when the
     * fragment is null or reports itself destroyed.
     */
    public static EchoCommonDialog showFromFragment(LibFragment lbfragment, Object icon, Object title,
                                                    Spanned tv1, Spanned tv2, int btp, View.OnClickListener btnListener) {
        if (lbfragment != null && !lbfragment.isDestroy()) {
            FragmentManager fragmentManager = lbfragment.getChildFragmentManager();
            EchoCommonDialog echo = EchoCommonDialog.newInstance()
                    .setIcon(icon)
                    .setTitle(title)
                    .setFirstMessage(tv1)
                    .setSecondMessage(tv2)
                    .setButtonText(btp)
                    .setConfirmListener(btnListener)
                    .showDialog(fragmentManager);
            return echo;
        }
        return null;
    }

    /**
     * Same as showFromFragment but on the activity's support fragment manager; returns null when
     * the activity is null or destroyed.
     */
    public static EchoCommonDialog showFromActivity(BaseActivity activity, Object icon, Object title, Spanned tv1,
                                                    Spanned
                                                            tv2, int btp, View.OnClickListener listener) {
        if (activity != null && !activity.isDestroy()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            EchoCommonDialog dialog = EchoCommonDialog.newInstance()
                    .setIcon(icon)
                    .setTitle(title)
                    .setFirstMessage(tv1)
                    .setSecondMessage(tv2)
                    .setButtonText(btp)
                    .setConfirmListener(listener)
                    .showDialog(fragmentManager);
            return dialog;
        }
        return null;
    }

    /**
     * Performs no destroyed check and goes straight to the support fragment manager of the
     * context's activity.
     */
    public static EchoCommonDialog showFromContext(final IContext context, Object icon, Object title,
                                                   Spanned tv1, Spanned tv2, int btp,
                                                   View.OnClickListener btnListener) {
        FragmentManager fragmentManager = context.getActivity().getSupportFragmentManager();
        EchoCommonDialog dialog = EchoCommonDialog.newInstance()
                .setIcon(icon)
                .setTitle(title)
                .setFirstMessage(tv1)
                .setSecondMessage(tv2)
                .setButtonText(btp)
                .setConfirmListener(btnListener)
                .showDialog(fragmentManager);
        return dialog;
    }

    public static EchoCommonDialog newInstance() {
        return new EchoCommonDialog();
    }

    /**
     * Shows under TAG and returns this so the call can end a setter chain.
     */
    public EchoCommonDialog showDialog(FragmentManager manager) {
        show(manager, TAG);
        return this;
    }

    public EchoCommonDialog setIcon(Object icon) {
        this.icon = icon;
        return this;
    }


    public EchoCommonDialog setTitle(Object title) {
        this.title = title;
        return this;
    }

    public EchoCommonDialog setFirstMessage(Spanned msg) {
        this.tv1 = msg;
        return this;
    }

    public EchoCommonDialog setSecondMessage(Spanned msg) {
        this.tv2 = msg;
        return this;
    }

    public EchoCommonDialog setButtonText(int btpText) {
        this.btpText = btpText;
        return this;
    }

    public EchoCommonDialog setConfirmListener(View.OnClickListener listener) {
        this.btnListener = listener;
        return this;
    }

    public EchoCommonDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }


    /**
     * Stores the value and, once the view exists, applies it: a non-zero resource sets the text
     * and restores wrap-content height, while 0 sets the height to zero and requests a layout
     * pass.
     */
    public EchoCommonDialog setSureText(int sureText) {
        this.sureText = sureText;
        if (sure != null) {
            if (this.sureText != 0) {
                sure.setText(sureText);
                sure.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                sure.getLayoutParams().height = 0;
                sure.requestLayout();
            }
        }
        return this;
    }

    /**
     * Called with the sure view when it is tapped, before dismissing; this setter returns nothing,
     * so it cannot be chained.
     */
    public void setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * The dismiss listener fires here, when the fragment is destroyed, and receives the dialog
     * returned by getDialog().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dismissListener) {
            dismissListener.onDismiss(getDialog());
        }
    }

}
