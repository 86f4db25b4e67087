/*
 * Pager adapter that keeps one fragment per page and may destroy off-screen ones, keeping only
 * their saved state. instantiateItem returns a live fragment for a position, or builds one with
 * getItem and seeds it from any saved state; destroyItem saves the state, forgets the fragment and
 * removes it. Adds and removes between startUpdate and finishUpdate go into one transaction, begun
 * lazily and committed at once in finishUpdate. Both per-position lists are padded with nulls, and
 * saveState and restoreState carry them through a Bundle under the key "states" and the keys "f"
 * plus an index.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.Logs;

import java.util.ArrayList;

/**
 * Implementation of {@link PagerAdapter} that
 * uses a {@link Fragment} to manage each page. This class also handles
 * saving and restoring of fragment's state.
 *
 * <p>When pages are not visible to the user, their entire fragment may be
 * destroyed, only keeping the saved state of that fragment.
 *
 * <p>The host ViewPager must have a valid ID set.</p>
 *
 * <p>Subclasses only need to implement {@link #getItem(int)}
 * and {@link #getCount()} to have a working adapter.
 */
public abstract class FragmentStatePagerAdapter2 extends PagerAdapter {

    private static final String TAG = "MyFragmentStatePagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction for the current update pass; null between passes, begun by
     * instantiateItem or destroyItem and reset by finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * Saved state per page position, null where a page was never destroyed or was not added when
     * it was destroyed.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * Live fragment per page position, null where the page was destroyed or was only filled in by
     * padding.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The page whose menu and user-visible hint are switched on.
     */
    private Fragment mCurrentPrimaryItem = null;



    /**
     * Returns the live fragment at position, cast to the caller's type, or null if the page is
     * destroyed or the position is outside the list, since the exception from get is caught.
     */
    public <T> T getCachedFragment(int position){
        try {
            return (T) mFragments.get(position);
        }catch (Exception e){
            return null;
        }
    }
    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    public FragmentStatePagerAdapter2(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Pages are added to the container by its id, so a container without one cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment still live here, for instance one put back by restoreState, is returned as is
        // with no transaction.
        if(mFragments.size()>position) {
            Fragment fragment = mFragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);

        // The saved state is set before the fragment is added so it restores from it.
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads so that set can reach position; with size 2 and position 4, nulls go in at 2, 3 and
        // 4 and index 4 is then replaced.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start hidden; setPrimaryItem switches on only the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);

        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // State is captured while the fragment is still attached, because the remove below is only
        // queued; a fragment that is not added gets null, so the page will later be built fresh.
        mSavedState.set(position, fragment.isAdded()
                ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        // Expects a position that instantiateItem filled, as set does not grow the list.
        mFragments.set(position, null);
        mCurTransaction.remove(fragment);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only on a change: the old primary is hidden, then the new one, which may be null,
        // is shown.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the queued adds and removes at once, without throwing if the host state was
            // already saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // The method returns null when there are no saved states and no added fragments.
        if (mSavedState.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // The fragment at position 3 goes under "f3"; restoreState parses the 3 back out.
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader lets the saved fragment states be unmarshalled.
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from the bundle alone.
            mSavedState.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {

                    mSavedState.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // The "states" key does not start with "f", so only the keys written by saveState
                // reach parseInt.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    // A fragment the manager cannot find is logged and its slot stays empty, so
                    // instantiateItem builds it again.
                    if (f != null) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }
                        // Restored pages keep their menu hidden until setPrimaryItem picks one.
                        f.setMenuVisibility(false);
                        mFragments.set(index, f);
                    } else {
                        Logs.e("MyFragmentStatePagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}
