/*
 * Switches a recording screen between three panels that share one root view: sound recording, a
 * background list for short video, and cover songs. The switch can come from a RadioGroup or from
 * setType. setViewContent must run first; it binds the callback, the panel containers and the bar,
 * and its listener routes each checked button to showRecord, showMv or showCover. Each show method
 * sets panel visibility, creates its fragment by reflection on first use, adds it to that panel's
 * container, and records the mode for getMode. The bar slides in and out with animations, and the
 * most recently constructed instance is kept in a static field until clear() runs.
 */
package com.duanqu.demo.recorder;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.duanqu.demo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.base.BaseFragment;

public class ShortVideoTabManager {

    /**
     * Supplies the FragmentManager used to add the panel fragments, and getActivity() is forwarded
     * to the IContext side of this callback.
     */
    public interface IShortVideoTabCallback extends IContext {

        FragmentManager fragmentManager();
    }

    /**
     * Modes reported by getMode: showRecord sets MODE_RECORD_SOUND, showMv sets MODE_RECORD_VIDEO
     * and showCover sets MODE_RECORD_COVER, while MODE_RECORD_BELL is not assigned anywhere in
     * this class.
     */
    public static final int MODE_RECORD_SOUND = 1;
    public static final int MODE_RECORD_VIDEO = 2;
    public static final int MODE_RECORD_COVER = 3;
    public static final int MODE_RECORD_BELL  = 4;

    private int mMode = MODE_RECORD_SOUND;
    public static ShortVideoTabManager sShortVideoTabManager;
    private static final int TAB_RECORD_SOUND = 0;
    private static final int TAB_SHORT_VIDEO  = 1;
    private static final int TAB_COVER        = 2;
    /**
     * Fully qualified names loaded by getFragment through Class.forName, so each class must exist
     * and offer a no-argument constructor that newInstance can reach.
     */
    private static final String FRAGMENT_RECORD_SOUND = "com.ixronix.echo.ui2.ugc.audio.EchoShowRecordFragment";
    private static final String FRAGMENT_BACKGROUND = "com.ixronix.echo.ui2.ugc.mv.BackgroundSoundTypeListFragment";
    private static final String FRAGMENT_COVER = "com.ixronix.echo.ui2.ugc.cover.fragment.CoverSongHScrollFragment";
    /**
     * Each new instance replaces the static reference, so sShortVideoTabManager points at the most
     * recently constructed manager until clear() runs.
     */
    public ShortVideoTabManager() {
        sShortVideoTabManager=this;
    }
    IShortVideoTabCallback mCallback;
    RadioGroup mRadioGroup;
    BaseFragment mRecordSoundFragment;
    BaseFragment mBackgroundFragment;
    BaseFragment mCoverFragment;
    ViewGroup    mRootView;
    ViewGroup    mRecordSoundView;
    ViewGroup    mShortVideoView;
    ViewGroup    mCoverView;
    int          mCurrentTabIndex = TAB_SHORT_VIDEO;
    private View mBottomSpace;

    /**
     * Every show and bar method dereferences the views found here, so this must run before any of
     * them, with a root that contains the bar_layout, record_sound_layout, mv_layout, cover_layout
     * and bottom_space ids.
     */
    public void setViewContent(IShortVideoTabCallback callback, View rootView) {
        mCallback = callback;
        mRootView = (ViewGroup) rootView;
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.bar_layout);
        mRecordSoundView = (ViewGroup) rootView.findViewById(R.id.record_sound_layout);
        mShortVideoView = (ViewGroup) rootView.findViewById(R.id.mv_layout);
        mCoverView = (ViewGroup) rootView.findViewById(R.id.cover_layout);
        mBottomSpace = rootView.findViewById(R.id.bottom_space);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Checking a button only routes to a show method, and the panels and mode are
                // updated there.
                if (checkedId == R.id.rb_sound) {
                    showRecord();
                } else if (checkedId == R.id.rb_mv) {
                    showMv();
                } else if (checkedId == R.id.rb_cover) {
                    showCover();
                }
            }
        });
    }

    public void showMv() {
        mRecordSoundView.setVisibility(View.GONE);
        mShortVideoView.setVisibility(View.VISIBLE);
        mCoverView.setVisibility(View.GONE);
        // The bar is transparent over the video panel and white over the sound and cover panels.
        mRadioGroup.setBackgroundResource(R.drawable.transparent);
        // The fragment is created and added only once, and later switches only change visibility,
        // so it keeps its state between tabs.
        if (mBackgroundFragment == null) {
            mBackgroundFragment = getFragment(FRAGMENT_BACKGROUND);
            mCallback.fragmentManager().beginTransaction().add(mShortVideoView.getId(), mBackgroundFragment).commit();
        }

        mMode = MODE_RECORD_VIDEO;
    }

    public void showRecord() {
        mRecordSoundView.setVisibility(View.VISIBLE);
        mShortVideoView.setVisibility(View.GONE);
        mCoverView.setVisibility(View.GONE);
        // EXTRA_TYPE is read from mType only when this fragment is first created. setType
        // therefore assigns mType before calling showRecord, so the first fragment gets the
        // current type.
        if (mRecordSoundFragment == null) {
            mRecordSoundFragment = getFragment(FRAGMENT_RECORD_SOUND);
            Bundle b = new Bundle();
            b.putInt("EXTRA_TYPE", mType);
            mRecordSoundFragment.setArguments(b);
            mCallback.fragmentManager().beginTransaction().add(mRecordSoundView.getId(), mRecordSoundFragment).commit();
        }
        mRadioGroup.setBackgroundResource(R.drawable.white);
        mMode = MODE_RECORD_SOUND;
    }

    public void showCover() {
        mRadioGroup.setBackgroundResource(R.drawable.white);
        mRecordSoundView.setVisibility(View.GONE);
        mShortVideoView.setVisibility(View.GONE);
        mCoverView.setVisibility(View.VISIBLE);

        if (mCoverFragment == null) {
            mCoverFragment = getFragment(FRAGMENT_COVER);
            mCallback.fragmentManager().beginTransaction().add(mCoverView.getId(), mCoverFragment).commit();
        }
        mMode = MODE_RECORD_COVER;
    }

    public void showBottomBar() {
        // Returns early when the bar is already on screen, so the slide-in animation is not set
        // again.
        if (mRadioGroup.isShown()) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The visibility of the bar and the bottom spacer changes only when the animation
                // ends, so both appear together after the slide-in.
                mRadioGroup.setVisibility(View.VISIBLE);
                mBottomSpace.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRadioGroup.setAnimation(anim);
    }

    public void hideBottomBar() {
        // Returns early unless the bar is visible; it and the spacer are hidden together only
        // after the slide-out ends.
        if (mRadioGroup.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRadioGroup.setVisibility(View.GONE);
                mBottomSpace.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRadioGroup.setAnimation(anim);
    }

    /**
     * Builds a fragment from its class name through the no-argument constructor. If the class is
     * missing or cannot be instantiated, it prints the stack trace and returns null.
     */
    private BaseFragment getFragment(String fragmentClassName) {
        try {
            Class wrapperClass = Class.forName(fragmentClassName);
            return (BaseFragment) wrapperClass.newInstance();
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public Activity getActivity() {
        return mCallback.getActivity();
    }

    /**
     * Drops the callback and the static reference so neither stays reachable through this class,
     * and it expects an instance to have been constructed since the last clear().
     */
    public static void clear(){
        sShortVideoTabManager.mCallback=null;
        sShortVideoTabManager=null;
    }

    public int getMode() {
        return mMode;
    }


    public View getRootView() {
        return mRootView;
    }

    private int mType;

    /**
     * Maps an entry type to a tab: 1 or 4 opens the sound panel, 2 the video panel and 3 the cover
     * panel. Any other value, for example 0, opens the sound panel and also forces the bar
     * visible.
     */
    public void setType(int type) {
        this.mType = type;
        if (mType == 1
                || mType == 4) {
            showRecord();
        } else if (mType == 2) {
            showMv();
        } else if (mType == 3) {
            showCover();
        } else {
            showRecord();
            mRadioGroup.setVisibility(View.VISIBLE);
        }
    }
}
