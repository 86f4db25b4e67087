/*
 * Shows a location message: the time, the place name and a preview image. Tapping the preview
 * opens EchoMapActivity at the latitude and longitude parsed from the message data at tap time.
 * The preview loads only when the image view is not already tagged with this message, and the tag
 * is set when loading completes, so rebinding a shown message skips the reload.
 */
package com.ixronix.chat.im.ui.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.baidu.map.EchoMapActivity;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.proxy.image.EchoImageLoaderListener;

public class MapHolder extends BaseChatHolder<IMMessage> {
    private static int MAP_H = 0;
    private static int MAP_W = 0;
    ImageView mLocationIv;
    private final TextView mLocationTv;
    private final View     mContentLayout;

    public MapHolder(final ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        mLocationIv = (ImageView) findViewById(R.id.location_iv);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mContentLayout = findViewById(R.id.content_layout);
        resetSize();
        mLocationIv.setOnLongClickListener(MapHolder.this);
    }

    private void resetSize() {
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The listener reads getData() when tapped, so setting it once in onAttach stays correct
        // across rebinds.
        mLocationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImChatContent imChatContent = ImChatContent.createFromJson(getData().getMsgData());
                // A message without a location ignores the tap.
                if(imChatContent.getLocation() == null) {
                    return;
                }
                EchoMapActivity.open(mContext, imChatContent.getLocation().getLat(), imChatContent.getLocation().getLng());
            }
        });
    }

    @Override
    public void setData(IMMessage msg) {
        super.setData(msg);
        // getM_time() is unboxed here, so it must not be null.
        mTimeTv.setText(TimeFormatUtils.formatMessageTime(msg.getM_time().longValue(), mContext.getActivity()));
        final ImChatContent imChatContent = ImChatContent.createFromJson(msg.getMsgData());
        // Without a location, the name and the preview keep whatever a recycled row last showed.
        if(imChatContent.getLocation() != null) {
            mLocationTv.setText(imChatContent.getLocation().getName());
            // A message already tagged on the view skips the image load.
            if(!getData().equals(mLocationIv.getTag())) {
                ImageLoadUtils.loadImage(imChatContent.getLocation().getPre_image(), mLocationIv, R.drawable
                        .translucent, new EchoImageLoaderListener() {

                    @Override
                    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        view.setTag(getData());
                    }
                });
            }
        }
    }
}
