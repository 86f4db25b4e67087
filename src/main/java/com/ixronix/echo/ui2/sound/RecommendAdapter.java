/*
 * Feeds the recommendation list in one of two layouts, grid or list, selected by mIsGrid. Each
 * MRecommend's obj_type becomes its view type, except that in list mode a sound with sound_type 2
 * becomes type 9. Grid holders come from renderGridHolder, falling back to the base adapter for
 * unknown types, while list holders come from a separate switch. In list mode, incoming data is
 * first cut down to types 1, 2, 6, 7 and 8. Every bind of an MRecommend adds a RecommendLog to
 * RecommendLogCache, and clear saves that cache. As a ListItemProvider, the adapter also exposes
 * on-screen holders that implement ActivePlayable.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.log.RecommendLog;
import com.ixronix.echo.data.log.RecommendLogCache;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;
import com.ixronix.echo.ui2.sound.playable.ActivePlayable;
import com.ixronix.echo.ui2.sound.provider.ListItemProvider;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseRVAdapter implements ListItemProvider {

    /**
     * The flag is read when data is set or added, for filtering, and again at each view-type and
     * holder creation, so changing it after data is loaded does not filter the items already held.
     */
    public void setGrid(boolean grid) {
        mIsGrid = grid;
    }

    private boolean mIsGrid;

    public RecommendAdapter(IContext mEchoContext) {
        super(mEchoContext);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Object object = getItem(position);
        if (object instanceof MRecommend) {
            MRecommend recommend = (MRecommend) object;
            // View types reuse the obj_type codes directly: 1 sound, 2 to 5 general items, 6 and 8
            // ads, 7 banner, and 9 is synthesized below.
            type = recommend.getObj_type();
            if (type == 1) {
                // Type 9 is produced only in list mode and is handled only by createListHolder; in
                // grid mode the item stays type 1.
                if (recommend != null && recommend.getSound().getSound_type() == 2 && !mIsGrid) {
                    type = 9;
                }
            }
        } else {
            // Items that are not MRecommend keep the base adapter's view type and are handled by
            // its onCreateViewHolder.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder;
        if (mIsGrid) {
            holder = createGridHolder(parent, viewType);
        }else{
            holder = createListHolder(parent, viewType);
        }
        // Every holder is attached to the adapter's context before RecyclerView receives it.
        holder.onAttach(mEchoContext);
        return holder;
    }

    /**
     * Public and static so other grids can reuse the mapping. It returns null for any type not
     * listed, including 9, so callers must supply a fallback as createGridHolder does. Types 6 and
     * 8 share RecommendAdHolder.
     */
    public static SuperViewHolder renderGridHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new RecommendSoundHolder(parent);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                holder = new RecommendHolder(parent);
                break;
            case 6:
                holder = new RecommendAdHolder(parent);
                break;
            case 7:
                holder = new RecommendBannerHolder(parent);
                break;
            case 8:
                holder = new RecommendAdHolder(parent);
                break;
            default: {
                holder = null;
            }
            break;
        }
        return holder;
    }

    private  SuperViewHolder createGridHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder = renderGridHolder(parent, viewType);
        if (holder == null) {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    private SuperViewHolder createListHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new RecommendLargeHolder(parent);
                break;
            case 2:
                holder = new RecommendLargeMvHolder(parent);
                break;
            case 6:
            case 8:
                holder = new RecommendAdLargeHolder(parent);
                break;
            case 7:
                holder = new RecommendBannerHolder(parent);
                break;
            case 9:
                holder = new RecommendLargeShortMvHolder(parent);
                break;
            // Types 3 to 5 are removed by filterListData in list mode, so only unfiltered or
            // base-typed items normally reach this branch.
            default:{
                holder = super.onCreateViewHolder(parent, viewType);
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first so that getData below returns the item for this position.
        super.onBindViewHolder(holder, position);
        if (holder instanceof SuperViewHolder) {
            Object data = ((SuperViewHolder) holder).getData();
            if (data instanceof MRecommend) {
                MRecommend recommend = (MRecommend) data;
                int type = recommend.getObj_type();
                String id = recommend.getObj_id();
                Logs.d(getClass().getName() + " type:" + type + " id:" + id + " position:" + holder.getAdapterPosition());
                String tab_id = ChannelTabManager.getSelectedItemId();
                String tab_scene_id = ChannelTabManager.getSelectedSceneId();
                // The source is "1" on the home fragment and "2" elsewhere. On home, the logged
                // position is shifted by one, so adapter position 0 is logged as 1.
                final String from = mEchoContext instanceof EchoHomeFragment ? "1" : "2";
                final int adapterPosition = mEchoContext instanceof EchoHomeFragment ? holder.getAdapterPosition() + 1 : holder.getAdapterPosition();
                // A log is built on every bind, including rebinds of the same item as it scrolls
                // back into view; the grid flag is logged as 1 or 0.
                RecommendLog log = new RecommendLog(type, StringUtils.parseInt(id), adapterPosition, tab_id, tab_scene_id, mIsGrid ? 1 : 0, from);
                RecommendLogCache.getInstance().addEntry(log);
            }
        }
    }

    /**
     * Keeps only MRecommend items of types 1, 2, 6, 7 and 8, in their original order. For example,
     * items of types [1, 3, 7] plus a non-MRecommend object become [1, 7].
     */
    protected List filterListData(List s) {
        List temp = new ArrayList();
        int size = s.size();
        for (int i = 0; i < size; i++) {
            Object object = s.get(i);
            if (object instanceof MRecommend) {
                MRecommend recommend = (MRecommend) object;
                int type = recommend.getObj_type();
                switch (type) {
                    case 1:
                    case 7:
                    case 6:
                    case 8:
                    case 2:
                        temp.add(recommend);
                        break;
                    default:
                }
            }
        }
        return temp;
    }

    @Override
    public void setData(List s) {
        // Grid mode keeps every type, and empty input skips filtering.
        if (CollectionUtils.isNotEmpty(s) && !mIsGrid) {
            s = filterListData(s);
        }
        super.setData(s);
    }

    @Override
    public void addData(List s) {
        if (CollectionUtils.isNotEmpty(s) && !mIsGrid) {
            s = filterListData(s);
        }
        super.addData(s);
    }

    @Override
    public ActivePlayable getListItem(int position) {
        ActivePlayable playable = null;
        RecyclerView listView = getRecyclerView();
        // findViewHolderForAdapterPosition returns null for positions not currently laid out, so
        // off-screen items yield null here too.
        RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ActivePlayable) {
            playable = (ActivePlayable) holder;
        }
        return playable;
    }

    @Override
    public int listItemSize() {
        // Counts all items, including those whose holders are not ActivePlayable, so getListItem
        // can return null within this range.
        return getItemCount();
    }

    /**
     * Forgets the holders made for the previous layout (grid or list), so that only holders of the
     * layout now shown are tracked.
     */
    public void clearCacheHolder() {
        getHolders().clear();
    }

    @Override
    public void clear() {
        super.clear();
        // Each clear also persists the collected recommendation logs through save(true).
        RecommendLogCache.getInstance().save(true);
    }
}
