/*
 * Shows a grid of bullet or gift effects taken from one static MEffectData that every panel
 * shares, and tracks which of them the user has picked. effectType chooses the list that the
 * adapter, getEffect and the row count all read. A click toggles the row view in selectedViews and
 * the effect in selectedEffects. Adding an effect first drops any other selected effect of the
 * same group, then the captured listener is told. The constructor builds and sizes the view
 * through initView and show, so setEffectData or setSharedEffectData plus a refresh are needed
 * before rows appear.
 */
package com.garvobex.utils.emotion;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.emoji.EmotionSelectListener;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves as the update listener for both the show and hide animators.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EmotionPanel implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Duration in milliseconds given to both animators.
     */
    private final long animDuration = 500;

    /**
     * Values of effectType: TYPE_BULLET reads getBullet_list, TYPE_GIFT reads getGift_list.
     */
    public static final int TYPE_BULLET = 0;
    public static final int TYPE_GIFT = 1;
    private int effectType = TYPE_BULLET;

    /**
     * Used as a set of clicked row views, with each key mapped to itself; clearSelection resets
     * and empties it.
     */
    private Map<View, View> selectedViews = new HashMap<View, View>();

    /**
     * Current picks; the click handler keeps at most one per group through removeSameGroup, and
     * getSelectedEffects hands out this same list.
     */
    private ArrayList<MEffect> selectedEffects = new ArrayList<MEffect>();


    /**
     * Static, so a value set through any panel or setSharedEffectData is seen by all panels; null
     * until set.
     */
    private static MEffectData sEffectData;

    private EmotionSelectListener listener;
    private GridView gridView;
    private BaseAdapter adapter;

    /**
     * Last height given to showWithWidth, returned by getHeight.
     */
    private int panelHeight;

    private IContext context;
    private View rootView;
    /**
     * Set in showWithWidth and used by createItemBackground for the corner radius.
     */
    private int itemHeight;

    ValueAnimator showAnimator,hideAnimator;

    /**
     * initView runs before context is assigned. The animators are created only above HONEYCOMB and
     * otherwise stay null.
     */
    public EmotionPanel(IContext context,EmotionSelectListener ls) {
        initView(ls);
        this.context = context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            showAnimator=new ValueAnimator();
            showAnimator.setDuration(animDuration);
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimator.addUpdateListener(this);

            hideAnimator=new ValueAnimator();
            hideAnimator.setDuration(animDuration);
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.addUpdateListener(this);
        }
    }

    /**
     * Replaces context and listener, but the click handler keeps calling the ls captured in
     * initView.
     */
    public void bind(IContext context,EmotionSelectListener ls) {
        this.context = context;
        this.listener = ls;
    }

    private void initView(final EmotionSelectListener ls) {
        this.listener = ls;
        rootView = ((LayoutInflater) AppConfig.getApplication().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.emotion_layout, null);
        DrawableCenterTextView buyCoins = (DrawableCenterTextView) rootView.findViewById(R.id.buy_coins);
        buyCoins.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(10*15* AppConfig.screenHeight,"#FFE14D"));
        buyCoins.setCompoundDrawablesWithIntrinsicBounds(AppConfig.getApplication().getResources()
                .getDrawable(R.drawable.lingdang2x), null, null, null);

        gridView = (GridView) rootView.findViewById(R.id.emotion_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null sEffectData or list throws and is caught, so the count is 0; an unknown
                // effectType also ends at 0.
                try {
                    switch (effectType) {
                        case TYPE_BULLET:
                            return sEffectData.getBullet_list().size();
                        case TYPE_GIFT:
                            return sEffectData.getGift_list().size();
                    }
                } catch (Exception e) {
                }
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                switch (effectType) {
                    case TYPE_BULLET:
                        return sEffectData == null || sEffectData.getBullet_list() == null ? 0 : sEffectData.getBullet_list().size();
                    default:
                        return sEffectData == null || sEffectData.getGift_list() == null ? 0 : sEffectData.getGift_list().size();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, and its content and selection are overwritten below
                // when an effect exists.
                if (convertView == null) {
                    convertView = LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_emotion, null);
                }

                RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.emotion_layout);
                // A new state-list background is built on each bind, so its radius follows the
                // current itemHeight.
                container.setBackgroundDrawable(createItemBackground());
                ImageView ivEmotion = (ImageView) convertView.findViewById(R.id.emotion_iv);
                TextView tvName = (TextView) convertView.findViewById(R.id.title);
                TextView tvCoins = (TextView) convertView.findViewById(R.id.coins);
                MEffect effect = EmotionPanel.this.getEffect(position);
                if (effect != null) {

                    ImageLoadUtils.loadImage(effect.getIcon(), ivEmotion, R.drawable.transparent);
                    tvName.setText(effect.getName());
                    tvCoins.setText("" + effect.getCoins());
                    tvCoins.setBackgroundDrawable(null);
                    tvCoins.setCompoundDrawablesWithIntrinsicBounds(AppConfig.getApplication().getResources()
                            .getDrawable(R.drawable.lingdang2x), null, null, null);
                    tvCoins.setPadding(0, 5, 0, 5);

                    tvCoins.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    tvName.setPadding(0, 0, 0, 0);
                    // Selection comes from selectedEffects, not selectedViews, so a recycled view
                    // shows the state of the effect it now holds.
                    if (selectedEffects.contains(effect)) {
                        ((ViewGroup) convertView).getChildAt(0).setSelected(true);

                    } else {
                        ((ViewGroup) convertView).getChildAt(0).setSelected(false);
                    }

                }
                // Each cell is a third of ViewUtils.getWidth().
                container.getLayoutParams().width = ViewUtils.getWidth() / 3;
                return convertView;
            }

        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener given at construction, clicks change nothing.
                if (ls != null) {
                    MEffect effect = getEffect(position);
                    if (selectedViews.get(view) == null) {
                        ((ViewGroup) view).getChildAt(0).setSelected(true);
                        selectedViews.put(view, view);


                    } else {
                        selectedViews.remove(view);
                        ((ViewGroup) view).getChildAt(0).setSelected(false);
                    }
                    // Picking C of group 1 while [A(group 1), B(group 2)] are selected leaves [B,
                    // C]; clicking a selected effect only removes it.
                    if (selectedEffects.contains(effect)) {
                        selectedEffects.remove(effect);

                    } else {
                        removeSameGroup(effect);
                        selectedEffects.add(effect);

                    }
                    // Rebinding makes every visible row reread its selected state.
                    adapter.notifyDataSetChanged();
                    ls.onSelectEmotion(effect);
                }
            }
        });

        // Sizes the grid for the stored IME height right after building it.
        show(SettingsUtils.getImeHeight());


    }

    /**
     * effect must not be null; null entries already in the list are skipped.
     */
    private void removeSameGroup(MEffect effect) {
        Iterator<MEffect> iterator = selectedEffects.iterator();
        while (iterator.hasNext()) {
            MEffect tmp = iterator.next();
            if (tmp != null) {
                if (tmp.getGroup() == effect.getGroup()) {
                    iterator.remove();
                }
            }
        }


    }


    /**
     * A width of 0 makes showWithWidth use ViewUtils.getWidth().
     */
    public void show(int height) {
        showWithWidth(height, 0);

    }


    public void showWithWidth(int height, int width) {
        // Columns are width / (10 × AppConfig.screenHeight); a width of 1080 with a space of 180
        // gives 6 columns.
        int space = 10* AppConfig.screenHeight;
        if (width == 0) {
            width = ViewUtils.getWidth();
        }
        if (width == 0) {
            width = ViewUtils.getWidth();
        }
        int columns = width / space;
        gridView.setNumColumns(columns);
        this.panelHeight = height;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
        // Detaches rootView from any current parent and leaves it GONE, so the caller attaches it
        // and makes it visible.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);

        rootView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        itemHeight = 5* AppConfig.screenHeight;
        // Rows round up, so 7 effects in 6 columns give 2 rows and a grid height of 2 ×
        // itemHeight.
        int rows = (int) Math.ceil(adapter.getCount() * 1.0 / columns);
        gridView.getLayoutParams().height = rows * itemHeight;
    }

    /**
     * Returns null when the data or list is missing, the position is out of range (exception
     * caught), or the type is unknown.
     */
    public MEffect getEffect(int position) {
        try {
            switch (effectType) {
                case TYPE_BULLET:
                    return sEffectData.getBullet_list().get(position);
                case TYPE_GIFT:
                    return sEffectData.getGift_list().get(position);
            }

        } catch (Exception e) {
        }
        return null;
    }


    /**
     * isShown is true only when the view is attached and it and every ancestor are visible.
     */
    public boolean isShowing() {
        return rootView != null && rootView.isShown();
    }


    /**
     * Clearing the grid's click listener is what stops the ls captured in initView from being
     * called.
     */
    public void release() {
        listener = null;
        context = null;
        if (gridView != null) gridView.setOnItemClickListener(null);

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Tells the two animators apart by identity; the Integer casts need int animated values.
        if (showAnimator==animation){
            int h=(Integer)animation.getAnimatedValue();
        }else {
            int h=(Integer)animation.getAnimatedValue();
            Logs.d("hide="+h);
        }

    }

    /**
     * Writes the shared static data, but only this panel's adapter is notified.
     */
    public void setEffectData(MEffectData effectData) {

        sEffectData = effectData;
        adapter.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so call refresh or show after changing it.
     */
    public void setType(int type) {
        this.effectType = type;
    }

    public int getType() {
        return effectType;
    }

    public int getHeight() {
        return panelHeight;
    }

    /**
     * Resets background color and selected flag on the tracked views, then empties both
     * collections.
     */
    public void clearSelection() {
        if (selectedViews != null) {
            for (Map.Entry<View, View> e : selectedViews.entrySet()) {
                e.getValue().setBackgroundColor(0);
                e.getValue().setSelected(false);
            }
        }
        selectedViews.clear();
        selectedEffects.clear();
        adapter.notifyDataSetChanged();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * No panel is notified; they pick the data up on their next adapter refresh.
     */
    public static void setSharedEffectData(MEffectData effectData) {
        EmotionPanel.sEffectData = effectData;
    }

    /**
     * The bullet list is searched before the gift list, so a type_id present in both returns the
     * bullet entry; null when neither has it.
     */
    public static MEffect findEffectByType(int type) {
        MEffect rt = null;
        if (sEffectData != null) {
            ArrayList<MEffect> list = sEffectData.getBullet_list();
            if (list != null) {
                for (MEffect effect : list) {
                    if (type == effect.getType_id()) {
                        return effect;
                    }
                }
            }

            list = sEffectData.getGift_list();
            if (list != null) {
                for (MEffect effect : list) {
                    if (type == effect.getType_id()) {
                        rt = effect;
                        break;
                    }
                }
            }
        }
        return rt;
    }

    /**
     * Any failure, such as the view not being found, is swallowed.
     */
    public void setBuyClickListener(View.OnClickListener clickListener) {
        try {
            View buyView = getRootView().findViewById(R.id.buy_coins);
            buyView.setOnClickListener(clickListener);
        } catch (Exception e) {
        }
    }

    /**
     * Radius is (itemHeight − 2 × screenHeight) / 2 in integer math; one transparent drawable and
     * two #FFE8E8E8 drawables make up the state list.
     */
    public Drawable createItemBackground() {
        int h = (itemHeight - 2 * AppConfig.screenHeight) / 2;
        GradientDrawable drawableNormal = DrawableUtils.createRoundedDrawable(h,"#00000000");
        GradientDrawable drawableSelected = DrawableUtils.createRoundedDrawable(h,"#FFE8E8E8");
        return DrawableUtils.createStateListDrawable(drawableNormal, drawableSelected, drawableSelected);

    }

    /**
     * Returns the live list, so changes by the caller affect the panel's selection.
     */
    public ArrayList<MEffect> getSelectedEffects() {
        return selectedEffects;
    }

    public void refresh() {
        if(adapter!=null){
        adapter.notifyDataSetChanged();
        }
    }
}
