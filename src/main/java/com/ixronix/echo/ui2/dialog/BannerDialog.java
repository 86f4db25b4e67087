/*
 * Shows a promotional popup built from a serialized Banner. newInstance and showDialog put the
 * Banner into the fragment arguments, onCreate copies its title, text, button text and picture
 * into fields, and onCreateDialog inflates the layout, binds those fields into it and wraps it in
 * an AlertDialog. The button and the close icon both report to the single onClick switch, which
 * forwards to listeners the caller supplies. Subclasses can override the protected hooks for
 * layout, picture loading, outside-touch cancelling and background transparency. The text setters
 * only reach the screen if called before onCreateDialog, and loadArguments overwrites them
 * whenever a Banner is present.
 */
package com.ixronix.echo.ui2.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.garvobex.framwork.BaseDialogFragment;

public class BannerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Tag used by both showDialog and showIn, so a FragmentManager lookup by this tag finds
     * whichever instance was shown.
     */
    public static final String FRAGMENT_TAG = "BannerDialogFragment";

    /**
     * Protected so subclasses can read or write the Banner argument under the same key.
     */
    protected static final String KEY_BANNER = "key_banner";

    private ImageView closeIv;
    private Button    button;


    /**
     * Optional caller callbacks; when the button callback is null the button just dismisses, and
     * the close callback is only an extra notice before the dismiss.
     */
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeClickListener;


    private String popupTitle;     // 弹窗标题

    private String pic;           // 弹窗背景

    private String popupText;      // 弹窗的文本

    private String popupButtonText; // 弹窗按钮

    private Banner banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateDialog, so the text fields are already filled when bindViews reads
        // them.
        loadArguments();
    }

    protected Banner getBanner() {
        return banner;
    }

    /**
     * With no arguments or no Banner the fields keep whatever the setters stored; with a Banner,
     * its null values replace earlier setter values too.
     */
    protected void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            banner = (Banner) bundle.getSerializable(KEY_BANNER);
            if (banner != null) {
                popupTitle = banner.getPopup_title();
                popupText = banner.getPopup_text();
                popupButtonText = banner.getPopup_button_text();
                pic = banner.getPic();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View contentView = createContentView();
        bindViews(contentView);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        // Both hooks return true here, giving a transparent window with outside-touch cancelling
        // unless a subclass overrides them.
        if (isTransparentBackground()) {
            setTransparentBackground(dialog);
        }
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        return dialog;
    }

    /**
     * Inflated with no parent and without attaching; AlertDialog.Builder.setView attaches it
     * later.
     */
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.banner_dialog_layout,
                                                         null,
                                                         false);
    }

    public ImageView getCloseIv() {
        return closeIv;
    }

    public Button getButton() {
        return button;
    }

    /**
     * The layout must contain close_dialog_iv and button_bt, because both are used directly. A
     * null title or text leaves that TextView with whatever the layout sets.
     */
    protected void bindViews(View contentView) {
        closeIv = contentView.findViewById(R.id.close_dialog_iv);
        bindCloseListener(closeIv);

        bindTopPic(contentView);

        if (popupTitle != null) {
            TextView titleTv = contentView.findViewById(R.id.title_tv);
            titleTv.setText(popupTitle);
        }

        if (popupText != null) {
            TextView textTv = contentView.findViewById(R.id.text_tv);
            textTv.setText(popupText);
        }

        button = contentView.findViewById(R.id.button_bt);
        if (popupButtonText != null) {
            button.setText(popupButtonText);
        }

        // The fragment itself is the listener, so onClick tells the button and the close icon
        // apart by view id.
        button.setOnClickListener(this);
    }

    public void hideCloseIv() {
        setCloseVisibility(View.INVISIBLE);
    }

    public void showCloseIv() {
        setCloseVisibility(View.VISIBLE);
    }


    /**
     * closeIv exists only after bindViews, so hide, show and this method work only once the dialog
     * has been created.
     */
    public void setCloseVisibility(int visibility) {
        closeIv.setVisibility(visibility);
    }

    protected void bindCloseListener(ImageView closeIv) {
        closeIv.setOnClickListener(this);
    }

    protected void bindTopPic(View contentView) {
        ImageView topIv = contentView.findViewById(R.id.top_pic_iv);

        loadTopPic(topIv);

    }

    /**
     * A null picture URL leaves the ImageView as the layout defines it.
     */
    protected void loadTopPic(ImageView topIv) {
        if (pic != null) {
            ImageLoadUtils.loadImage(pic, topIv);
        }
    }

    private static void setTransparentBackground(Dialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Returns null for a null Banner, so showDialog shows nothing and also returns null.
     */
    public static BannerDialog newInstance(Banner banner) {
        if (banner == null) {
            return null;
        }
        BannerDialog fragment = new BannerDialog();
        Bundle bundle = new Bundle();

        bundle.putSerializable(KEY_BANNER, banner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two fall through and are ignored.
        switch (v.getId()) {

            case R.id.button_bt:
                onButtonClicked(v);
                break;

            case R.id.close_dialog_iv:
                onCloseClicked(v);
                break;

        }
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * The close callback runs first, then the dialog is always dismissed.
     */
    protected void onCloseClicked(View v) {
        if (closeClickListener != null) {
            closeClickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Unlike close, a custom button callback replaces the dismiss, so that callback must close the
     * dialog itself if it should go away.
     */
    private void onButtonClicked(View v) {
        if (buttonClickListener != null) {
            buttonClickListener.onClick(v);
        } else {
            dismiss();
        }
    }


    public static BannerDialog showDialog(FragmentManager fm, final Banner banner) {
        BannerDialog dialog = BannerDialog.newInstance(banner);
        if (dialog != null) {
            dialog.show(fm, FRAGMENT_TAG);
        }
        return dialog;
    }

    /**
     * Unlike showDialog, this shows an instance as is, for example one built with new and filled
     * through the setters, because loadArguments leaves the fields alone when there are no
     * arguments.
     */
    public void showIn(FragmentManager fm) {
        show(fm, FRAGMENT_TAG);
    }


    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPopupText() {
        return popupText;
    }

    public void setPopupText(String popupText) {
        this.popupText = popupText;
    }

    public String getPopupButtonText() {
        return popupButtonText;
    }

    public void setPopupButtonText(String popupButtonText) {
        this.popupButtonText = popupButtonText;
    }

    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    protected boolean isTransparentBackground() {
        return true;
    }
}
