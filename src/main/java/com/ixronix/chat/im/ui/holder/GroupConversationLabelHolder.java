/*
 * Renders a section header row in a group conversation list, with a title, an optional divider and
 * a "more" link that opens the group-type list screen. LabelModel carries the title text and the
 * divider flag. The id inherited from BaseModel decides whether the link appears. createHolder
 * inflates a fresh holder from the parent for the adapter.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.TypeGroupListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.base.EchoItemDecoration;

public class  GroupConversationLabelHolder extends EchoItemDecoration.BaseItemSizeHolder<GroupConversationLabelHolder.LabelModel> {
    View mDivider;
    TextView mTitleTv;

    public GroupConversationLabelHolder() {
    }

    public GroupConversationLabelHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_conversation_label);
        initView();
    }

    private void initView() {
        mDivider = findViewById(R.id.divider);
        mTitleTv = ((TextView) findViewById(R.id.title_tv));
        View moreTv = findViewById(R.id.more);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TypeGroupListFragment inside the shared fragment container, using the
                // activity of whatever context the holder is attached to.
                EchoFragmentContainerActivity.open(mContext.getActivity(), TypeGroupListFragment.class);
            }
        });
    }

    @Override
    public void setData(LabelModel data) {
        super.setData(data);
        // Reads the model's private field directly, which the nested class allows, so this gives
        // the same result as isShowDivider().
        mDivider.setVisibility(data.showDivider ? View.VISIBLE : View.GONE);
        mTitleTv.setText(data.getText());
        // Only the row whose id is exactly "-1" shows the "more" link. Calling equals on the
        // literal means a null id simply hides it instead of throwing.
        if ("-1".equals(data.getId())) {
            // Both branches set the visibility because holders are reused, so a row that showed
            // the link must hide it again when it is rebound.
            findViewById(R.id.more).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.more).setVisibility(View.GONE);
        }
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new GroupConversationLabelHolder(parent);
    }

    @Override
    public int marginLeft() {
        return ViewUtils.getWidth();
    }

    /**
     * Row model holding the header text and whether to draw the divider above it; the row's
     * identity comes from the inherited id.
     */
    public static class LabelModel extends BaseModel {
        private String text;
        private boolean showDivider;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isShowDivider() {
            return showDivider;
        }

        public void setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
        }
    }
}
