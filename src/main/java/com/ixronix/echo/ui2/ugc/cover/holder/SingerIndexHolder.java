/*
 * Displays one singer as a list item with avatar and name, and turns a tap on the item into
 * opening the cover list for that singer's tag, passing the holder's fragment as context along
 * with the tag id and name.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MSinger;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.ugc.cover.fragment.CoverListFragment;
import com.garvobex.framwork.BaseFragment;

public class SingerIndexHolder extends BaseHolder<MSinger> {
    private ImageView avatarIv;
    private TextView nameTv;

    public SingerIndexHolder(BaseFragment context) {
        this(context, R.layout.item_singer_index);
    }

    public SingerIndexHolder(BaseFragment context, @LayoutRes int resource) {
        // Inflated with the application context and no parent, so the root's layout_ attributes
        // are not applied from a container.
        super(View.inflate(AppConfig.getApplication(), resource, null));
        this.context = context;
        avatarIv = findView2(R.id.iv_singer_avatar);
        nameTv = findView2(R.id.tv_singer_name);
    }

    @Override
    public void bindData(MSinger data) {
        super.bindData(data);
        if (data != null) {
            loadImage(data.getIcon(), avatarIv);
            nameTv.setText(data.getName());

            // A new listener is set on each bind so the click uses this bind's tag id and name;
            // when data is null the previous listener stays in place.
            itemView.setOnClickListener(view -> {
                CoverListFragment.open(context, 3
                        , data.getTag_id(), data.getName());
                ViewUtils.lockView(view, 200);
            });
        }
    }

}
