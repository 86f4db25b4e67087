/*
 * Builds a title bar on a RelativeLayout whose child views are created lazily, on first use: a
 * navigation button at the left, a centered vertical layout holding a title and an optional
 * subtitle, a right-aligned row of menu items, an optional centered row of tabs and an optional
 * bottom divider line. Views come from the ensure methods or from addMenuItem and addTab, so
 * callers may set the parts in any order. Whenever the nav button, menu row or title content
 * changes, a pre-draw pass widens the title layout's side margins to the wider side view, so the
 * title stays centered without overlapping either side. Tabs and a ViewPager stay in step both
 * ways: a tab click moves the pager, and a page change marks the matching tab selected.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.res.R;
import com.ixronix.proxy.ui.IToolbar;
import com.ixronix.widget.BaseTextView;

public class Toolbar extends RelativeLayout implements IToolbar {
    /**
     * 项目中统一item的背景
     */
    public static int          DEFAULT_ITEM_BACKGROUND = R.drawable.item_background;

    /**
     * Packed ARGB colour that ensureLine gives the divider until setLineColor replaces it.
     */
    public static final int    DEFAULT_LINE_COLOR      = 0xa0e2e2e2;

    private TextView           mTitleTextView;
    private LinearLayout       mTitleLayout;
    /**
     * Null until the first addTab; a tab's index in this layout is stored as that tab's tag.
     */
    private LinearLayout       mTabLayout;
    /**
     * Null until the first menu item is added; its width feeds the title-centering pass.
     */
    private LinearLayout       mMenuLayout;
    private ImageView          mNavButtonView;
    private TextView           mSubTitleTextView;

    /**
     * Read only when the nav button or a menu item without a background is created, so changing it
     * later does not restyle views that already exist.
     */
    private int                mItemBackground         = DEFAULT_ITEM_BACKGROUND;
    /**
     * Shared by the title and by text menu items that have no menu text appearance.
     */
    private int                mTitleTextColor         = 0xff333333;

    private TabSelectedListener   mTabSelectedListener;

    private ViewPager           mViewPager;

    /**
     * Last position that setCurrentItem marked as selected.
     */
    private int                mSelectedTabIndex;
    private View                mLineView;
    /**
     * Style resource ids from XML; 0 means none, which falls back to a fixed text size or to
     * mTitleTextColor.
     */
    private int                 mTitleTextAppearance;
    private int                 mMenuTextAppearance;

    private static final float TEXT_MENU_TEXT_SIZE_SP      = 16;

    private static final float DEFAULT_TITLE_TEXT_SIZE     = 16;

    public Toolbar(Context context) {
        this(context, null);
    }

    /**
     * A navigation icon attribute creates the nav button during construction, before any title
     * exists, so its centering pass finds no title layout and returns at once.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
            if (a.hasValue(R.styleable.Toolbar_navigationIcon)) {
                setNavigationIcon(a.getDrawable(R.styleable.Toolbar_navigationIcon));
            }
            mTitleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
            mMenuTextAppearance = a.getResourceId(R.styleable.Toolbar_menuTextAppearance, 0);
            // The TypedArray goes back to a shared pool here and must not be read after this call.
            a.recycle();
        }
    }

    public void setItemBackground(int background) {
        mItemBackground = background;
    }

    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    /**
     * An empty title never creates the title view. If the view already exists it is given the
     * empty text and stays in place, so setTitle("") before any title does nothing, while
     * afterwards it clears the text.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            ensureTitleView();
        }
        if (null != mTitleTextView) {
            mTitleTextView.setText(title);
            updateTitleLayoutParams();
        }
    }

    /**
     * Unlike setTitle, this always creates the subtitle and, through it, the title layout. An
     * empty subtitle is set to GONE, so it takes no space in the vertical layout.
     */
    public void setSubTitle(CharSequence title) {
        ensureSubTitleView();
        mSubTitleTextView.setText(title);

        if (TextUtils.isEmpty(title)) {
            mSubTitleTextView.setVisibility(GONE);
        } else {
            mSubTitleTextView.setVisibility(VISIBLE);
        }
        updateTitleLayoutParams();

    }

    /**
     * The text appearance is chosen only at creation, so the XML title appearance must be known
     * before the first title is set.
     */
    private void ensureTitleView() {
        if (null == mTitleTextView) {
            Context context = getContext();
            mTitleTextView = new BaseTextView(context);
            mTitleTextView.setGravity(Gravity.CENTER);
            if (null != mTitleTextView.getPaint()) {
                mTitleTextView.getPaint().setFakeBoldText(true);
            }
            mTitleTextView.setSingleLine();
            mTitleTextView.setMaxLines(1);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);

            if (mTitleTextAppearance != 0) {
                mTitleTextView.setTextAppearance(context, mTitleTextAppearance);
            } else {
                mTitleTextView.setTextSize(DEFAULT_TITLE_TEXT_SIZE);
            }

            // Applied after the text appearance, so this colour overrides any colour the
            // appearance defines.
            mTitleTextView.setTextColor(mTitleTextColor);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The title layout is centered in the whole toolbar rather than between the side
            // views; updateTitleLayoutParams keeps it clear of them with margins.
            linearLayout.addView(mTitleTextView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                  LayoutParams.WRAP_CONTENT));

            mTitleLayout = linearLayout;
            LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.addRule(CENTER_IN_PARENT);
            addView(linearLayout, layoutParams);
        }
    }

    private void ensureSubTitleView() {
        if (null == mSubTitleTextView) {
            // The subtitle lives inside mTitleLayout, so the title view and its layout must exist
            // first.
            ensureTitleView();
            Context context = getContext();
            TextView textView = new BaseTextView(context);
            textView.setGravity(Gravity.CENTER);
            // The value is in sp, the TextView default unit.
            textView.setTextSize(12);
            textView.setTextColor(0xff999999);
            textView.setSingleLine();
            mSubTitleTextView = textView;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                                   LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ViewUtils.dp2Px(2);
            mTitleLayout.addView(textView, layoutParams);
        }
    }

    /**
     * Stored as well as applied, so a title or text menu item created later picks up the same
     * colour.
     */
    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        if (null != mTitleTextView) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setSubTitleTextColor(int color) {
        ensureSubTitleView();
        mSubTitleTextView.setTextColor(color);
    }

    /**
     * Creates the view on demand, so neither getter ever returns null.
     */
    public TextView getTitleView() {
        ensureTitleView();
        return mTitleTextView;
    }

    public TextView getSubTitleView() {
        ensureSubTitleView();
        return mSubTitleTextView;
    }

    /**
     * A resource id of 0 is ignored and creates no nav button.
     */
    public void setNavigationIcon(int resId) {
        if (resId != 0) {
            setNavigationIcon(getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * Returns null until a navigation icon or click listener has been set.
     */
    public ImageView getNavButtonView() {
        return mNavButtonView;
    }

    public void setNavigationIcon(Drawable drawable) {
        ensureNavButtonView();
        mNavButtonView.setImageDrawable(drawable);
        updateTitleLayoutParams();
    }

    /**
     * Creates the button even when no icon has been set, so an empty button still takes width and
     * shifts the title.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        ensureNavButtonView();
        mNavButtonView.setOnClickListener(listener);
    }

    /**
     * With no RelativeLayout rule the button sits at the left edge and fills the toolbar height.
     * The 52dp minimum width and the 10dp right padding keep the icon clear of the title margin.
     */
    private void ensureNavButtonView() {
        if (null == mNavButtonView) {
            mNavButtonView = new ImageButton(getContext());
            mNavButtonView.setBackgroundResource(mItemBackground);
            mNavButtonView.setMinimumWidth(getMinItemWidth());
            mNavButtonView.setPadding(0, 0, ViewUtils.dp2Px(10), 0);
            mNavButtonView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mNavButtonView.setId(R.id.navigation_image_button_id);

            LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            mNavButtonView.setLayoutParams(layoutParams);
            addView(mNavButtonView, layoutParams);
        }
    }

    /**
     * getString drops any text styling, whereas setTitle(int) keeps it through getText.
     */
    public TextView addTextMenuItem(int resId, OnClickListener listener) {
        return addTextMenuItem(getContext().getResources().getString(resId), listener);
    }

    public TextView addTextMenuItem(CharSequence item, OnClickListener listener) {
        TextView textView = new BaseTextView(getContext());
        // addMenuItem sets the colour again, or replaces it with the menu text appearance when one
        // is configured.
        textView.setTextColor(mTitleTextColor);
        textView.setText(item);
        textView.setTextSize(TEXT_MENU_TEXT_SIZE_SP);
        textView.setOnClickListener(listener);
        addMenuItem(textView, false);
        return textView;
    }

    public IconFontTextView addIconFontTextView(int resId, OnClickListener listener) {
        return addIconFontTextView(resId, false, listener);
    }

    /**
     * Passing first as true puts the item at index 0, the leftmost place in the menu row.
     */
    public IconFontTextView addIconFontTextView(int resId, boolean first, OnClickListener listener) {
        IconFontTextView textView = new IconFontTextView(getContext());
        textView.setText(resId);
        textView.setTextSize(TEXT_MENU_TEXT_SIZE_SP);
        textView.setOnClickListener(listener);
        addMenuItem(textView, first);
        return textView;
    }

    public IconFontImageView addIconFontImageView(int resId, OnClickListener listener) {
        return addIconFontImageView(resId, false, listener);
    }

    public IconFontImageView addIconFontImageView(int resId, boolean first, OnClickListener listener) {
        IconFontImageView imageView = new IconFontImageView(getContext());
        imageView.setIconText(resId);
        // Size 16 and black are fixed here, and addMenuItem does not restyle this view because it
        // is not a TextView.
        imageView.setIconSizeAndColor(16, Color.BLACK);
        imageView.setOnClickListener(listener);
        addMenuItem(imageView, first);
        return imageView;
    }

    /**
     * Appends at the end of the row (first is false).
     */
    public ImageView addIconMenuItemNext(int resId, OnClickListener listener) {
        return addIconMenuItem(resId, false, listener);
    }

    public ImageView addIconMenuItem(int resId, boolean first, OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        imageView.setOnClickListener(listener);
        addMenuItem(imageView, first);
        return imageView;
    }

    /**
     * Every item is wrap-width and full-height, centered, at least 52dp wide, and gets the shared
     * item background only if it has none. TextViews are centered and styled with the menu
     * appearance or, failing that, the title colour; ImageViews scale with CENTER_INSIDE.
     */
    public void addMenuItem(View view, boolean first) {
        if (null == mMenuLayout) {
            mMenuLayout = new LinearLayout(getContext());
            mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
            mMenuLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(mMenuLayout, layoutParams);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                                LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        if (null == view.getBackground()) {
            // If the background resource cannot be applied, the error and the view's context are
            // logged, and the item is still added without a background.
            try {
                view.setBackgroundResource(mItemBackground);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logs.e("setBackgroundResource context = " + view.getContext());
            }
        }
        view.setMinimumWidth(getMinItemWidth());
        if (view instanceof TextView) {
            TextView tv = (TextView)view;
            tv.setGravity(Gravity.CENTER);

            if (mMenuTextAppearance != 0) {
                tv.setTextAppearance(getContext(), mMenuTextAppearance);
            } else {
                tv.setTextColor(mTitleTextColor);
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Only left padding is checked: a view with left 0 and right 8px gets 12dp on both sides
        // (24px at density 2), while a view with any left padding keeps all of its own padding.
        if (view.getPaddingLeft() == 0) {
            int padding = ViewUtils.dp2Px(12);
            view.setPadding(padding, 0, padding, 0);
        }
        if (first) {
            mMenuLayout.addView(view, 0, layoutParams);
        } else {
            mMenuLayout.addView(view, layoutParams);
        }

        updateTitleLayoutParams();
    }

    /**
     * True when the view is a direct child of the toolbar or is not VISIBLE.
     */
    private boolean isChildOrHidden(View child) {
        return child.getParent() == this || child.getVisibility() != VISIBLE;
    }

    /**
     * The tag holds the tab index set in addTab, and mViewPager must have been set before a tab is
     * clicked.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Read before switching pages; after setCurrentItem it would always equal index, and
            // every click would be reported as a reselect.
            int currentItem = mViewPager.getCurrentItem();
            int index = (int)v.getTag();
            mViewPager.setCurrentItem(index);
            if (null != mTabSelectedListener) {
                if (currentItem == index) {
                    mTabSelectedListener.onTabReselected(index);
                } else {
                    mTabSelectedListener.onTabSelected(index);
                }
            }
        }
    };

    /**
     * The 60dp side margins are applied only if a nav button or menu row exists when the first tab
     * is added; side views added later do not change them. Any padding the tab view already had is
     * replaced with 12dp on each side.
     */
    public void addTab(View view) {
        if (null == mTabLayout) {
            mTabLayout = new LinearLayout(getContext());
            mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams = generateDefaultLayoutParams();
            if (null != mNavButtonView || null != mMenuLayout) {
                layoutParams.leftMargin = layoutParams.rightMargin = ViewUtils.dp2Px(60);
            }
            layoutParams.addRule(CENTER_IN_PARENT);
            addView(mTabLayout, layoutParams);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        int padding = ViewUtils.dp2Px(12);
        view.setPadding(padding, 0, padding, 0);
        // The child count before adding is the new tab's index: 0 for the first tab, 1 for the
        // second.
        view.setTag(mTabLayout.getChildCount());
        view.setOnClickListener(mTabClickListener);
        mTabLayout.addView(view,layoutParams);
    }

    public LinearLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Passing null only detaches the reference. Each non-null call adds another page listener to
     * the pager it is given.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (null == mViewPager) {
            return;
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
    }

    /**
     * The pager is moved only when it is not already on the position, as is the case when this
     * runs from onPageSelected. Each tab then gets setSelected so its state drawables show the
     * choice, which needs mTabLayout to exist.
     */
    private void setCurrentItem(int position) {
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        mSelectedTabIndex = position;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = i == position;
            child.setSelected(isSelected);
        }
    }

    public void setLineVisibility(int visibility) {
        // 0 is View.VISIBLE. Any other value hides an existing line with GONE and never creates
        // one.
        if (visibility == 0) {
            ensureLine();
            mLineView.setVisibility(VISIBLE);
        } else if (null != mLineView) {
            mLineView.setVisibility(GONE);
        }
    }

    public void setLineColor(int color) {
        ensureLine();
        mLineView.setBackgroundColor(color);
    }

    /**
     * The height is in pixels. ensureLine guarantees the line already has layout params to change.
     */
    public void setLineHeight(int height) {
        ensureLine();
        ViewGroup.LayoutParams layoutParams = mLineView.getLayoutParams();
        layoutParams.height = height;
        mLineView.setLayoutParams(layoutParams);
    }

    private void ensureLine() {
        if (null == mLineView) {
            mLineView = new View(getContext());
            mLineView.setBackgroundColor(DEFAULT_LINE_COLOR);
            // The line spans the full width at 0.6dp, and index 0 makes it draw beneath every
            // other child.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp2Px(0.6f));
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(mLineView, 0, layoutParams);
        }
    }

    /**
     * Default for the nav button, title layout, menu row and tab row: as wide as their content and
     * as tall as the toolbar.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Minimum width of the nav button and of each menu item, which subclasses may override.
     */
    protected int getMinItemWidth() {
        return ViewUtils.dp2Px(52);
    }

    private void updateTitleLayoutParams() {
        // Each call registers another pre-draw listener on the title layout. A listener stays
        // until a side view has a non-zero width or there is no nav button or menu, so before
        // layout it runs on every frame.
        if (null == mTitleLayout) {
            return;
        }
        // Once the side views are measured, push the title inward so it stays centered
        mTitleLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = 0;
                if (null != mNavButtonView) {
                    width = mNavButtonView.getWidth();
                }
                if (null != mMenuLayout) {
                    // The wider side decides both margins: nav 104px and menu 200px give 200px on
                    // each side, so the title stays centered.
                    width = Math.max(mMenuLayout.getWidth(), width);
                }
                ViewTreeObserver observer = mTitleLayout.getViewTreeObserver();
                if ((width > 0 || (null == mNavButtonView && null == mMenuLayout)) && observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                if (width > 0) {
                    LayoutParams layoutParams = (LayoutParams)mTitleLayout.getLayoutParams();
                    // Margins only grow. If the menu later becomes narrower, the larger earlier
                    // margin stays.
                    if (layoutParams.leftMargin < width) {
                        layoutParams.leftMargin = width;
                        layoutParams.rightMargin = width;
                        mTitleLayout.setLayoutParams(layoutParams);
                    }
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * Called from tab clicks. onTabReselected fires when the clicked tab was already the pager's
     * current page, and onTabSelected fires otherwise.
     */
    public interface TabSelectedListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }
}
