/*
 * Shows one feed picture full screen in a zoomable view. newInstance puts the picture into the
 * arguments, and onCreate reads it back. onCreateView first shows the img_300 bitmap from
 * ImageProxyImp, then loads origin into the same view while a progress view is visible, and passes
 * origin to GifUtils once that load completes. A single tap posts DISMISS_PIC_DIALOG on the
 * default EventBus.
 */
package com.ixronix.echo.ui2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.proxy.image.ImageProxyImp;
import com.garvobex.framwork.BaseFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import rx.functions.Action1;

public class EchoPicFragment extends BaseFragment {

    /**
     * Null when the arguments carry no picture. The view then loads nothing and only the tap
     * listener is set.
     */
    private MFeed.FeedPicture url;
    private ImageViewTouch mImageViewTouch;
    private View progress;

    private static final String URL = "EchoPicFragment_URL";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = (MFeed.FeedPicture) getArguments().getSerializable(URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.echo_pic_layout, container, false);

        mImageViewTouch = (ImageViewTouch) root.findViewById(R.id.echo_pic_ivt);
        mImageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        progress = root.findViewById(R.id.echo_progressbar);

        if (url != null) {
            // Both loads target the same view, so the 300 version fills it first if it arrives
            // before origin.
            ImageProxyImp.getBitmap(url.img_300).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    mImageViewTouch.setImageBitmap(bitmap);
                }
            });

            // The progress view is shown on start and hidden on every outcome: failure, completion
            // or cancellation.
            ImageLoadUtils.loadImage(url.origin, mImageViewTouch, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);
                    //load gif
                    GifUtils.loadImageWithTag(mVolleyTag,
                        EchoPicFragment.this.url.origin,
                        mImageViewTouch, null);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress.setVisibility(View.GONE);
                }
            });
        }

        mImageViewTouch.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                EventBus.getDefault().post(new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.DISMISS_PIC_DIALOG));
            }
        });

        return root;
    }

    /**
     * onCreate calls getArguments without a null check, so instances must be created here rather
     * than with the bare constructor.
     */
    public static EchoPicFragment newInstance(MFeed.FeedPicture data) {
        EchoPicFragment fragment = new EchoPicFragment();

        Bundle args = new Bundle();
        args.putSerializable(URL, data);
        fragment.setArguments(args);

        return fragment;
    }
}
