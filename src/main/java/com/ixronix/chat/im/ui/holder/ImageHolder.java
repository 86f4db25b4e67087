/*
 * Shows an image chat message sized from its metadata, with a progress view while it loads.
 * setData parses the message JSON and skips work when there is no image or when the ImageView is
 * already tagged with this message. Otherwise it sizes the view through ChatImageSizer and starts
 * the load. The shared listener hides the progress view when loading ends and tags the view with
 * the message on success, so later binds of the same message are skipped. If a local file fails,
 * it deletes the file and binds again.
 */
package com.ixronix.chat.im.ui.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.echo.R;
import com.ixronix.proxy.image.EchoImageLoaderListener;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImageProxyImp;
import com.ixronix.proxy.image.ImgLoadListener;

import java.io.File;

public class ImageHolder extends BaseChatHolder<IMMessage> {
    /**
     * A static flag shared by every instance; when true, the progress view is shown again after
     * each load ends.
     */
    public static boolean test = false;
    ImageView mImageIv;
    protected View      mImageProgressBar;

    protected ImgLoadListener mImageListener = new ImgLoadListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, Object failReason) {
            mImageIv.setImageResource(ImageProxyImp.PLACEHOLDER);
            if (mImageProgressBar != null) {
                mImageProgressBar.setVisibility(View.GONE);
                if (test) {
                    mImageProgressBar.setVisibility(View.VISIBLE);
                }
            }
            // a broken local file is removed and the message is bound again
            if (imageUri.startsWith("file://")) {
                File file = new File(imageUri.substring(7));
                file.delete();
                // No tag was set on failure, so the rebind does not stop at the tag check in
                // setContent and starts a new load.
                setData(getData());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Marks the view as showing this message; setContent returns early for an equal
            // message from then on.
            view.setTag(getData());
            if (mImageProgressBar != null) {
                mImageProgressBar.setVisibility(View.GONE);
                if (test) {
                    mImageProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (mImageProgressBar != null) {
                mImageProgressBar.setVisibility(View.GONE);
                if (test) {
                    mImageProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    public ImageHolder(final ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        mImageIv = (ImageView) findViewById(R.id.image_iv);
        mImageProgressBar = findViewById(R.id.image_progress_bar);
        mImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImChatContent imChatContent = getData().getImChatContent();
                if (mChatHolder != null) {
                    // Type 70 opens the image only when its image id is 0 or below, and type 50
                    // always opens it. Any other type, or a null mChatHolder, does nothing.
                    if (getData().getType() == 70) {
                        if (imChatContent.getImage().getId() <= 0) {
                            mChatHolder.openImage(getData());
                        }
                    } else if (getData().getType() == 50) {
                        mChatHolder.openImage(getData());
                    }
                }
            }
        });
        // Long presses go to the holder itself.
        mImageIv.setOnLongClickListener(ImageHolder.this);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);

    }

    @Override
    public void setData(IMMessage msg) {
        super.setData(msg);
        setContent(msg);
    }

    protected void setContent(final IMMessage msg) {
        final ImChatContent imChatContent = ImChatContent.createFromJson(msg.getMsgData());
        if (imChatContent.getImage() == null) {
            return;
        }
        // The tag is set only after a successful load, so a loaded image is not reloaded when the
        // same message binds again.
        if (msg.equals(mImageIv.getTag())) {
            return;
        }
        final String url = ChatUtils.getImageUrl(getData());
        // Sizing before the load lets the placeholder take up the final size.
        resetIvSize(imChatContent);
        setImageUrl(R.id.image_iv, url, new EchoImageLoaderListener(mImageListener));
        if (mImageProgressBar != null) {
            mImageProgressBar.setVisibility(View.VISIBLE);
        }
        ImageManager.getInstance().loadImage(url, mImageIv, R.drawable.translucent, mImageListener);
    }

    protected void resetIvSize(final ImChatContent imChatContent) {
        final ChatImageSizer.Size size = ChatImageSizer.getSize(imChatContent.getImage());
        mImageIv.getLayoutParams().width = size.getWidth();
        mImageIv.getLayoutParams().height = size.getHeight();
        mImageIv.invalidate();
    }

    @Override
    public void clear() {
        super.clear();
        // Drops the listener reference when the holder is cleared.
        mImageListener = null;
    }
}
