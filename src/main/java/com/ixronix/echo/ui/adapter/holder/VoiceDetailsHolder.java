/*
 * Shows one sound in a list with cover, title, artist line and a like toggle. bindDetails fills
 * the views and stores the details as tags, which the item click and the like click read back
 * later, so clicks act on whatever was last bound. Liking is optimistic: the views change at once
 * and a request goes out through SoundApi; a response updates the model, while an error restores
 * the views from the unchanged model.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.chat.im.ui.EchoShareMediaFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.search.v5_9_1.EchoSearchResultPresenter;
import com.ixronix.echo.utils.KeywordHighlighter;

public class VoiceDetailsHolder extends BaseHolder {
    private ImageView headView;
    private ImageView likeTopView;
    private TextView titleView;
    private TextView nameView;
    private ViewGroup likeLayout;
    private TextView likeCountView;
    private   SoundApi  soundApi;
    private   KeywordHighlighter             textFilter;
    private   android.view.View.OnClickListener itemClickListener;

    public void setItemClickListener(android.view.View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTextFilter(KeywordHighlighter textFilter) {
        this.textFilter = textFilter;
    }

    public VoiceDetailsHolder(View itemView) {
        super(itemView);
        headView = (ImageView) itemView.findViewById(R.id.head);
        likeTopView = (ImageView) itemView.findViewById(R.id.like_top_iv);
        titleView = (TextView) itemView.findViewById(R.id.title);
        nameView = (TextView) itemView.findViewById(R.id.name);
        likeCountView = (TextView) itemView.findViewById(R.id.like);

        // The like count's parent is the clickable like area whose selected state mirrors the
        // like.
        likeLayout = (ViewGroup) likeCountView.getParent();
    }

    private void onLikeClicked(Object obj, View v) {
        if (!(obj instanceof MVoiceDetails)) return;
        MVoiceDetails voiceDetails = (MVoiceDetails) obj;

        // Does nothing without an api. Example: an unliked sound with 10 likes shows 11 and
        // selected at once and sends 1; a liked one shows 9 and sends 0. The area stays disabled
        // until the listener re-enables it.
        if (this.soundApi != null) {
            v.setEnabled(false);
            likeLayout.setSelected(!voiceDetails.islike());

            if (voiceDetails.islike()) {
                likeCountView.setText("" + (voiceDetails.getLike_count() - 1));
            } else {
                likeCountView.setText("" + (voiceDetails.getLike_count() + 1));
            }
            int isLike = voiceDetails.islike() ? 0 : 1;
            // The details ride along as the request tag so the response updates that exact object.
            this.soundApi.likeSound(likeListener, voiceDetails.id, isLike).setTag(voiceDetails);
        }
    }

    public void setLikeApi(SoundApi soundApi) {
        this.soundApi = soundApi;
    }

    @Override
    public void setContext(final IContext context) {
        super.setContext(context);
        // Replaces any api passed earlier to setLikeApi, so setLikeApi only takes effect when
        // called after setContext.
        soundApi = new SoundApi(context.getClass().getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelPlayManager.stopPlay();
                // Reads the details stored by bindDetails, so the row must be bound before it is
                // tapped.
                Object obj = v.getTag(R.string.echo_channel);
                MVoiceDetails data = (MVoiceDetails) obj;
                // In pick-for-result mode the details return to the calling activity under
                // EXTRA_DATA and it finishes; otherwise the sound plays with the context's
                // playlist when the context is one, the details screen opens and the extra
                // listener runs.
                if (EchoSearchResultPresenter.FOR_RESULT.equals(data.getExtraTag())) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_DATA", data);
                    VoiceDetailsHolder.this.context.getActivity().setResult(Activity.RESULT_OK, intent);
                    VoiceDetailsHolder.this.context.getActivity().finish();
                } else {
                    if (VoiceDetailsHolder.this.context instanceof SoundPlaylist) {
                        MusicManager.playWithMode(data, (SoundPlaylist) VoiceDetailsHolder.this.context);
                    }
                    EchoMusicDetailsActivity.open(context, data);

                    if (itemClickListener != null) itemClickListener.onClick(v);
                }
            }
        });

        if (context instanceof EchoShareMediaFragment) {
            findView2(R.id.like_layout).setVisibility(View.GONE);
        }

    }

    @Override
    public void bind(Object o) {
        super.bind(o);
        bindDetails((MVoiceDetails) o);
    }

    public void bindDetails(MVoiceDetails details) {
        // Any exception during binding is printed and swallowed, so a failure part-way leaves the
        // later views unchanged instead of crashing.
        try {
            bindText(details);

            likeLayout.setSelected(details.islike());
            likeCountView.setText("" + details.getLike_count());

            ImageLoadUtils.loadImage(details.getPic_100(), headView, R.drawable.pic_default_200_200);
            nameView.setTag(details.getUser());
            itemView.setTag(R.string.echo_channel, details);
            likeLayout.setTag(details);
            likeLayout.setOnClickListener(likeClickListener);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void bindText(MVoiceDetails details) {
        CharSequence name;
        CharSequence info;

        if (textFilter != null) {
            name = textFilter.highlight(details.getName());
            info = textFilter.highlight(details.getInfo());
        } else {
            name = details.getName();
            info = details.getInfo();
        }
        // Null text becomes empty; the artist line shows the user's name when there is a user and
        // the info text otherwise.
        if (name == null) name = "";
        if (info == null) info = "";
        titleView.setText(name);
        CharSequence artist = info;
        if (details.getUser() != null) {
            artist = details.getUser().getName();
        }
        nameView.setText(artist);
    }

    @Override
    public void clear() {
        nameView.setOnClickListener(null);
        likeLayout.setOnClickListener(null);
        super.clear();
    }

    public void setLikeClickListener(View.OnClickListener onClickListener) {
        // Copies the bound details onto the like area and removes the count from it, so call it
        // after bind; the given listener replaces the built-in like toggle.
        likeLayout.setTag(itemView.getTag(R.string.echo_channel));
        likeLayout.removeView(likeCountView);
        likeLayout.setOnClickListener(onClickListener);
    }

    private ResponseListener<BaseResponse<BaseResponse>> likeListener = new ResponseListener<BaseResponse<BaseResponse>>() {
        @Override
        public void deliverResponse(BaseResponse<BaseResponse> response) {
            if (response.getRequestTag() instanceof MVoiceDetails) {
                MVoiceDetails voiceDetails = (MVoiceDetails) response.getRequestTag();

                // Flips the flag, then moves the count by the new state: unliked with 10 becomes
                // liked with 11, matching what was already shown.
                voiceDetails.setIs_like(!voiceDetails.islike() ? 1 : 0);
                voiceDetails.setLike_count(voiceDetails.islike() ? voiceDetails.getLike_count() + 1 : voiceDetails.getLike_count() - 1);
            }
            likeLayout.setEnabled(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The model is untouched until a response arrives, so restoring from the like area's
            // tagged details undoes the optimistic change.
            Object tag = likeLayout.getTag();
            if (tag instanceof MVoiceDetails) {
                MVoiceDetails voiceDetails = (MVoiceDetails) tag;
                likeLayout.setSelected(voiceDetails.islike());
                likeCountView.setText("" + voiceDetails.getLike_count());
            }
            likeLayout.setEnabled(true);
        }
    };

    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemView == null) {
                return;
            }
            Object obj = v.getTag();
            onLikeClicked(obj, v);
        }
    };

    public ImageView getHeadView() {
        return headView;
    }

    public TextView getLikeCountView() {
        return likeCountView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getLikeTopView() {
        return likeTopView;
    }
}
