/*
 * Draws one RecyclerView menu row from a MenuData: an icon, a title and a badge that is either
 * text or a dot. setData picks one of two paths. When the item's tag is a BottomButtonModel, setUi
 * takes the icon URL, name, badge text and colour from that model. Otherwise the item's icon,
 * notificationContent, num and isNew fields decide which badge shows and what it says. As the
 * IHolderCreator, an instance inflates item_my_center through createHolder for each new row.
 */
package com.ixronix.echo.ui2.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.mine.BottomButtonModel;
import com.ixronix.echo.ui2.menu.MenuData;
import com.ixronix.widget.badgeview.BadgeTextView;

public class EchoMyCenterMenuItemHolder extends BaseRVAdapter.BaseViewHolder<MenuData>
        implements BaseRVAdapter.IHolderCreator {
    @BindView (R.id.item_icon)
    ImageView     mItemIcon;
    @BindView (R.id.item_name)
    TextView      mItemName;
    @BindView (R.id.notification_tv)
    BadgeTextView mNotificationTv;
    @BindView (R.id.notification_point)
    View          mNotificationPoint;

    /**
     * This constructor passes no parent or layout. Its createHolder is what builds the holders
     * that actually show data.
     */
    public EchoMyCenterMenuItemHolder() {
    }

    public EchoMyCenterMenuItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_center);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMyCenterMenuItemHolder(parent);
    }

    @Override
    public void setData(MenuData data) {
        super.setData(data);

        // Bottom buttons carry their own styling, so they return early. They skip all of the logic
        // below, including the badge colour at the end.
        if (data.getTag() != null && data.getTag() instanceof BottomButtonModel) {
            setUi((BottomButtonModel) data.getTag());
            return;
        }

        // The icon may be a drawable resource id or an image URL. Any other type makes no call, so
        // a recycled holder keeps the image of the row it showed before.
        if (data.getIcon() instanceof Integer) {
            mItemIcon.setImageResource((int) data.getIcon());
        } else if (data.getIcon() instanceof String) {
            ImageLoadUtils.loadImage((String) data.getIcon(), mItemIcon);
        }
        mItemName.setText(data.getTitle());
        // notificationContent works as a mode. -1 hides both badges. 0 shows a count or a dot. Any
        // other value is a string resource id for the badge text. For example, num 3 shows a "3"
        // badge, while num 0 with isNew true shows only the dot.
        if (data.getNotificationContent() == -1) {
            mNotificationTv.setVisibility(View.INVISIBLE);
            mNotificationPoint.setVisibility(View.INVISIBLE);
        } else if (data.getNotificationContent() == 0) {
            if (data.getNum() > 0) {
                mNotificationTv.setVisibility(View.VISIBLE);
                mNotificationPoint.setVisibility(View.INVISIBLE);
                mNotificationTv.setText("" + data.getNum());
            } else {
                if (data.isNew()) {
                    mNotificationPoint.setVisibility(View.VISIBLE);
                } else {
                    mNotificationPoint.setVisibility(View.GONE);
                }
                mNotificationTv.setVisibility(View.INVISIBLE);
            }
        } else {
            mNotificationTv.setVisibility(View.VISIBLE);
            mNotificationPoint.setVisibility(View.INVISIBLE);
            mNotificationTv.setText(mContext.getResource().getString(data.getNotificationContent()));

            // The text badge was made visible just above, but it stays only for new items.
            // Otherwise it becomes GONE, so a resource-text badge never shows on an old item.
            if (data.isNew()) {
                mNotificationTv.setVisibility(View.VISIBLE);
            } else {
                mNotificationTv.setVisibility(View.GONE);
            }
        }
        // A positive notificationColor is used as a colour resource id; zero or a negative value
        // falls back to R.color.red. This runs in every mode, including -1 where the badge is
        // hidden.
        if (data.getNotificationColor() > 0) {
            mNotificationTv.setBadgeBackgroundColor(mContext.getResource().getColor(data.getNotificationColor()));
        } else {
            mNotificationTv.setBadgeBackgroundColor(mContext.getResource().getColor(R.color.red));
        }
    }

    private void setUi(BottomButtonModel model) {
        ImageLoadUtils.loadImage(model.getIcon(), mItemIcon, R.drawable.pic_default_small);
        mItemName.setText(model.getName());

        // A non-empty color_text gives a text badge on #f2687a unless the model supplies its own
        // colour string. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse. With no text, only the dot can show, and only when isNew.
        if (!TextUtils.isEmpty(model.getColor_text())) {
            mNotificationTv.setText(model.getColor_text());
            String color = "#f2687a";
            if (!TextUtils.isEmpty(model.getColor())) {
                color = model.getColor();
            }
            mNotificationTv.setBadgeBackgroundColor(Color.parseColor(color));
            mNotificationPoint.setVisibility(View.GONE);
            if (model.isNew()) {
                mNotificationTv.setVisibility(View.VISIBLE);
            } else {
                mNotificationTv.setVisibility(View.GONE);
            }
        } else {
            mNotificationTv.setVisibility(View.GONE);
            if (model.isNew()) {
                mNotificationPoint.setVisibility(View.VISIBLE);
            } else {
                mNotificationPoint.setVisibility(View.GONE);
            }
        }
    }
}
