/*
 * Shows pictures in a dialog with a ViewPager, one EchoPicFragment page per picture. Static show
 * methods build the dialog through factories that store the pictures and start index in fields,
 * then show it on the caller's child fragment manager under the tag "TvPicDialog". onCreateView
 * reads those fields to set up the pager, and plain URL lists are first wrapped into
 * MFeed.FeedPicture objects. Each instance listens on the default EventBus from construction until
 * onDestroy and closes itself on a dismiss event.
 */
package com.ixronix.echo.ui2.live.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui2.EchoPicFragment;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * 弹出viewPager显示大图
 */
public class TvPicDialog extends BaseDialogFragment {

    private ViewPager viewPager;
    private String picTag;
    /**
     * Set by the factories before the dialog is shown. It lives only in this field, not in an
     * arguments Bundle.
     */
    private ArrayList<MFeed.FeedPicture> pictures;
    private PicPagerAdapter pagerAdapter;
    private int currentIndex;
    private boolean fullScreen;
    private ImageViewTouch imageView;

    public TvPicDialog() {
        // Registered in the constructor so the dialog can receive a dismiss event as soon as it
        // exists; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_pic_dialog_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.pic_view_pager);

        // With a null or empty list no adapter is set and the pager stays empty. currentIndex is 0
        // unless newFeedInstance set it.
        if (pictures != null && !pictures.isEmpty()) {
            // The child fragment manager ties the page fragments to this dialog.
            pagerAdapter = new PicPagerAdapter(getChildFragmentManager(), pictures);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
        }

        return view;
    }

    public static void showPics(BaseFragment basePane, ArrayList<String> pictures) {
        newInstance(basePane, pictures).show(basePane.getChildFragmentManager(), "TvPicDialog");
    }

    public static void showFeedPics(BaseFragment basePane, ArrayList<MFeed.FeedPicture> pictures, int index, boolean fullScreen) {
        newFeedInstance(basePane, pictures, index, fullScreen).show(basePane.getChildFragmentManager(), "TvPicDialog");
    }

    public static void showPic(BaseFragment basePane, String picTag) {
        newInstance(basePane,picTag).show(basePane.getChildFragmentManager(), "TvPicDialog");
    }

    public static TvPicDialog newInstance(BaseFragment basePane, ArrayList<String> pictures) {
        TvPicDialog dialog = new TvPicDialog();
        dialog.loadUrls(pictures);
        return dialog;
    }

    public static TvPicDialog newFeedInstance(BaseFragment basePane, ArrayList<MFeed.FeedPicture> pictures, int currentIndex, boolean fullScreen) {
        TvPicDialog dialog = new TvPicDialog();
        dialog.setPictures(pictures);
        dialog.setCurrentIndex(currentIndex);
        dialog.setFullScreen(fullScreen);
        return dialog;
    }

    private void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    private void setPictures(ArrayList<MFeed.FeedPicture> pictures) {
        this.pictures = pictures;
    }

    /**
     * Wraps one URL into a one-item list so it takes the same path as a URL list.
     */
    public static TvPicDialog newInstance(BaseFragment basePane, String picTag) {
        TvPicDialog dialog = new TvPicDialog();
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add(picTag);
        dialog.loadUrls(pictures);
        return dialog;
    }

    public String getPicTag() {
        return picTag;
    }

    public void setPicTag(String picTag) {
        this.picTag = picTag;
    }

    /**
     * Each URL becomes a FeedPicture whose img_300 and origin both hold that URL. A null list
     * leaves pictures as it was.
     */
    public void loadUrls(ArrayList<String> pictures) {
        if (pictures != null) {
            this.pictures = new ArrayList<MFeed.FeedPicture>();
            final int size = pictures.size();
            for (int i = 0; i < size; i++) {
                MFeed.FeedPicture picture = new MFeed.FeedPicture();
                picture.img_300 = pictures.get(i);
                picture.origin = pictures.get(i);
                this.pictures.add(picture);
            }
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every MEchoEventBusEntity posted; only
     * DISMISS_PIC_DIALOG closes the dialog.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.DISMISS_PIC_DIALOG) {
            dismiss();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages whose fragment it has not yet created.
     * getCount returns 0 for a null list.
     */
    private class PicPagerAdapter extends FragmentPagerAdapter {

        ArrayList<MFeed.FeedPicture> pictures;

        public PicPagerAdapter(FragmentManager fm, ArrayList<MFeed.FeedPicture> pictures) {
            super(fm);
            this.pictures = pictures;
        }

        @Override
        public Fragment getItem(int position) {
            return EchoPicFragment.newInstance(pictures.get(position));
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }
    }
}
