/*
 * Grid screen for managing the emoji in one category, shown in four columns, where the user can
 * tap images to select them, delete the selected ones, or add new ones from picked images. The
 * category arrives in the fragment arguments, and the presenter turns its emoji list into
 * EmojiItem rows. The toolbar button toggles edit mode; leaving edit mode through that button asks
 * the presenter to delete what is selected. Picked image paths come back through onActivityResult
 * and are passed to the presenter for upload.
 */
package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 添加表情
 */
@RequiresPresenter(EchoAddEmojiPresenter.class)
public class EchoAddEmojiFragment extends BaseListFragment<EchoAddEmojiPresenter, List<EchoAddEmojiFragment.EmojiItem>> {

    /**
     * Source of the rows loaded by the presenter; the presenter replaces it after an upload and
     * then calls doRefresh.
     */
    protected MEmojiCategory mEmojiCategory;
    private TextView mRightBtn;
    /**
     * True while checkboxes are shown; the toolbar button and onBackPressed both change it.
     */
    private boolean  isEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the category is already set while the base class runs
        // its own setup.
        mEmojiCategory = (MEmojiCategory) getArguments().getSerializable("EXTRA_DATA");
        super.onCreate(savedInstanceState);
    }

    public MEmojiCategory getEmojiCategory() {
        return mEmojiCategory;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 4);
    }

    @Override
    public void buildAdapterHolder() {
        // Adds one pixel-converted dp of spacing between grid cells, binds EmojiItem rows to
        // AddEmojiHolder, then starts the first load right away.
        mRecyclerView.addItemDecoration(new SpanSpacingDecoration(ViewUtils.dp2Px(1.0F)));
        mAdapter.build(EmojiItem.class, AddEmojiHolder.class);
        doRefresh();
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.title_add_emoji);
        // The button works as a two-step toggle: the first tap shows the delete label and
        // checkboxes, and the second tap hides them and deletes every selected item.
        mRightBtn = mToolbar.addTextMenuItem(R.string.edit, v -> {

            isEdit = !isEdit;
            if (isEdit) {
                mRightBtn.setText(R.string.delete);
            } else {
                mRightBtn.setText(R.string.edit);
            }
            changeEditMode(isEdit);
            // Deletion runs only after edit mode has been switched off, so the rows are already
            // drawn without checkboxes when the list changes.
            if (!isEdit) {
                getPresenter().delete();
            }

        });
    }

    /**
     * Updates the flag on every data item, then redraws only the holders currently attached to the
     * RecyclerView, found through each child's tag; rows off screen pick up the flag when they are
     * bound again through setData.
     */
    private void changeEditMode(boolean isEdit) {
        List<EmojiItem> emojiList = getData();
        for (EmojiItem m : emojiList) {
            m.setEditMode(isEdit);
        }
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mRecyclerView.getChildAt(i);
            if (childAt != null) {
                if (childAt.getTag() instanceof AddEmojiHolder) {
                    ((AddEmojiHolder) childAt.getTag()).refresh();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The 1383 result carries the picked paths as a string list under image_path.
                case 1383:
                    ArrayList<String> images = data.getStringArrayListExtra("image_path");
                    getPresenter().addImage(images);
                    break;
                case 1384:
                    // The 1384 result first runs the router's Action3, then reads the path list
                    // from the extras only when both the intent and its extras are present.
                    APPConfig.getObject(EchoRouter.Action3.class).execute();
                    if (data != null && data.getExtras() != null) {
                        ArrayList<String> images1 = (ArrayList<String>) data.getExtras().getSerializable("image_path_list");
                        getPresenter().addImage(images1);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode, back only leaves edit mode and consumes the event; no delete is sent, and
        // each item keeps its selected flag.
        if (isEdit) {
            isEdit = false;
            mRightBtn.setText(R.string.edit);
            changeEditMode(isEdit);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Row model that wraps one MEmoji with the edit-mode and selection flags the holder draws.
     */
    public static class EmojiItem {

        boolean   editMode;
        boolean   selected;
        MEmoji emoji;

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public EmojiItem(MEmoji emoji) {

            this.emoji = emoji;
        }

        public String getUrl() {
            return emoji.getUrl();
        }

    }

    public static class AddEmojiHolder extends EchoItemDecoration.BaseItemSizeHolder<EmojiItem> {

        public AddEmojiHolder() {
        }

        public AddEmojiHolder(ViewGroup parent, int itemResId) {
            super(parent, itemResId);
        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.item_add_emoji;
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
            // The row at adapter position 1 opens the single-photo album; a tap on any other row
            // flips its selected flag and rebinds it.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() == 1) {
                    EchoRouter.openPhotoAlbumSingle(mContext, true);
                } else {
                    data.setSelected(!data.selected);
                    setData(data);
                }
            });
        }

        @Override
        public void setData(EmojiItem item) {

            super.setData(item);
            setImageUrl(R.id.iv, item.getUrl(), null);
            refresh();

        }

        @Override
        public void refresh() {
            // The checkbox shows only in edit mode and never for an emoji whose type is upload, so
            // such a row cannot be marked for deletion visibly.
            setVisible(R.id.cb_iv, data.editMode && !"upload".equals(data.emoji.getType()));
            setImageResource(R.id.cb_iv, data.selected ? R.drawable.ic_cb_sel : R.drawable.ic_cb_normal);
        }
    }
}
