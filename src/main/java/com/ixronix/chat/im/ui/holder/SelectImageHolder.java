/*
 * Grid cell showing one selected image, given as a path or URL string, with an optional delete
 * badge. The cell reaches its host through DeleteAction and ImageBrowserAction, which it picks up
 * in onAttach only when the context implements them. setDeleteAble takes effect only at the next
 * setData, because badge visibility is applied there.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import rx.functions.Action1;
import rx.functions.Action2;

public class SelectImageHolder extends BaseRVAdapter.BaseViewHolder<String> {

    ImageView       mImageIv;
    ImageView       mDeleteIv;
    private boolean deleteAble;

    DeleteAction       mDeleteAction;
    ImageBrowserAction mImageBrowserAction;

    public SelectImageHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        initView();
    }

    /**
     * Builds a holder with no views, because initView is not run; its createHolder inflates a
     * working holder.
     */
    public SelectImageHolder() {
    }

    private void initView() {
        // Four square columns across the screen minus two 10dp margins: for example, a 1080px
        // screen with 10dp = 30px gives (1080 - 60) / 4 = 255px.
        int s = (ViewUtils.getWidth() - ViewUtils.dp2Px(10) * 2) / 4;
        itemView.getLayoutParams().height = s;
        itemView.getLayoutParams().width = s;

        mImageIv = (ImageView) findViewById(R.id.image_iv);
        mDeleteIv = (ImageView) findViewById(R.id.delete_iv);
        mDeleteIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                SelectImageHolder.this.onClick();
            }
        });

        mImageIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Null-checked because onAttach assigns these actions only when the context
                // implements the matching interface.
                if (mImageBrowserAction != null) {
                    mImageBrowserAction.call(getAdapterPosition(), getData());
                }
            }
        });
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new SelectImageHolder(parent, R.layout.item_select_image);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof DeleteAction) {
            mDeleteAction = (DeleteAction) context;
        }
        if (context instanceof ImageBrowserAction) {
            mImageBrowserAction = (ImageBrowserAction) context;
        }
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data, mImageIv);
        if (deleteAble) {
            mDeleteIv.setVisibility(View.VISIBLE);
        } else {
            mDeleteIv.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the bound string to the delete action, if there is one. The delete badge's click
     * handler routes here.
     */
    public void onClick() {
        if (mDeleteAction != null) {
            mDeleteAction.call(getData());
        }
    }

    public boolean isDeleteAble() {
        return deleteAble;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
    }

    public interface DeleteAction extends Action1<String> {
    }

    public interface ImageBrowserAction extends Action2<Integer, String> {
    }
}
