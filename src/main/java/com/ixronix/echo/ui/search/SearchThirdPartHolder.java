/*
 * Search result row for a third-party music item. setData loads the cover, platform icon and
 * platform name, then sets the title and author, highlighted when the holder has a highlighter. A
 * tap shows a loading dialog, asks the sound API for voice info built from the item's title, type,
 * id, picture, lyric and author, and opens the music details screen when a result comes back. The
 * dialog is hidden on success, on an empty response and on error.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ThirdPartMusic;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;

public class SearchThirdPartHolder extends SearchHolder<ThirdPartMusic> {
    public SearchThirdPartHolder() {
    }

    public SearchThirdPartHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // A row with no data sends no request and shows no progress dialog.
                if (getData() == null) return;
                mContext.showProgress(R.string.loading);
                goToMusicDetail(getData());
            }
        });
    }

    private void goToMusicDetail(final ThirdPartMusic data) {
        ApiSound api = RetrofitApi.create2(ApiSound.class);
        api.getThirdSoundInfo(data.getTitle(), data.getThirdPartType(), data.getMusicId(), data.getPic(),
                data.getLyric(), data.getAuthor(), 0)
                .compose(RxFunctions.<RespVoiceInfo>applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespVoiceInfo>() {
                    @Override
                    public void deliverResponse(RespVoiceInfo respSoundBind) {
                        // A null response or result skips navigation but still hides the progress
                        // dialog.
                        if (respSoundBind != null && respSoundBind.getResult() != null) {
                            EchoMusicDetailsActivity.open(mContext, respSoundBind.getResult());
                        }
                        mContext.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first; hideProgress then closes
                        // the dialog opened by the tap.
                        super.onError(e);
                        mContext.hideProgress();
                    }
                });
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // Inflates a new row from the third-party item layout; the clicks are wired in that
        // constructor.
        return new SearchThirdPartHolder(parent, R.layout.item_search_third_part);
    }

    @BindView(R.id.head) ImageView mHead;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.third_part_icon) ImageView mThirdPartIcon;
    @BindView(R.id.third_part_name) TextView mThirdPartName;

    @Override
    public void setData(ThirdPartMusic data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic(), mHead);
        mThirdPartIcon.setImageResource(data.getThirdPartIcon());
        mThirdPartName.setText(data.getThirdPartName());

        setNameAndDes(data);
    }

    private void setNameAndDes(ThirdPartMusic data) {
        CharSequence name, des;

        if (mHighLightStringHelper != null) {
            name = mHighLightStringHelper.highlight(data.getTitle());
            des = mHighLightStringHelper.highlight(data.getAuthor());
        } else {
            name = data.getTitle();
            des = data.getAuthor();
        }

        // A null title or author is shown as empty text.
        if (name == null) {
            name = "";
        }

        if (des == null) {
            des = "";
        }
        mTitle.setText(name);
        mName.setText(des);
    }

    @Override
    public int marginLeft() {
        // Both horizontal margins use LINE_LEFT.
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
