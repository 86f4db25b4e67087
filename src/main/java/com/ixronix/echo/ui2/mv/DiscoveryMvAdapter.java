/*
 * Feeds a ListView with DiscoveryItem rows of three kinds: section titles, a horizontal row of
 * MVs, and album cards. getView creates a holder for the row's type only when no recycled view is
 * passed in and styles it once at creation. It then binds the item's type-specific fields on every
 * call. getItemViewType returns the item's own type field, which must stay within 0 to 2 to match
 * getViewTypeCount.
 */
package com.ixronix.echo.ui2.mv;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.AlbumHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.LabelWithMoreHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class DiscoveryMvAdapter extends BaseListAdapter<DiscoveryMvAdapter.DiscoveryItem> {
    public DiscoveryMvAdapter(BaseFragment context) {
        super(context);
    }

    @Override
    public TypeToken<ArrayList<DiscoveryItem>> getTypeToken() {
        // The anonymous subclass is what lets Gson capture the generic ArrayList<DiscoveryItem>
        // type at runtime.
        return new TypeToken<ArrayList<DiscoveryItem>>() {
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case DiscoveryItem.TYPE_TITLE:
                    final LabelWithMoreHolder labelWithMoreHolder = new LabelWithMoreHolder(fragment);
                    holder = labelWithMoreHolder;
                    // Styling is applied only here at creation; recycled title views keep it
                    // because they are reused only for rows of the same type.
                    labelWithMoreHolder.titleText.setTextColor(0xFF333333);
                    // INVISIBLE rather than GONE keeps the space of the "more" link in the layout.
                    labelWithMoreHolder.moreText.setVisibility(View.INVISIBLE);
                    break;
                case DiscoveryItem.TYPE_MV_LIST:
                    holder = createMvContainer();
                    break;
                case DiscoveryItem.TYPE_ALBUM:
                    final AlbumHolder albumHolder = new AlbumHolder(fragment);
                    holder = albumHolder;
                    View view = albumHolder.getView();
                    view.setPadding(0, ViewUtils.dp2Px(5), 0, 0);
                    int padding = ViewUtils.dp2Px(12);
                    view.findViewById(R.id.l_image).setPadding(padding, 0, padding, 0);
                    albumHolder.labelText.setVisibility(View.GONE);
                    break;
                default:
                    // Unknown types fall back to an MV row holder, but no branch below binds data
                    // for them.
                    holder = createMvContainer();
                    break;
            }
            if (holder != null) {
                holders.add(holder);
            }
        } else {
            // ListView hands back only views of the same type, so the holder stored as the tag
            // matches the row kind.
            holder = (BaseHolder) convertView.getTag();
        }
        // set data

        final DiscoveryItem item = getDiscoveryItem(position);
        if (type == DiscoveryItem.TYPE_MV_LIST) {
            ((MvListHolder) holder).bindData(item.mvList);
        } else if (type == DiscoveryItem.TYPE_TITLE) {
            final LabelWithMoreHolder titleHolder = (LabelWithMoreHolder) holder;
            titleHolder.titleText.setText(item.title);
            // iconRes becomes the left drawable; a value of 0 shows no icon.
            titleHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        } else if (type == DiscoveryItem.TYPE_ALBUM) {
            ((AlbumHolder) holder).bind(item.album);
        }

        return holder.getView();
    }

    private MvListHolder createMvContainer() {
        MvListHolder container = new MvListHolder(fragment, R.layout.item_discovery_mv_container);
        View view = container.getView();
        int padding = ViewUtils.dp2Px(12);
        view.setPadding(padding, 0, padding, 0);
        // Spacing for the MV row is the screen width minus dp2Px(34), halved; for example, a width
        // of 1080 with dp2Px(34) returning 102 gives (1080 - 102) / 2 = 489.
        final int spacing = (ViewUtils.getWidth() - ViewUtils.dp2Px(17 * 2)) / 2;
        container.setSpacing(spacing);
        return container;
    }

    @Override
    public int getItemViewType(int position) {
        return getDiscoveryItem(position).type;
    }

    public DiscoveryItem getDiscoveryItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return getDiscoveryItem(position);
    }

    /**
     * One row of the list; which fields are read depends on type: title and iconRes for
     * TYPE_TITLE, mvList for TYPE_MV_LIST, and album for TYPE_ALBUM.
     */
    public static class DiscoveryItem {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_MV_LIST = 1;
        public static final int TYPE_ALBUM = 2;
        public int type;
        public MAlbum album;
        public String title;
        public int iconRes;
        public ArrayList<MMv> mvList;

        public DiscoveryItem(int type) {
            this.type = type;
        }
    }
}
