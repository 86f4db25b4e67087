/*
 * Success dialog for a sent gift. It shows the gift image, a message naming the gift with the
 * account's name highlighted, the account's name and avatar, and a button that only closes it. The
 * caller must set the account and the gift before the view is created. The views are filled once
 * from onCreateView through updateViews, so setter calls after that do not change a visible
 * dialog.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.Gift;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

public class GiveGiftSuccessDialog extends BaseDialogFragment {

    private ImageView giftImage;
    private TextView paySuccessText;
    private RoundAngleImageView innerRound;
    private TextViewPlus famousNameView;
    private TextViewPlus returnView;

    /**
     * Plain fields that are not saved to the instance state. After recreation they are null, and
     * updateViews fills nothing.
     */
    private MAccount account;
    private Gift gift;
    /**
     * Only stored and returned by the accessors here; nothing else in this class reads it.
     */
    private LibFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.give_gift_success_dialog_layout, null);
        giftImage = (ImageView) root.findViewById(R.id.gift_iv);
        paySuccessText = (TextView) root.findViewById(R.id.pay_success_tv);
        innerRound = (RoundAngleImageView) root.findViewById(R.id.inner_round);
        famousNameView = (TextViewPlus) root.findViewById(R.id.famous_person_name_tvp);
        returnView = (TextViewPlus) root.findViewById(R.id.return_tvp);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateViews();
        return root;
    }

    private void updateViews() {
        // Nothing is filled unless both gift and account are set. Inside, each part is guarded on
        // its own: the gift image needs its URL, the two texts need both names, and the avatar
        // needs its URL. A missing part keeps its layout default, or the loading placeholder for
        // images.
        if (gift != null && account != null) {
            if (gift.getImage_url() != null) {
                ImageLoadUtils.loadImage(gift.getImage_url(), giftImage, R.drawable.image_loading_default);
            }
            if (account.getName() != null && gift.getName() != null) {
                // The gift name sits between the two string resources, and the account name is
                // handed to getHtmlString with the placeholder and the green #00AE05 to form the
                // highlighted message.
                paySuccessText.setText(StringUtils.getHtmlString(getString(R.string.send_one_success) + gift.getName() + getString(R.string.send_), account.getName(), AppConstants.HTML_PLACEHOLDER, "#00AE05"));
                famousNameView.setText(getString(R.string.xxx_above, account.getName()));
            }
            if (account.getAvatar_100() != null) {
                ImageLoadUtils.loadImage(account.getAvatar_100(), innerRound, R.drawable.image_loading_default);
            }
        }
    }

    public static GiveGiftSuccessDialog newInstance() {
        return new GiveGiftSuccessDialog();
    }

    public MAccount getAccount() {
        return account;
    }

    public void setAccount(MAccount account) {
        this.account = account;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public LibFragment getFragment() {
        return fragment;
    }

    public void setFragment(LibFragment fragment) {
        this.fragment = fragment;
    }
}
