/*
 * Builds one row of a gift ranking. The no-argument constructor inflates the row layout and finds
 * its rank, avatar, badge, name and gift-count views, and bindGift copies a stored GiftFans into
 * them. The GiftFans constructor stores and binds at once, while setGift only stores, so bindGift
 * must follow setGift.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.GiftFans;
import com.garvobex.widget.RoundAngleImageView;
import com.garvobex.widget.TextViewPlus;

/**
 * 礼物排行
 *
 */
public class GiftFansHolder extends BaseHolder {
    private TextView rankText;
    private RoundAngleImageView headImage;
    private ImageView famousIcon;
    private ImageView vipIcon;
    private TextView nameText;
    private TextViewPlus giftNumText;
    private GiftFans gift;

    /**
     * Only wraps the given view; the child view fields are not looked up here and stay null.
     */
    public GiftFansHolder(View itemView) {
        super(itemView);
    }

    public GiftFansHolder() {
        super(View.inflate(AppConfig.getApplication(), R.layout.gift_fans_item, null));
        rankText = (TextView) findView2(R.id.fans_rank);
        headImage = (RoundAngleImageView) findView2(R.id.head_iv);
        famousIcon = (ImageView) findView2(R.id.famous_person_icon);
        vipIcon = (ImageView) findView2(R.id.vip_class_icon);
        nameText = (TextView) findView2(R.id.name_tv);
        giftNumText = (TextViewPlus) findView2(R.id.gift_num_tvp);
    }

    public GiftFansHolder(GiftFans gift) {
        this();
        this.gift = gift;
        bindGift();
    }

    /**
     * 数据绑定手动调用
     */
    public void bindGift() {
        // A null gift leaves the views as they were. Each field is also null-checked on its own,
        // so a missing avatar, name or count leaves only that view untouched.
        if(gift != null) {
            if(gift.getAvatar() != null)
                loadImage(gift.getAvatar(), headImage, R.drawable.pic_default_200_200);
            if(gift.getName() != null)
                nameText.setText(gift.getName());
            if(gift.getGift_count()!=null) {
                // StringUtils.getHtmlString assembles the text from the send_gift string, the
                // count and the fen_gift string, together with three color strings.
                giftNumText.setText(StringUtils.getHtmlString(AppConfig.getApplication().getString(R.string.send_gift),
                        gift.getGift_count(),
                        AppConfig.getApplication().getString(R.string.fen_gift),
                        AppConstants.DEFAULT_TEXT_COLOR,
                        "#00AE05",
                        AppConstants.DEFAULT_TEXT_COLOR));
            }
        }

    }

    public GiftFans getGift() {
        return gift;
    }

    /**
     * Only stores the gift; the views change on the next bindGift call.
     */
    public void setGift(GiftFans gift) {
        this.gift = gift;
    }
}
