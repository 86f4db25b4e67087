/*
 * A single activity that hosts any LibFragment chosen by intent extras. The fragment class comes
 * from a Class extra or a class-name extra and is created through its no-argument constructor.
 * Before the fragment is added, the intent extras are merged into its arguments. On restore from
 * saved state, the fragment already in the container is reused and no new one is created. Start
 * and finish animations, swipe checks and page names follow the hosted fragment or the extras.
 */
package com.ixronix.echo.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.res.AppResources;
import com.ixronix.lib.ISwipeCheck;

public class EchoFragmentContainerActivity extends BaseActivity implements ISwipeCheck {
    /**
     * Intent extra holding the fragment Class object; it is checked before KEY_CLASS_NAME.
     */
    public static final String KEY_CLASS = "clz";
    public static final String KEY_CLASS_NAME = "clz_name";
    LibFragment mFragment;
    /**
     * When false, setFinishAnim skips the base finish animation.
     */
    boolean isFinishAnim = true;

    public void setFinishAnim(boolean finishAnim) {
        isFinishAnim = finishAnim;
    }

    public LibFragment getFragment() {
        return mFragment;
    }

    private void setThemeFromIntent() {
        if (getIntent() != null) {
            mIsTranslucentStatus = getIntent().getBooleanExtra("EXTRA_THEME_TRANSLUCENT_STATUS",false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setThemeFromIntent();
        // The theme flag and portrait orientation are applied before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // When restoring from saved state, no fragment is created here; the layout is set again and
        // mFragment is taken from the restored fragment.
        if (!openSuperMode() && savedInstanceState == null) {
            // If the fragment cannot be created, no layout is set and nothing is shown.
            mFragment = onCreatePane();
            if (null != mFragment) {
                setContentView(AppResources.LayoutRes2.activity_singlepane_empty);
                mContentView = (ViewGroup) findViewById(AppResources.IdRes2.root_container);
                // The fragment is added slightly later through a posted task rather than inside
                // onCreate.
                APPConfig.postDelayed(() -> showFragment(), 5);

                Logs.d("task_id:" + getTaskId() + " " + getClass().getSimpleName());
            }

        } else if (!openSuperMode()) {
            setContentView(AppResources.LayoutRes2.activity_singlepane_empty);
            mContentView = (ViewGroup) findViewById(AppResources.IdRes2.root_container);
            Fragment restored = getSupportFragmentManager().findFragmentById(AppResources.IdRes2.root_container);
            if (restored instanceof LibFragment) {
                mFragment = (LibFragment) restored;
            }
        }

        int bgColor;
        // The root gets a background only when a non-white BG_COLOR is supplied; white and missing
        // values leave the layout default.
        if (getArguments() == null) {
            bgColor = Color.WHITE;
        } else {
            bgColor = getArguments().getInt("BG_COLOR", Color.WHITE);
        }
        View root = findViewById(AppResources.IdRes2.root_container);
        if (bgColor != Color.WHITE && root != null) {
            root.setBackgroundColor(bgColor);
        }
    }

    private void showFragment() {
        if (mFragment == null) {
            return;
        }

        // Intent extras are added to any arguments the fragment already has, with intent values
        // overwriting matching keys; otherwise the converted intent bundle becomes the arguments.
        Bundle arguments = mFragment.getArguments();
        if (arguments != null) {
            arguments.putAll(SystemUtils.intentToFragmentArguments(getIntent()));
        } else {
            arguments = SystemUtils.intentToFragmentArguments(getIntent());
        }
        // setArguments can throw once the fragment's state is saved; the error is printed and the
        // fragment is added anyway.
        try {
            mFragment.setArguments(arguments);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.IdRes2.root_container, mFragment).commitAllowingStateLoss();
    }

    protected LibFragment onCreatePane() {
        // A Class extra is preferred; the class name is used only when it is missing. Any
        // reflection failure caught here returns null.
        Class clz = (Class) getIntent().getSerializableExtra(KEY_CLASS);

        try {
            if (null == clz) {
                clz = Class.forName(getIntent().getStringExtra(KEY_CLASS_NAME));
            }
            return (LibFragment) clz.newInstance();
        } catch (java.lang.InstantiationException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    protected void setFinishAnim() {
        if (isFinishAnim) {
            super.setFinishAnim();
        }
    }

    @Override
    protected void setStartAnim() {
        // The start animation is skipped only when arguments exist and DONT_START_ANIM is true;
        // missing arguments or a false flag keep the base animation.
        if (getArguments()!=null) {
            if (false == getArguments().getBoolean("DONT_START_ANIM")) {
                super.setStartAnim();
            }
        }else{
            super.setStartAnim();
        }
    }

    public static void open(Context context, Class<? extends Fragment> clz) {
        open(context, clz, null);
    }

    /**
     * The Class goes in as a Serializable extra, and parames are copied into the intent so they
     * later reach the fragment's arguments through showFragment.
     */
    public static void open(Context context, Class<? extends Fragment> clz, Bundle parames) {
        Intent intent = new Intent(context, EchoFragmentContainerActivity.class);
        intent.putExtra(EchoFragmentContainerActivity.KEY_CLASS, clz);
        if (parames != null) {
            intent.putExtras(parames);
        }
        context.startActivity(intent);
    }

    public static void openForResult(IContext context, Class<? extends Fragment> clz, Bundle parames, int requestCode) {
        Intent intent = new Intent(context.getActivity(), EchoFragmentContainerActivity.class);
        intent.putExtra(EchoFragmentContainerActivity.KEY_CLASS, clz);
        if (parames != null) {
            intent.putExtras(parames);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public View[] noSwipeViews(MotionEvent event) {
        // Swipe exclusion is left to the hosted fragment; null is returned when it does not
        // implement ISwipeCheck.
        if (mFragment instanceof ISwipeCheck) {
            return ((ISwipeCheck) mFragment).noSwipeViews(event);
        }
        return null;
    }

    @Override
    public String currentPage() {
        // Reports the hosted fragment's page name, falling back to the activity's own when no
        // fragment is set.
        String page;
        if (mFragment!=null) {
            page = mFragment.currentPage();
        }else{
            page = super.currentPage();
        }
        Logs.d(mVolleyTag,"EchoFragmentContainerActivity page:" + page);
        return page;
    }
}
