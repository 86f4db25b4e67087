/*
 * Supplies preview images to a cover flow. The selected item is drawn full size and clear, and the
 * others are inset and shaded darker the further they are from it. Callers set the selection with
 * setSelectedPosition and the item size with the setters. getCoverFlowItem2 reads both each time
 * it creates or reuses an item view; a reused view yields its ImageHolder from getTag.
 */
package com.ixronix.echo.ui2.live.tv;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.widget.cover.FancyCoverFlowAdapter;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.ExpandAdapterListener;

import java.util.ArrayList;

/**
 * 预览图封面流 adapter
 */
public class TvImageAdapter extends FancyCoverFlowAdapter<TvInfoModel.Previews> {

    private String[] defaultImageUrls = new String[] {
            "http://img0.imgtn.bdimg.com/it/u=592632274,3787222380&fm=21&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=757533107,1157858375&fm=21&gp=0.jpg",
            "http://img0.bdstatic.com/img/image/shouye/bizhi0610.jpg",
            "http://img0.bdstatic.com/img/image/shouye/chongwu0610.jpg",
            "http://img0.bdstatic.com/img/image/shouye/qqpifu0610.jpg",
            "http://img0.bdstatic.com/img/image/shouye/duorou0610.jpg",
            "http://h.hiphotos.baidu.com/image/w%3D310/sign=5359580831fa828bd1239be2cd1e41cd/dcc451da81cb39db599abb5bd2160924ab183061.jpg",
            "http://d.hiphotos.baidu.com/image/w%3D310/sign=2c32ce988026cffc692ab9b389004a7d/562c11dfa9ec8a13f850efe1f503918fa0ecc06d.jpg",
            "http://g.hiphotos.baidu.com/image/w%3D310/sign=935fee0fe7dde711e7d245f797efcef4/838ba61ea8d3fd1f0709fc30324e251f95ca5fb3.jpg"
    };

    /**
     * The default item is ten by seven DeviceInfo.unitSize units, a 10:7 box.
     */
    private int itemWidth = DeviceInfo.unitSize*10;
    private int itemHeight = DeviceInfo.unitSize*7;
    private ArrayList<String> imageUrls;

    public TvImageAdapter(BaseFragment pane) {
        super(pane);
    }
    
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
    public View getCoverFlowItem2(int i, View reuseableView, ViewGroup viewGroup) {
        View view = null;
        ImageHolder holder = null;
        // A reused view keeps the layout params it already has, and size is applied only to new
        // views. Changing width or height later affects only views created afterwards.
        if (reuseableView != null) {
            holder = (ImageHolder) reuseableView.getTag();
            view = holder.itemView;
        } else {
            holder = new ImageHolder(pane, this);
            view = holder.itemView;
            view.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        }
        
        // Loads the preview's pic_100 URL into the background image, with a transparent
        // placeholder.
        String url = ((TvInfoModel.Previews) getItem(i)).getPic_100();
        loadImage(url, holder.bgImage, R.drawable.transparent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();
        // Unselected items are inset by half the margin left and right and by the full margin top
        // and bottom, so the selected one looks bigger. With unitSize 20, margin is 10, the side
        // insets are 5 and the top and bottom insets are 10. The holder's layout params object is
        // changed in place.
        int margin = DeviceInfo.unitSize / 2;
        if (i != selectedPosition) {
            params.setMargins(margin / 2, margin, margin / 2, margin);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        holder.shadowImage.setBackgroundColor(getBackgroundColor(i));
        return view;
    }

    /**
     * Returns the shadow overlay color by distance from the selection: none for the selected item,
     * black at alpha 0x99 for one to three away, 0xaa for four away and 0xbb beyond that. With
     * selection 5, item 3 gets #99000000 and item 10 gets #bb000000.
     */
    private int getBackgroundColor(int i) {
        int color = 0;
        if (i == selectedPosition) {
            color = 0;
        } else {
            int distance = Math.abs(i - selectedPosition);
            switch (distance) {
                case 1:
                    color = Color.parseColor("#99000000");
                    break;
                case 2:
                    color = Color.parseColor("#99000000");
                    break;
                case 3:
                    color = Color.parseColor("#99000000");
                    break;
                case 4:
                    color = Color.parseColor("#aa000000");
                    break;
                default:
                    color = Color.parseColor("#bb000000");
            }
        }
        return color;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * Starts at -1, so before a selection is set no item matches, and item 0 counts as one away.
     */
    int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Inflates item_tv_image from the application context and looks up the background and shadow
     * image views.
     */
    public static class ImageHolder extends ViewHolder {
        ImageView bgImage, shadowImage;

        public ImageHolder(BaseFragment drawableHandler, ExpandAdapterListener adapter) {
            bindView(View.inflate(DeviceInfo.appContext, R.layout.item_tv_image, null));
            bgImage = (ImageView) findView(R.id.mBgIv);
            shadowImage = (ImageView) findView(R.id.mShadowIv);
            setFragment(drawableHandler);
        }
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
