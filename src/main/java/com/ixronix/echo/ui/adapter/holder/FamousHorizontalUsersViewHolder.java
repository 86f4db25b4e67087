/*
 * Fills one horizontal row with child holders, one for each item of the bound model: famous
 * account wrappers, famous accounts, rank categories or star singer works. setData empties the row
 * container and picks an add method by the runtime class of the data. Each add method asks
 * getHolder for a child of the matching class, binds it and appends its view. Child holders live
 * in a HolderCache taken from the IContext in onAttach and shared by every row attached to that
 * context, so onAttach must run before setData, and clear empties the shared cache.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.IHolder;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.discovery.MDiscoveryCategory;
import com.ixronix.echo.data.model2.discovery.MDiscoveryFamous;
import com.ixronix.echo.data.model2.discovery.MDiscoveryFamousWrap;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRankCategory;
import com.ixronix.echo.data.model2.discovery.MStarSinger;
import com.ixronix.echo.data.model2.ugc.MCover;

import java.util.ArrayList;
import java.util.List;

/**
 * des:水平  用户列表显示
 */
public class FamousHorizontalUsersViewHolder<DATA> extends
        BaseRVAdapter.BaseViewHolder<DATA> {
    @BindView(R.id.holder_empty_ll)
    LinearLayout mHolderLl;

    /**
     * This is null until onAttach receives an IContext that implements HolderCache. getHolders,
     * addHolder and clear all dereference it.
     */
    HolderCache mHolderCache;

    public FamousHorizontalUsersViewHolder() {
    }

    public FamousHorizontalUsersViewHolder(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    public void onAttach(IContext iContext) {
        super.onAttach(iContext);
        // A context that does not implement HolderCache leaves the cache field unchanged.
        if (iContext instanceof HolderCache) {
            mHolderCache = (HolderCache) iContext;
        }
    }


    @Override
    public void setData(DATA data) {
        super.setData(data);
        // The background is reset on every bind so that a row which last showed works does not
        // keep the white that addWorksHot sets.
        itemView.setBackgroundResource(R.color.echo_bg);
        // Old children are removed first. Their holders stay in the cache, and since their views
        // now have no parent, getHolder can hand them out again.
        mHolderLl.removeAllViews();
        // The first matching instanceof wins, and any other data type leaves the row empty after
        // the removal above.
        if (data instanceof MDiscoveryFamousWrap) {
            addBigFamous();
        } else if (data instanceof MDiscoveryFamous) {
            addSFamous();
        } else if (data instanceof MDiscoveryRankCategory) {
            addRankRec();
        } else if (data instanceof MStarSinger) {
            addWorksHot();
        }
    }

    protected void addRankRec() {
        ArrayList<MDiscoveryCategory> category_list =
                ((MDiscoveryRankCategory) data).getCategory_list();
        if (CollectionUtils.isNotEmpty(category_list)) {
            DiscoveryRankSquareHolder holder;
            for (MDiscoveryCategory category : category_list) {
                holder = getHolder();
                // Each child is attached to this row's context before its setData, the same order
                // this row itself needs.
                holder.onAttach(mContext);
                holder.setData(category);
                mHolderLl.addView(holder.itemView);
            }
        }
    }

    protected void addSFamous() {
        ArrayList<MAccount> echo_famous_normal =
                ((MDiscoveryFamous) data).getEcho_famous_normal();
        if (CollectionUtils.isNotEmpty(echo_famous_normal)) {
            LiveUserHolder holder;

            // Each small famous account takes one fifth of the screen width, for example 1080 / 5
            // = 216px, with integer division dropping any remainder.
            int width = ViewUtils.getWidth() / 5;

            for (MAccount account : echo_famous_normal) {
                holder = getHolder();
                holder.onAttach(mContext);
                holder.setData(account);
                mHolderLl.addView(holder.getView());
                // The params are read after addView, which gives a child that has none default
                // params, so they are not null here.
                ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
                params.width = width;
            }
        }
    }

    protected void addBigFamous() {
        ArrayList<MAccount> top = ((MDiscoveryFamousWrap) data).getEcho_famous_top();
        if (CollectionUtils.isNotEmpty(top)) {
            DiscoveryEchoFamousViewHolder holder;
            for (MAccount topBean : top) {
                holder = getHolder();
                holder.onAttach(mContext);
                holder.setData(topBean);
                mHolderLl.addView(holder.itemView);
            }
        }
    }

    protected void addWorksHot() {
        // Works rows draw on white, which overrides the background setData has just set.
        itemView.setBackgroundResource(R.color.white);
        ArrayList<MCover> top = ((MStarSinger) data).getWorks();
        if (CollectionUtils.isNotEmpty(top)) {
            DiscoveryHotWorksHolder holder;
            for (MCover topBean : top) {
                holder = getHolder();
                holder.onAttach(mContext);
                holder.setData(topBean);
                mHolderLl.addView(holder.itemView);
            }
        }
    }

    /**
     * Reuses a cached holder of the current sub type whose view is free, else creates one.
     */
    private <T extends IHolder> T getHolder() {
        boolean ok;
        boolean matchType;
        ViewGroup parent;
        boolean parentNull;
        boolean dirty;
        // Scans the shared cache in order and returns the first holder of the getSubHolderClass
        // type whose view either has no parent or sits in a container other than this row whose
        // grandparent has no parent; in the second case the view is first removed from that
        // container. When no holder qualifies, a new one is created and added to the cache. For
        // example, with two cached holders, one in this row and one in an off-screen row, the
        // second is taken back.
        for (IHolder holder : getHolders()) {
            // Classes are compared exactly, so a subclass of the wanted holder type is never
            // reused.
            matchType = holder.getClass().equals(getSubHolderClass());
            if (matchType) {
                parent = (ViewGroup) holder.getView().getParent();
                parentNull = parent == null;
                ok = parentNull;
                if (!parentNull) {
                    // a view still held by a detached row is taken back for reuse
                    dirty = parent.getParent().getParent() == null && parent != mHolderLl;
                    if (dirty) {
                        parent.removeView(holder.getView());
                    }
                } else {
                    dirty = false;
                }

                // matchType is already true inside this branch, so this test comes down to ok or
                // dirty.
                if ((ok || dirty) && matchType) {
                    return (T) holder;
                }
            }
        }
        // createHolder returns null for other data types, but getHolder is only reached from the
        // four add methods, which run only for their own types.
        IHolder newHolder = createHolder();
        addHolder(newHolder);
        return (T) newHolder;
    }

    /**
     * This must name exactly the class that createHolder builds for each data type, or cached
     * holders never match and the cache keeps growing.
     */
    private Class<? extends IHolder> getSubHolderClass() {
        if (data instanceof MDiscoveryFamousWrap) {
            return DiscoveryEchoFamousViewHolder.class;
        } else if (data instanceof MDiscoveryFamous) {
            return LiveUserHolder.class;
        } else if (data instanceof MDiscoveryRankCategory) {
            return DiscoveryRankSquareHolder.class;
        } else if (data instanceof MStarSinger) {
            return DiscoveryHotWorksHolder.class;
        } else {
            return null;
        }
    }

    private <T extends IHolder> T createHolder() {
        if (data instanceof MDiscoveryFamousWrap) {
            return (T) new DiscoveryEchoFamousViewHolder(mContext);
        } else if (data instanceof MDiscoveryFamous) {
            // LiveUserHolder is built through the createHolder of a temporary instance with this
            // row's container as parent, while the other three take the context.
            return (T) new LiveUserHolder().createHolder(mHolderLl);
        } else if (data instanceof MDiscoveryRankCategory) {
            return (T) new DiscoveryRankSquareHolder(mContext);
        } else if (data instanceof MStarSinger) {
            return (T) new DiscoveryHotWorksHolder(mContext);
        }
        return null;
    }


    private List<IHolder> getHolders() {
        return mHolderCache.getHolders();
    }

    private void addHolder(IHolder iHolder) {
        mHolderCache.add(iHolder);
    }

    @Override
    public void clear() {
        // This also clears the shared cache, which affects every row that uses the same
        // HolderCache.
        super.clear();
        mHolderCache.clear();
    }

    /**
     * The four nested subclasses only fix DATA to one model type, and their setData simply passes
     * to the outer class.
     */
    public static class FamousBigUsersViewHolder extends
            FamousHorizontalUsersViewHolder<MDiscoveryFamousWrap> {
        public FamousBigUsersViewHolder() {
        }

        public FamousBigUsersViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
        }

        @Override
        public void setData(MDiscoveryFamousWrap mDiscoveryFamousWrap) {
            super.setData(mDiscoveryFamousWrap);
        }
    }

    public static class WorksHotViewHolder extends
            FamousHorizontalUsersViewHolder<MStarSinger> {
        public WorksHotViewHolder() {
        }

        public WorksHotViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
        }

        @Override
        public void setData(MStarSinger mDiscoveryFamousWrap) {
            super.setData(mDiscoveryFamousWrap);
        }
    }

    public static class FamousRankUsersViewHolder extends
            FamousHorizontalUsersViewHolder<MDiscoveryRankCategory> {
        public FamousRankUsersViewHolder() {
        }

        public FamousRankUsersViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
        }

        @Override
        public void setData(MDiscoveryRankCategory mDiscoveryFamous) {
            super.setData(mDiscoveryFamous);
        }
    }

    public static class FamousSmallUsersViewHolder extends
            FamousHorizontalUsersViewHolder<MDiscoveryFamous> {
        public FamousSmallUsersViewHolder() {
        }

        public FamousSmallUsersViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
        }

        @Override
        public void setData(MDiscoveryFamous mDiscoveryFamous) {
            super.setData(mDiscoveryFamous);
        }
    }

    /**
     * This always builds the outer generic class on the empty-container layout, even when it is
     * called on one of the nested subclasses.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new FamousHorizontalUsersViewHolder(parent,
                R.layout.holder_horizontal_empty_ll);
    }

    /**
     * Stores child holders shared between rows. getHolder scans getHolders in order, add receives
     * each newly created holder, and clear from Clearable is called by the row's clear.
     */
    public interface HolderCache extends Clearable {
        void add(IHolder holder);

        List<IHolder> getHolders();
    }
}
