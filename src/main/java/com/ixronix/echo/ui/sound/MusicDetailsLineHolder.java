/*
 * Row that shows how many times a sound has been listened to; mListenedCount is filled by
 * MusicDetailsLineHolder$$ViewBinder.
 */
package com.ixronix.echo.ui.sound;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MusicDetailsLineHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.listen_count_tv)

    TextView mListenedCount;

    public MusicDetailsLineHolder() { }

    public MusicDetailsLineHolder(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        SuperViewHolder holder = super.createHolder(parent);
        return holder;
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        if (data != null) {
            // A plus sign is appended to the count before it is formatted, so a view count of 120
            // is passed to echo_listen_num__ as "120+". Null data leaves the previous text in
            // place.
            mListenedCount.setText(getString(R.string.echo_listen_num__, data.getView_count() + "+"));
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_music_detail_line;
    }
}
