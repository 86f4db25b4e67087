/*
 * Binds a GdEchoTag to a row that shows its name and count; tapping the row opens
 * EchoTagMusicListActivity for the bound tag unless setItemClickListener replaces that handler.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class TagItemHolder extends BaseHolder<GdEchoTag> {
    private TextView nameView;
    private TextView countView;

    public TagItemHolder() {
        super(R.layout.item_music_details_tag);
    }

    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        nameView = (TextView) findView2(R.id.text_tv);
        countView = (TextView) findView2(R.id.num_tv);
        // The tag is read through getItem2 when the row is clicked, so a recycled row opens the
        // tag bound at that moment.
        view.setOnClickListener((v) -> EchoTagMusicListActivity.open(getContext2(), getItem2()));
    }

    @Override
    public void bindData(GdEchoTag bean) {
        super.bindData(bean);
        // A null isMyTag is set to 0 on the bean itself, so the change stays on the shared object.
        if (bean.getIsMyTag() == null) {
            bean.setIsMyTag(0);
        }
        // Newlines are removed so the name stays on one line; a null name or count shows as empty
        // text.
        String tagName = bean.getName() == null ? "" : bean.getName().replace("\n", "");
        nameView.setText(tagName);
        countView.setText(bean.getCount() == null ? "" : String.valueOf(bean.getCount()));
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }



}
