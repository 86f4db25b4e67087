/*
 * Shows an empty-state row in a group conversation list, sized through the item decoration's
 * holder base. It binds no data, and its left margin comes from ViewUtils.getWidth().
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;

public class GroupConversationEmptyHolder extends EchoItemDecoration.BaseItemSizeHolder<GroupConversationEmptyHolder.LabelModel> {


    public GroupConversationEmptyHolder() {
    }

    public GroupConversationEmptyHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_conversation_empty);

        initView();
    }


    @Override
    public void setData(LabelModel data) {
        super.setData(data);


    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // Each holder created this way inflates the empty-conversation layout.
        return new GroupConversationEmptyHolder(parent);
    }


    @Override
    public int marginLeft() {
        // Read on each call, so the margin follows whatever ViewUtils.getWidth() returns at that
        // moment.
        return ViewUtils.getWidth();
    }

    private void initView() {

    }

    /**
     * Carries no fields; it exists only as the model type this holder binds.
     */
    public static class LabelModel extends BaseModel {
    }

}
