/*
 * Shows a single create-group button whose text comes from CreateMyGroupModel. A click first calls
 * ApiRequests.byTypeCode and then opens the group creation screen with no preset data. The no-arg
 * constructor makes a factory instance, and createHolder builds holders bound to a parent view.
 */
package com.ixronix.chat.im.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.chat.im.ui.CreateGroupActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.api2.ApiRequests;

public class CreateMyGroupHolder extends EchoItemDecoration.BaseItemSizeHolder<CreateMyGroupHolder.CreateMyGroupModel> {

    /**
     * Has no item view; createHolder builds a usable holder from this instance.
     */
    public  CreateMyGroupHolder(){

    }

    public CreateMyGroupHolder(ViewGroup parent) {
        super(parent, R.layout.item_create_my_group);
        initView();
    }

    TextView mTitleTv;

    private void initView(){
        mTitleTv = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public void setData(CreateMyGroupModel model) {
        super.setData(model);
        // The button text is refreshed on each bind from the model.
        mTitleTv.setText(model.getText());
        // A new rounded green background is built on every bind; the radius is the raw value 10,
        // while other holders pass dp2Px results.
        GradientDrawable gradientDrawable = DrawableUtils.createRoundedDrawable(10, "#6ED56C");
        mTitleTv.setBackgroundDrawable(gradientDrawable);
        // Only the title view takes clicks, not the whole row.
        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequests.byTypeCode(3502);
                CreateGroupActivity.open(mContext, null);
            }
        });
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CreateMyGroupHolder(parent);
    }

    /**
     * Model for the button row; setData reads its text.
     */
    public static class CreateMyGroupModel extends BaseModel{
        private String text;
        private int iconResId;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }
    }
}
