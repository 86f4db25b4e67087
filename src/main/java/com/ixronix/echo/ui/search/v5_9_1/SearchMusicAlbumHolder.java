/*
 * Shows a music album search result and reacts to taps on the whole row. setData hides the
 * description when the album has no stage name, loads the cover, and writes the name and stage
 * name through the optional keyword highlighter. The tap handler, installed in onAttach, either
 * returns the album to the calling activity as a result or opens its detail screen. Either way, it
 * then reports the tap to the item-touch listener.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;

public class SearchMusicAlbumHolder extends SearchHolder<MMusicAlbum> implements IKeepProguard {

    @BindView(value = R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(value = R.id.tv_name)
    TextView  mTvName;
    @BindView(value = R.id.des_tv)
    TextView  mDesTv;

    public SearchMusicAlbumHolder() {
    }

    public SearchMusicAlbumHolder(final ViewGroup parent, final int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before attach or before any data is bound are ignored.
                if (null == mContext || null == getData()) {
                    return;
                }
                // An album tagged FOR_RESULT is placed under "EXTRA_DATA" with RESULT_OK and the
                // activity finishes; any other tag opens the album's detail screen by id.
                if (EchoSearchResultPresenter.FOR_RESULT.equals(getData().getExtraTag())) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_DATA", getData());
                    mContext.getActivity().setResult(Activity.RESULT_OK, intent);
                    mContext.getActivity().finish();
                } else {
                    MusicAlbumDetailActivity.open(mContext.getActivity(), getData().getId());
                }
                if (mItemTouch != null) {
                    mItemTouch.onTouch(getData(), getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void setData(MMusicAlbum data) {
        super.setData(data);
        // Visibility is decided from the stage name before any text is written, so a row with an
        // empty or null stage name hides its description.
        mDesTv.setVisibility(TextUtils.isEmpty(this.data.getStage_name()) ? View.GONE : View.VISIBLE);
        ImageLoadUtils.loadImage(data.getCover_url(), mIvThumb);
        MMusicAlbum s = getData();
        setNameAndDes(mTvName, s.getName());
        setNameAndDes(mDesTv, s.getStage_name());
    }

    private void setNameAndDes(TextView view, String s) {
        CharSequence highLight = s;
        if (getLightStringHelper() != null) {
            highLight = getLightStringHelper().highlight(s);
        }
        // A null from the helper, or a null string with no helper, is shown as empty text.
        if (highLight == null) {
            highLight = s = "";
        }
        view.setText(highLight);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup group) {
        // New rows are inflated from item_search_bell.
        return new SearchMusicAlbumHolder(group, R.layout.item_search_bell);
    }

    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
