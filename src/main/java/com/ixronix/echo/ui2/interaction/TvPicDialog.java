/*
 * Dialog that pages through pictures full size, with one EchoPicFragment per picture in a
 * ViewPager, opening at a chosen position. Static show methods build an instance, fill its picture
 * list and position, and show it under the tag "TvPicDialog". URL inputs are wrapped as
 * FeedPicture objects, while feed pictures are used as given. Each instance registers with
 * EventBus when constructed and unregisters in onDestroy. In between, a DISMISS_PIC_DIALOG event
 * closes it.
 */
package com.ixronix.echo.ui2.interaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui2.EchoPicFragment;
import com.garvobex.framwork.BaseDialogFragment;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * 查看大图Dialog
 */
public class TvPicDialog extends BaseDialogFragment {
    private ImageViewTouch mImageView;
    /**
     * Stored and returned only; nothing here reads it.
     */
    private String mSource;
    private ArrayList<MFeed.FeedPicture> mPictures;
    private PicPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Page shown first; it stays 0 for dialogs built from URLs.
     */
    private int mPosition;

    public TvPicDialog() {
        // Registering in the constructor means every instance listens until onDestroy, even before
        // it is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_pic_dialog_layout, null);
        mViewPager = (ViewPager) view.findViewById(R.id.pic_view_pager);

        // With no pictures the pager gets no adapter and stays empty.
        if (mPictures != null && !mPictures.isEmpty()) {
            mAdapter = new PicPagerAdapter(getChildFragmentManager(), mPictures);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(mPosition);
        }
        return view;
    }


    /**
     * Pages are created on demand from the shared list through EchoPicFragment.newInstance.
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
            // A null list counts as zero pages.
            return pictures == null ? 0 : pictures.size();
        }
    }


    public static void showUrls(IContext context, ArrayList<String> urls) {
        createWithUrls(urls).show(context.getSupportFragmentManager(), "TvPicDialog");
    }

    /**
     * Opens the given feed pictures at the given position.
     */
    public static void showFeedPictures(IContext context, ArrayList<MFeed.FeedPicture> urls, int position, boolean enableScroll) {
        createWithPictures(urls, position).show(context.getSupportFragmentManager(), "TvPicDialog");
    }

    /**
     * Shows a single URL as a one-page dialog.
     */
    public static void showUrl(IContext context, String url) {
        createWithUrl(url).show(context.getSupportFragmentManager(), "TvPicDialog");
    }

    private static TvPicDialog createWithUrls(ArrayList<String> urls) {
        TvPicDialog myDialogFragment = new TvPicDialog();
        myDialogFragment.fillPictures(urls);
        return myDialogFragment;
    }

    private static TvPicDialog createWithPictures(ArrayList<MFeed.FeedPicture> pictures, int position) {
        TvPicDialog myDialogFragment = new TvPicDialog();
        myDialogFragment.setPictures(pictures);
        myDialogFragment.setPosition(position);
        return myDialogFragment;
    }

    private void setPosition(int position) {
        mPosition = position;
    }

    private void setPictures(ArrayList<MFeed.FeedPicture> pictures) {
        mPictures = pictures;
    }

    /**
     * Wraps the URL in a one-element list so it follows the same path as showUrls.
     */
    public static TvPicDialog createWithUrl(String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        return createWithUrls(urls);
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Replaces the list with one picture per URL, using the URL as both img_300 and origin; for
     * example, two URLs give two pages. A null list leaves mPictures unchanged.
     */
    public void fillPictures(ArrayList<String> urls) {
        if (urls != null) {
            mPictures = new ArrayList<>();
            int index = 0;
            for (int size = urls.size(); index < size; index++) {
                MFeed.FeedPicture picture = new MFeed.FeedPicture();
                picture.img_300 = urls.get(index);
                picture.origin = urls.get(index);
                mPictures.add(picture);
            }
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        // Only the DISMISS_PIC_DIALOG type closes the dialog; other events are ignored.
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.DISMISS_PIC_DIALOG) {
            dismiss();
        }
    }
}
