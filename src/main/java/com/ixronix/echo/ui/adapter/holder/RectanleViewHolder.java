/*
 * Binds an MVoiceDetails to a card showing cover, title, info text and a like count, and handles
 * two taps. Tapping the card may load the fragment's sound list into PlayManager, then opens the
 * details screen for the bound item. Tapping the like area updates the count and selected state at
 * once and sends a like request tagged with the item. The shared likeCallback then either commits
 * the change to the model or redraws from the unchanged model, and re-enables the like area.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiVoice2;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ImageUtils;
import com.ixronix.android.data.model.BaseResponse;

import java.util.List;

/**
 * The like API comes from setFragment or setVoiceApi; without it, like taps do nothing.
 */
public class RectanleViewHolder extends ViewHolder {
    private ImageView headIv;
    private ImageView likeTopIv;
    private TextView titleTv;
    private TextView nameTv;
    private TextView likeTv;
    private ViewGroup likeContainer;
    private ApiVoice2 voiceApi;

    public RectanleViewHolder(View view) {
        super(view);

        this.headIv = (ImageView) view.findViewById(R.id.head);
        likeTopIv = (ImageView) view.findViewById(R.id.like_top_iv);
        this.titleTv = (TextView) view.findViewById(R.id.title);
        this.nameTv = (TextView) view.findViewById(R.id.name);
        likeTv = (TextView) view.findViewById(R.id.like);
        // likeContainer is likeTv's parent, so the layout must place the like TextView inside a
        // ViewGroup.
        likeContainer = (ViewGroup) likeTv.getParent();

    }

    /**
     * Changes only the views, not the model. Example: 5 likes, not liked, shows 6 and selected;
     * the model is updated in deliverResponse and read back in onErrorResponse. The tapped view is
     * disabled so repeat taps wait for the callback.
     */
    private void likeVoice(Object item, View v) {
        if (item instanceof MVoiceDetails) {
            MVoiceDetails info = (MVoiceDetails) item;
            if (voiceApi != null) {

                v.setEnabled(false);
                likeContainer.setSelected(!info.islike());
                if (info.islike()) {
                    likeTv.setText(info.getLike_count() - 1 + "");
                } else {
                    likeTv.setText(info.getLike_count() + 1 + "");
                }

                // Sends 0 to unlike and 1 to like. The request tag carries the item so the success
                // callback updates that exact object even if the holder was rebound.
                voiceApi.like(likeCallback, info.id, info.islike() ? 0 : 1).setTag(info);
            }
        }
    }

    public void setVoiceApi(final ApiVoice2 voiceApi) {
        this.voiceApi = voiceApi;
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        voiceApi = new ApiVoice2(fragment.getVolleyTag());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only a fragment implementing IGetSounds supplies a play list; otherwise the
                // details screen opens without changing the player.
                if (RectanleViewHolder.this.fragment instanceof EchoMusicDetailsActivity.IGetSounds) {
                    List<MVoiceDetails> mList = ((EchoMusicDetailsActivity.IGetSounds) RectanleViewHolder.this.fragment).getSounds();
                    if (mList != null && !mList.isEmpty()) {
                        EchoCommon.musicPlayStatus = 0;
                        PlayManager.playSource(((EchoMusicDetailsActivity.IGetSounds) RectanleViewHolder.this.fragment).getPlaySource());
                        PlayManager.getInstance().setPlayList(mList);
                    }
                }
                // The item is read from itemView's tag under the channel key, which bindDetails
                // sets.
                EchoMusicDetailsActivity.open(fragment, (MVoiceDetails) v.getTag(R.string.channel));
            }
        });
    }

    @Override
    public void setModel(Object model) {
        super.setModel(model);
        bindDetails((MVoiceDetails) model);

    }

    /**
     * Any exception while binding is printed and the rest of the binding is skipped, so a partly
     * bound card can remain.
     */
    public void bindDetails(MVoiceDetails info) {
        try {
            titleTv.setText(info.name);
            nameTv.setText(info.info);
            likeContainer.setSelected(info.islike());
            likeTv.setText(info.getLike_count() + "");
            ImageUtils.loadImage(info.getPic_100(), headIv, R.drawable.pic_default_200_200);
            nameTv.setTag(info.getUser());
            itemView.setTag(R.string.channel, info);
            likeContainer.setTag(info);
            likeContainer.setOnClickListener(itemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unbind() {
        nameTv.setOnClickListener(null);
        likeContainer.setOnClickListener(null);
        super.unbind();
    }

    /**
     * Replaces the like handler with the given listener and removes the count text. It copies the
     * bound item onto likeContainer, so call it after setModel.
     */
    public void bindClickListener(final View.OnClickListener listener) {
        likeContainer.setTag(itemView.getTag(R.string.channel));
        likeContainer.removeView(likeTv);
        likeContainer.setOnClickListener(listener);
    }

    public ImageView getHeadIv() {
        return headIv;
    }

    public TextView getLikeTv() {
        return likeTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public ImageView getLikeTopIv() {
        return likeTopIv;
    }

    /**
     * Success flips is_like and moves the count by one in the new direction, matching what
     * likeVoice already showed. Error redraws from likeContainer's current item, whose model was
     * never changed.
     */
    private EchoBaeApiCallback<BaseResponse<BaseResponse>> likeCallback = new EchoBaeApiCallback<BaseResponse<BaseResponse>>() {
        @Override
        public void deliverResponse(final BaseResponse<BaseResponse> bea) {
            if (bea.getRequestTag() instanceof MVoiceDetails) {
                MVoiceDetails info = (MVoiceDetails) bea.getRequestTag();
                info.setIs_like(info.islike() ? 0 : 1);
                info.setLike_count(info.islike() ? info.getLike_count() + 1 : info.getLike_count() - 1);
            }
            likeContainer.setEnabled(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (likeContainer.getTag() instanceof MVoiceDetails) {
                MVoiceDetails info = (MVoiceDetails) likeContainer.getTag();
                likeContainer.setSelected(info.islike());
                likeTv.setText(info.getLike_count() + "");
            }
            likeContainer.setEnabled(true);

        }

    };

    /**
     * Passes the tapped view's tag, the bound MVoiceDetails, to likeVoice; other tag types are
     * ignored there.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            if (itemView != null) {
                likeVoice(v.getTag(), v);
            }

        }
    };
}
