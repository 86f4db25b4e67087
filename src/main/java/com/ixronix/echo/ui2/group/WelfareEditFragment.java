/*
 * Edits a welfare item of a group level: a title, a description, a type and a set of pictures,
 * then returns it to the caller as an MLevelGift. open starts the fragment for a result with
 * REQUEST_CODE_WELFARE, passing any existing item, which init uses to prefill the fields. The type
 * comes back from SelectWelfareTypeFragment as an event handled by onEventMainThread. Pictures
 * come back from the album through onActivityResult into renderImages. mType and mImages hold the
 * choices that createWelfare validates and packs into the result intent.
 */
package com.ixronix.echo.ui2.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lantavel.text.LimitTextWatcher;
import com.ixronix.android.app.IContext;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.MLevelGift;

import java.util.ArrayList;
import java.util.List;

public class WelfareEditFragment extends BaseFragment {

    public static final int REQUEST_CODE_WELFARE = 31119;

    // Four thumbnails per row with 12dp gaps around them
    static final int imageWidth = (ViewUtils.getWidth() - ViewUtils.dp2Px(12) * 5) / 4;
    private EditText mEtTitle;
    private TextView mTvTitleLimit;
    private EditText mEtContent;
    private TextView mTvContentLimit;
    private FrameLayout mVAddPicture;
    private RelativeLayout mVType;
    private TextView mTvWelfareLabel;
    private TextView mTvWelfareType;
    private FlexboxLayout mLImage;
    private List<String> mImages;

    public static void open(IContext ctx, MLevelGift data) {
        // Without data the bundle stays null, so init skips the prefill and all fields start
        // empty.
        Bundle args = null;
        if (data != null) {
            args = new Bundle();
            args.putSerializable("EXTRA_DATA", data);
        }
        EchoFragmentContainerActivity.openForResult(ctx, WelfareEditFragment.class, args, REQUEST_CODE_WELFARE);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_welfare_edit;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.add_welfare);
        mToolbar.addTextMenuItem(R.string.ok, new DelayClickListener() {
            @Override
            public void click(View v) {
                createWelfare();
            }
        }).setTextColor(0xFF6ED56C);
    }

    private void createWelfare() {
        // The title is checked before the type, so with both missing only the title prompt shows;
        // the description may be empty.
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast(R.string.please_input_title);
            return;
        }
        if (mType == -1) {
            toast(R.string.please_choose_welfare_type);
            return;
        }

        String content = mEtContent.getText().toString().trim();
        int type = mType;
        MLevelGift item = new MLevelGift();
        item.name = title;
        item.intro = content;
        item.type = type;
        // The item takes the mImages list itself, as left by renderImages and any later removals.
        item.pics = mImages;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA", item);
        // The item goes out under the same "EXTRA_DATA" key that open uses for input.
        this.finish(intent);

    }

    @Override
    protected void findViews() {
        super.findViews();
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mTvTitleLimit = (TextView) findViewById(R.id.tv_title_limit);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvContentLimit = (TextView) findViewById(R.id.tv_content_limit);
        mVAddPicture = (FrameLayout) findViewById(R.id.v_add_picture);
        mVType = (RelativeLayout) findViewById(R.id.v_type);
        mTvWelfareLabel = (TextView) findViewById(R.id.tv_welfare_label);
        mTvWelfareType = (TextView) findViewById(R.id.tv_welfare_type);
        mLImage = (FlexboxLayout) findViewById(R.id.l_image);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        init();
    }

    private void init() {
        // The add-picture cell is made the same square as each thumbnail; assuming a 1080 px width
        // and dp2Px(12) giving 36 px, imageWidth is (1080 - 180) / 4 = 225 px, and requestLayout
        // applies the new size.
        mVAddPicture.getLayoutParams().width = imageWidth;
        mVAddPicture.getLayoutParams().height = imageWidth;
        mVAddPicture.requestLayout();

        // Both numbers are halved: with maxCount at the 100 passed here, a count of 37 reads
        // "18/50", in line with the 50 in the over-limit message.
        mEtTitle.addTextChangedListener(new LimitTextWatcher(100) {

            String overMessage = getString(R.string.text__count_over_msg, 50);

            @Override
            public void onTextChanged(int count) {
                mTvTitleLimit.setText((count / 2) + "/" + (maxCount / 2));
            }

            @Override
            public void onLimitExceeded(int remaining) {
                toast(overMessage);
            }
        });

        // Same halving as the title, so 6000 shows as a limit of 3000, matching the message.
        mEtContent.addTextChangedListener(new LimitTextWatcher(6000) {

            String overMessage = getString(R.string.text__count_over_msg, 3000);

            @Override
            public void onTextChanged(int count) {
                mTvContentLimit.setText((count / 2) + "/" + (maxCount / 2));
            }

            @Override
            public void onLimitExceeded(int remaining) {
                toast(overMessage);
            }
        });

        mVAddPicture.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoRouter.openPhotoAlbumSingle(WelfareEditFragment.this, true);
            }
        });

        mVType.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Passing mType lets the picker highlight the current choice, or nothing while it
                // is -1.
                SelectWelfareTypeFragment.show(getActivity(), mType);
            }
        });

        if (getArguments() != null) {
            MLevelGift data = (MLevelGift) getArguments().getSerializable("EXTRA_DATA");
            if (data != null) {
                // mType and mImages are taken before rendering, so createWelfare and the remove
                // buttons work on the prefilled values.
                mType = data.type;
                mImages = data.pics;
                render(data);
            }
        }

        // Runs without data too; it returns early while mType is -1.
        renderType();
    }

    private void render(MLevelGift data) {
        mEtTitle.setText(data.name);
        mEtContent.setText(data.intro);
        renderImages(data.pics);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Results of the image picker
            switch (requestCode) {
                // Request 1383 returns the paths as a string list extra named "image_path".
                case 1383:
                    List<String> resultList = data.getStringArrayListExtra("image_path");
                    renderImages(resultList);
                    break;
                // Request 1384 returns them as a serializable "image_path_list" in the extras,
                // checked for null first.
                case 1384:
                    if (data != null && data.getExtras() != null) {
                        resultList = ( ArrayList<String> ) data.getExtras().getSerializable("image_path_list");
                        renderImages(resultList);
                    }
                    break;
            }
        }
    }

    static class ImageHolder extends SuperViewHolder<String> {
        ImageView mIvThumb;
        ImageView mIvRemove;

        public ImageHolder() {

        }

        public ImageHolder(ViewGroup parent) {
            super(parent, R.layout.item_welfare_edit_image);
            mIvThumb = ( ImageView ) findViewById(R.id.iv_thumb);
            mIvRemove = ( ImageView ) findViewById(R.id.iv_remove);
            // Each thumbnail is sized to the same imageWidth square as the add-picture cell.
            mIvThumb.getLayoutParams().width = imageWidth;
            mIvThumb.getLayoutParams().height = imageWidth;
        }

        @Override
        public void setData(String path) {
            super.setData(path);
            ImageLoadUtils.loadImage(path, mIvThumb);
        }
    }

    /**
     * Replaces all thumbnails, keeping the trailing "add picture" view.
     */
    private void renderImages(List<String> pictures) {
        mImages = pictures;
        if (mLImage.getChildCount() > 1) {
            // With four thumbnails plus the cell, removeViews(0, 4) leaves only the cell.
            mLImage.removeViews(0, mLImage.getChildCount() - 1);
        }

        if (CollectionUtils.isNotEmpty(pictures)) {
            String path;
            // Walking backwards while inserting at index 0 keeps list order: [a, b, c] inserts c,
            // then b, then a, giving a, b, c and then the cell.
            for (int i = pictures.size() - 1; i >= 0; i--) {
                path = pictures.get(i);

                ImageHolder holder = new ImageHolder(mLImage);
                // The path rides on the remove icon under R.id.data so mRemoveClickListener knows
                // which entry to drop.
                holder.mIvRemove.setTag(R.id.data, path);
                holder.mIvRemove.setOnClickListener(mRemoveClickListener);
                holder.setData(pictures.get(i));
                mLImage.addView(holder.itemView, 0);
            }
        }
    }

    private View.OnClickListener mRemoveClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Removing the icon's parent takes the whole thumbnail off the layout; the path is
            // then dropped from mImages, so the result no longer carries it, and from the image
            // cache.
            mLImage.removeView(( View ) v.getParent());
            String path = ( String ) v.getTag(R.id.data);
            if (path != null) {
                mImages.remove(path);
                ImageCacheUtils.remove(path);
            }
        }
    };

    /**
     * -1 means no type chosen yet; 0 and 1 are the values SelectWelfareTypeFragment posts.
     */
    private int mType = -1;

    private void renderType() {
        if (mType == -1) return;
        // 0 shows the entity gift label and any other value shows the online gift label.
        mTvWelfareType.setText(getString(mType == 0 ? R.string.entity_gift : R.string.online_gift));
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only SELECT_GROUP_LEVEL_GIFT_TYPE events are handled; their tag is the 0 or 1 posted by
        // the type picker.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SELECT_GROUP_LEVEL_GIFT_TYPE) {
            mType = ( int ) entity.getTag();
            renderType();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaves at once only when the title is empty and no type is chosen; a description or
        // pictures alone do not trigger the prompt.
        if (mEtTitle.length() <= 0 && mType == -1) {
            return super.onBackPressed();
        }

        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessageRes(R.string.cancel_add_welfare_msg)
                .setCancelTitleRes(R.string.cancel)
                .setConfirmClickListener(new DelayClickListener() {
                    @Override
                    public void click(View view) {
                        finish();
                    }
                });
        PromptDialog.show(getSupportFragmentManager(), builder);

        // Returning true consumes the back press while the prompt decides; confirming calls
        // finish().
        return true;
    }
}
