/*
 * Renders one row of the create-group settings list, choosing its content and click target by the
 * row's adapter position rather than by the item. Positions 1 to 5 map to name, intro, tags,
 * entrance fee and welcome message. Each case sets the label, the info text or tag chips, and a
 * click listener that opens the matching editor. The no-arg constructor makes a factory instance
 * whose createHolder builds real holders for a parent. CreateGroupItem carries each row's text,
 * tags, greeting and divider flags.
 */
package com.ixronix.chat.im.ui.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.EditGroupNameActivity;
import com.ixronix.chat.im.ui.GroupEntranceFeeActivity;
import com.ixronix.chat.im.ui.GroupWelcomeActivity;
import com.ixronix.chat.im.ui.TagDialogFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;

/**
 * 创建群
 */
public class CreateGroupHolder extends BaseRVAdapter.BaseViewHolder<CreateGroupHolder.CreateGroupItem> {

    /**
     * These values are compared with getAdapterPosition, so they assume the name row sits at
     * position 1 and the others follow in order; position 0 or anything above 5 matches no case
     * and only the dividers update.
     */
    final static int GROUP_NAME = 0x01;
    final static int GROUP_INFO = 0x02;
    final static int GROUP_TAGS = 0x03;
    final static int GROUP_FEE = 0x04;
    final static int GROUP_WELCOME = 0x05;


    View          mHeaderDivider, mFooterDivider;
    TextView      mNameTv;
    ImageView     mArrowTv;

    TextView       mInfoTv;
    LinearLayout   mTagsContainer;


    /**
     * Has no item view; createHolder builds a usable holder from this instance.
     */
    public CreateGroupHolder() {

    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CreateGroupHolder(parent);
    }

    public CreateGroupHolder(ViewGroup parent) {
        super(parent, R.layout.item_create_group_info);

        mHeaderDivider = findViewById(R.id.header_divider);
        mFooterDivider = findViewById(R.id.footer_divider);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mArrowTv = (ImageView) findViewById(R.id.arrow_tv);
        mInfoTv = (TextView) findViewById(R.id.info_tv);
        mTagsContainer = (LinearLayout) findViewById(R.id.tags_container);
    }

    @Override
    public void setData(final CreateGroupItem item) {
        super.setData(item);
        // The position picks the case, not the item, so reordering the adapter's list changes
        // which editor a row opens.
        final int position = getAdapterPosition();

        switch (position) {
            case GROUP_NAME:
                mNameTv.setText(item.label);
                mInfoTv.setText(item.info);
                mInfoTv.setVisibility(View.VISIBLE);
                mTagsContainer.setVisibility(View.GONE);
                // A new listener is set on every bind so the click uses the item bound at that
                // moment.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupInfo groupInfo =null;
                        // The must_filled_in placeholder counts as no value, so the editor gets
                        // null instead of the placeholder; info "My Group" would pass a GroupInfo
                        // named "My Group".
                        if(item.info!=null&&!item.info.equals(CreateGroupHolder.this.getString(R.string.must_filled_in))){
                            groupInfo = new GroupInfo();
                            groupInfo.setName(item.info);
                        }
                        EditGroupNameActivity.open(mContext, 17, groupInfo);

                    }
                });
                break;
            case GROUP_INFO:
                mNameTv.setText(item.label);
                mInfoTv.setText(item.info);
                mInfoTv.setVisibility(View.VISIBLE);
                mTagsContainer.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupInfo groupInfo =null;
                        // As for the name row, the placeholder gives null, and any other text is
                        // passed as the intro.
                        if(item.info!=null&&!item.info.equals(CreateGroupHolder.this.getString(R.string.must_filled_in))){
                            groupInfo = new GroupInfo();
                            groupInfo.setIntro(item.info);
                        }
                        EditGroupNameActivity.open(mContext, 18, groupInfo);
                    }
                });
                break;
            case GROUP_TAGS:
                mNameTv.setText(item.label);
                // With no tags, the info text is shown instead of chips.
                if (CollectionUtils.isEmpty(item.tags)) {
                    mInfoTv.setVisibility(View.VISIBLE);
                    mTagsContainer.setVisibility(View.GONE);
                    mInfoTv.setText(item.info);
                } else {
                    mInfoTv.setVisibility(View.GONE);
                    mTagsContainer.setVisibility(View.VISIBLE);
                    // Chips are rebuilt on each bind, which clears chips left from an earlier bind
                    // of this recycled row.
                    mTagsContainer.removeAllViews();
                    // At most two tags are shown; a list of five tags shows only the first two.
                    int count = Math.min(2, item.tags.size());
                    // One LayoutParams instance is shared by every chip, giving each a 10 dp right
                    // margin and 5 dp above and below.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 0;
                    params.rightMargin = ViewUtils.dp2Px(10);
                    params.topMargin = ViewUtils.dp2Px(5);
                    params.bottomMargin = ViewUtils.dp2Px(5);
                    for (int i = 0; i < count; i++) {
                        BaseTextView textView = new BaseTextView(mContext.getActivity());
                        textView.setText(item.tags.get(i));
                        textView.setTextSize(10);
                        textView.setTextColor(0xFF666666);
                        textView.setBackgroundDrawable(DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(14),
                                0,
                                ViewUtils.dp2Px(0.6f),
                                0xFF999999));
                        int padding = ViewUtils.dp2Px(5);
                        textView.setPadding(padding, padding, padding, padding);
                        textView.setGravity(Gravity.CENTER);
                        mTagsContainer.addView(textView, params);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag dialog opens only when the hosting context implements the
                        // confirm listener; otherwise the click does nothing.
                        if(mContext instanceof TagDialogFragment.OnTagsConfirmedListener) {
                            TagDialogFragment.show(mContext, item.getTags(), (TagDialogFragment.OnTagsConfirmedListener) mContext);
                        }

                    }
                });
                break;
            case GROUP_FEE:
                mNameTv.setText(item.label);
                mInfoTv.setText(item.info);
                mInfoTv.setVisibility(View.VISIBLE);
                mTagsContainer.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's title, not its info text, to the fee screen.
                        GroupEntranceFeeActivity.open(mContext,item.title);
                    }
                });
                break;
            case GROUP_WELCOME:
                mNameTv.setText(item.label);
                mTagsContainer.setVisibility(View.GONE);
                mInfoTv.setVisibility(View.VISIBLE);
                // Later checks overwrite earlier ones, so the priority is text, then voice, then
                // video, then image. For example, an image with text shows the text. A greeting
                // with none of these shows the item's info text.
                if(((CreateGroupItem)getData()).groupGreet != null){
                    ImChatContent chatContent = ((CreateGroupItem)getData()).groupGreet;
                    mInfoTv.setText(item.info);
                    if (chatContent.getImage()!=null){
                        mInfoTv.setText("["+getString(R.string.image)+"]");
                    }
                    if (chatContent.getVideo()!=null){
                        mInfoTv.setText("["+getString(R.string.video)+"]");
                    }
                    if (chatContent.getAudio()!=null){
                        mInfoTv.setText("["+getString(R.string.voice)+"]");
                    }
                    if(!TextUtils.isEmpty(chatContent.getText())){
                        mInfoTv.setText(chatContent.getText());
                    }
                }else {
                    // With no greeting set, the row shows the plain info text.
                    mInfoTv.setText(item.info);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupInfo groupInfo = new GroupInfo();
                        // The greeting is null until setGroupGreet is called, so the welcome
                        // editor can open with no greeting.
                        groupInfo.setGroupGreet(((CreateGroupItem)getData()).groupGreet);
                        GroupWelcomeActivity.openForResult(mContext, groupInfo);
                    }
                });
                break;
        }

        // Dividers are set after the switch so they update even for positions that match no case.
        mHeaderDivider.setVisibility(item.headerDivider ? View.VISIBLE : View.GONE);
        mFooterDivider.setVisibility(item.footerDivider ? View.VISIBLE : View.GONE);

    }

    /**
     * Plain data for one row; the holder reads its package-visible fields directly. footerDivider
     * starts true and headerDivider false, so a row shows only its bottom divider unless told
     * otherwise.
     */
    public static class CreateGroupItem {
        String  label;
        String  info;
        /**
         * Passed to the entrance-fee screen when the fee row is clicked.
         */
        String  title;
        ArrayList<String> tags;
        /**
         * Greeting content that the welcome row summarizes and hands to the welcome editor.
         */
        ImChatContent groupGreet;
        boolean headerDivider;
        boolean footerDivider = true;

        public boolean isFooterDivider() {
            return footerDivider;
        }

        public void setFooterDivider(boolean footerDivider) {
            this.footerDivider = footerDivider;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }


        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getInfo() {
            return info;
        }


        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public boolean isHeaderDivider() {
            return headerDivider;
        }

        public void setHeaderDivider(boolean headerDivider) {
            this.headerDivider = headerDivider;
        }

        public void setGroupGreet(ImChatContent groupGreet) {
            this.groupGreet = groupGreet;
        }
    }

}
