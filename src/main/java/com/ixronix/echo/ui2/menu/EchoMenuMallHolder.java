/*
 * Mall banner row. setData loads the icon, either a URL or a resource id, into a background image.
 * After layout, it resizes the image view so the height keeps the picture's aspect ratio at the
 * view's current width. The row reports an item size of 0 to the decoration.
 */
package com.ixronix.echo.ui2.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;

public class EchoMenuMallHolder extends BaseMenuHolder<Object> {
    @BindView(R.id.mall_bg_iv)
    ImageView mMallBgIv;

    public EchoMenuMallHolder() {
    }

    public EchoMenuMallHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void setData(MenuData data) {
        super.setData(data);
        if (data.getIcon() instanceof String) {
            ImageLoadUtils.loadImage((String) data.getIcon(), mMallBgIv, true);
        }
        if (data.getIcon() instanceof Integer) {
            mMallBgIv.setImageResource((Integer) data.getIcon());
        }

        // Sized once the row is laid out and the view's width is known; a picture still loading from
        // a URL is sized again when it arrives.
        mMallBgIv.post(this::setBgWidthHeight);
    }


    private void setBgWidthHeight() {

        // Only BitmapDrawable content is resized, and other drawables keep their layout height. A
        // missing, recycled or zero-width bitmap is skipped, which also avoids dividing by zero.
        if (mMallBgIv.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mMallBgIv.getDrawable()).getBitmap();
            if (null != bitmap && !bitmap.isRecycled() && bitmap.getWidth() != 0) {
                // Height is view width times bitmap height over bitmap width, computed in float
                // and then truncated. For example, a 1080 px wide view with a 750×300 bitmap gives
                // 1080 × 300 / 750 = 432 px.
                int realHeight=(int) (1.0f * mMallBgIv.getWidth() * bitmap.getHeight() / bitmap.getWidth());
                mMallBgIv.getLayoutParams().height = realHeight;
                mMallBgIv.requestLayout();
            }
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMenuMallHolder(parent, R.layout.echo_menu_echo_mall_item);
    }

    @Override
    public int itemSize() {
        return 0;
    }
}
