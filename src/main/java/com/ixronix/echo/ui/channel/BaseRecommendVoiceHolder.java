/*
 * Base for rows that show up to three recommended voices under a voice's details. init builds a
 * three-cell SquareRowHolder whose cells come from createVoiceHolder, and adds it to the ll
 * container. setInfo then asks the subclass for the list and title, passes the voice to the log
 * view, and binds the first three entries to the cells.
 */
package com.ixronix.echo.ui.channel;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder2;
import com.ixronix.echo.ui.sound.BaseMusicDetailsHolder;
import com.ixronix.echo.ui.widget.LogView;

import java.util.ArrayList;

public abstract class BaseRecommendVoiceHolder<T> extends BaseMusicDetailsHolder<T> {

    @BindView(R.id.similar_logview)
    public LogView similar_logview;
    @BindView(R.id.ll)
    public LinearLayout ll;

    /**
     * Stays null when the no-argument constructor is used, since only the other constructors call
     * init.
     */
    protected SquareRowHolder holder;

    public BaseRecommendVoiceHolder(ViewGroup parent, int type) {
        super(parent, type);
        init();
    }

    public BaseRecommendVoiceHolder() {
    }

    public BaseRecommendVoiceHolder(IContext context, ViewGroup parent) {
        super(parent, R.layout.music_details_similar_layout);
        this.mContext = context;
        init();
    }

    protected BaseRecommendVoiceHolder(ViewGroup parent) {
        super(parent, R.layout.music_details_similar_layout);
        init();
    }

    @Override
    protected int contentLayoutRes() {
        return super.contentLayoutRes();
    }

    public int itemRes() {
        return R.layout.item_echo_recommend_music_square;
    }

    protected VoiceDetailsHolder2 createVoiceHolder() {
        // Each cell is inflated from itemRes, so subclasses can change the cell layout by
        // overriding itemRes.
        return new VoiceDetailHolder(inflate(itemRes()), 3);
    }

    protected void init() {
        // Needs ll already bound when it runs; the row is handed createVoiceHolder as the factory
        // for its three cells.
        holder = new SquareRowHolder(3, () -> createVoiceHolder());
        holder.getView().setBackgroundResource(0);
        ll.addView(holder.getView());
    }

    public void setInfo(MVoiceDetails voice, int pos) {
        similar_logview.setMusic(voice);
        ArrayList<MVoiceDetails> list = getList(voice);
        Object title = getTitle(voice);
        setTitle(title);
        // A null or empty list hides only the row container; the log view and title have already
        // been set.
        if (list == null || list.isEmpty()) {
            ll.setVisibility(View.GONE);
            return;
        }
        ll.setVisibility(View.VISIBLE);
        // Example: a list of two binds cells 0 and 1, and each bound cell gets the same pos.
        int total = Math.min(list.size(), 3);//最多三个
        for (int i = 0; i < total; i++) {
            holder.itemViews[i].onBindDetails(list.get(i));
            holder.itemViews[i].setContext(mContext);
            holder.itemViews[i].setPosition(pos);
        }
    }

    public void setTitle(Object title) {
        if (title instanceof String) {
            // TODO: 设不设什么呢
        } else if (title instanceof Spanned) {
            // TODO: spanable
        }
    }

    /**
     * Subclasses decide which voices appear; returning null or an empty list hides the row.
     */
    public abstract ArrayList<MVoiceDetails> getList(MVoiceDetails voice);

    public abstract Object getTitle(MVoiceDetails musicDetails);
}
