package com.ixronix.android.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.Logs;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for lists of mixed models. Each model type is a string key: the model's
 * getEchoViewType() for a {@link Model}, else its class name, or whatever a ViewTypeProvider says
 * for the position. Holders are registered per key (build / addHolderBuilder) and created through
 * their IHolderCreator; every created holder is attached to the adapter's host and given its item
 * in onBindViewHolder.
 */
public class BaseRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BaseRVAdapter";

    /**
     * View types of registered keys start here, above the small numbers subclasses use for their
     * own types.
     */
    private static final int VIEW_TYPE_BASE = 10000;

    protected IContext mEchoContext;

    protected List mData = new ArrayList();

    private HolderBuilderUtils mHolderBuilder = new HolderBuilderUtils();

    private ViewTypeProvider mViewTypeProvider;

    private OnCreateViewHolderListener mOnCreateViewHolderListener;

    private final Holders mHolders = new Holders();

    private boolean mRecycleOnCallback;

    private RecyclerView mRecyclerView;

    public BaseRVAdapter(IContext context) {
        mEchoContext = context;
    }

    // ================= holders =================

    public BaseRVAdapter build(String key, IHolderCreator creator) {
        mHolderBuilder.add(key, creator);
        return this;
    }

    public BaseRVAdapter build(Class<?> modelClass, IHolderCreator creator) {
        return build(modelClass.getName(), creator);
    }

    public BaseRVAdapter build(String key, Class<? extends IHolderCreator> holderClass) {
        return build(key, new ClassHolderCreator(holderClass));
    }

    public BaseRVAdapter build(Class<?> modelClass, Class<? extends IHolderCreator> holderClass) {
        return build(modelClass.getName(), new ClassHolderCreator(holderClass));
    }

    public BaseRVAdapter addHolderBuilder(IHolderBuilder... builders) {
        if (builders != null) {
            for (IHolderBuilder builder : builders) {
                build(builder.getDataClass(), builder);
            }
        }
        return this;
    }

    /**
     * Shares a registry built elsewhere (one registry for several adapters).
     */
    public void setHolderBuilder(HolderBuilderUtils holderBuilder) {
        mHolderBuilder = holderBuilder == null ? new HolderBuilderUtils() : holderBuilder;
    }

    public HolderBuilderUtils getHolderBuilder() {
        return mHolderBuilder;
    }

    public void setViewTypeProvider(ViewTypeProvider viewTypeProvider) {
        mViewTypeProvider = viewTypeProvider;
    }

    public void setOnCreateViewHolderListener(OnCreateViewHolderListener listener) {
        mOnCreateViewHolderListener = listener;
    }

    /**
     * True makes a recycled holder clear() itself.
     */
    public void setRecycleOnCallback(boolean recycleOnCallback) {
        mRecycleOnCallback = recycleOnCallback;
    }

    /**
     * Every holder this adapter has created.
     */
    public Holders getHolders() {
        return mHolders;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // ================= adapter =================

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        String key = getItemKey(getItem(position), position);
        return VIEW_TYPE_BASE + mHolderBuilder.viewTypeOf(key);
    }

    /**
     * The holder key of an item.
     */
    protected String getItemKey(Object item, int position) {
        if (mViewTypeProvider != null) {
            return mViewTypeProvider.getItemType(item, position);
        }
        if (item == null) {
            return "";
        }
        if (item instanceof Model) {
            String type = ((Model) item).getEchoViewType();
            if (mHolderBuilder.contains(type)) {
                return type;
            }
        }
        // The class itself, else the nearest superclass or interface that has a holder.
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            if (mHolderBuilder.contains(c.getName())) {
                return c.getName();
            }
            for (Class<?> i : c.getInterfaces()) {
                if (mHolderBuilder.contains(i.getName())) {
                    return i.getName();
                }
            }
        }
        return item instanceof Model ? ((Model) item).getEchoViewType() : item.getClass().getName();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String key = mHolderBuilder.keyOf(viewType - VIEW_TYPE_BASE);
        IHolderCreator creator = key == null ? null : mHolderBuilder.get(key);
        SuperViewHolder holder = null;
        if (creator != null) {
            holder = creator.createHolder(parent);
        }
        if (holder == null) {
            // No holder for this kind of item: an empty row keeps the list going.
            Logs.e(TAG, "no holder for " + key);
            holder = new SuperViewHolder(new FrameLayout(parent.getContext()));
        }
        holder.mAdapter = this;
        holder.itemView.setTag(holder);
        holder.onAttach(mEchoContext);
        mHolders.add(holder);
        if (mOnCreateViewHolderListener != null) {
            mOnCreateViewHolderListener.onCreateViewHolder(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuperViewHolder) {
            SuperViewHolder superViewHolder = (SuperViewHolder) holder;
            if (!mHolders.contains(superViewHolder)) {
                // made by a subclass's own onCreateViewHolder: attached here, as ours are when made
                superViewHolder.onAttach(mEchoContext);
                mHolders.add(superViewHolder);
            }
            superViewHolder.mAdapter = this;
            superViewHolder.itemView.setTag(superViewHolder);
            superViewHolder.setData(getItem(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (mRecycleOnCallback && holder instanceof SuperViewHolder) {
            ((SuperViewHolder) holder).clear();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Count of a list that wraps around its data, as a ring.
     */
    public int getMaxCount() {
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    // ================= data =================

    public Object getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List getData() {
        return mData;
    }

    /**
     * Replaces the items (null empties the list).
     */
    public void setData(List data) {
        mData = new ArrayList();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items without redrawing; the caller tells the list what changed.
     */
    public void setDataNotNotifyDataSetChange(List data) {
        mData = new ArrayList();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void addData(List data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void add(Object item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void add(int index, Object item) {
        mData.add(index, item);
        notifyItemInserted(index);
    }

    public void remove(int index) {
        if (index >= 0 && index < mData.size()) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void remove(Object item) {
        int index = mData.indexOf(item);
        if (index >= 0) {
            remove(index);
        }
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeAll(Collection<?> items) {
        if (items != null && mData.removeAll(items)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and releases every holder it created.
     */
    public void clear() {
        for (SuperViewHolder holder : mHolders) {
            holder.clear();
        }
        mHolders.clear();
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged, put off while the list is computing its layout (when RecyclerView
     * refuses it).
     */
    public void notifyDataSetChangedInRunnable() {
        final RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChangedInRunnable();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    // ================= nested types =================

    /**
     * Makes the holder for one kind of item.
     */
    public interface IHolderCreator<H extends SuperViewHolder> {
        H createHolder(ViewGroup parent);
    }

    /**
     * Hears taps on items; holders attached to a host that implements it report to it.
     */
    public interface IHolderItemClick<H> {
        void onItemClick(H holder);
    }

    /**
     * The holders an adapter has created. A class of its own, so a raw adapter still hands out
     * SuperViewHolders.
     */
    public static class Holders extends ArrayList<SuperViewHolder> {
    }

    public interface OnCreateViewHolderListener {
        void onCreateViewHolder(SuperViewHolder holder);
    }

    /**
     * Gives the holder key of the item at a position.
     */
    public interface ViewTypeProvider {
        String getItemType(Object data, Integer position);
    }

    /**
     * Registry of holder creators by key. The view type of a key is its order of registration.
     */
    public static class HolderBuilderUtils {
        private final Map<String, IHolderCreator> mCreators = new HashMap<>();
        private final List<String> mKeys = new ArrayList<>();

        public HolderBuilderUtils add(String key, IHolderCreator creator) {
            if (!mCreators.containsKey(key)) {
                mKeys.add(key);
            }
            mCreators.put(key, creator);
            return this;
        }

        public HolderBuilderUtils add(Class<?> modelClass, IHolderCreator creator) {
            return add(modelClass.getName(), creator);
        }

        public IHolderCreator get(String key) {
            return mCreators.get(key);
        }

        public boolean contains(String key) {
            return mCreators.containsKey(key);
        }

        /**
         * Unknown keys get a view type too, so the adapter can still make an (empty) row.
         */
        int viewTypeOf(String key) {
            int index = mKeys.indexOf(key);
            if (index < 0) {
                mKeys.add(key);
                index = mKeys.size() - 1;
            }
            return index;
        }

        String keyOf(int viewType) {
            return viewType >= 0 && viewType < mKeys.size() ? mKeys.get(viewType) : null;
        }
    }

    /**
     * Creates holders of a class: through a prototype made with its no-argument constructor,
     * else through its (ViewGroup) constructor.
     */
    static class ClassHolderCreator implements IHolderCreator {
        private final Class<? extends IHolderCreator> mClass;
        private IHolderCreator mPrototype;

        ClassHolderCreator(Class<? extends IHolderCreator> clazz) {
            mClass = clazz;
        }

        @Override
        public SuperViewHolder createHolder(ViewGroup parent) {
            try {
                if (mPrototype == null) {
                    Constructor<?> constructor = SuperViewHolder.findConstructor(mClass);
                    if (constructor != null) {
                        mPrototype = (IHolderCreator) constructor.newInstance();
                    }
                }
                if (mPrototype != null) {
                    return mPrototype.createHolder(parent);
                }
                Constructor<?> constructor = SuperViewHolder.findConstructor(mClass, ViewGroup.class);
                if (constructor != null) {
                    return (SuperViewHolder) constructor.newInstance(parent);
                }
            } catch (Exception e) {
                throw new IllegalStateException("can not create " + mClass.getName(), e);
            }
            throw new IllegalStateException(mClass.getName() + " has no usable constructor");
        }
    }

    /**
     * Holder the adapter has historically been built on; the same as SuperViewHolder.
     */
    public static class BaseViewHolder<D> extends SuperViewHolder<D> {

        public BaseViewHolder() {
            super();
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }
    }
}
