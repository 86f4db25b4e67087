/*
 * Builds a selection panel whose grid lists either the bullet list or the gift list of one static
 * MEffectData, chosen by the type field. The adapter, getEffectByPosition and getEffectById all
 * read that static data, so setData or setEffect changes what every instance shows. A click
 * toggles the item's highlight, updates mSelectEffects so that no two selected effects share a
 * group, refreshes the grid and passes the effect to the IEmotion callback. setPopHeight, first
 * called from the constructor, sets the column count and sizes the grid from the item count it
 * finds at that moment.
 */
package com.garvobex.utils.emotion;

import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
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

import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DrawableUtils;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 特效与礼物选择面板
 */
@TargetApi(11)
public class EmotionView implements ValueAnimator.AnimatorUpdateListener {

	/**
	 * Values of type; any other value makes getCount return 0 and getEffectByPosition return null.
	 */
	public static final int EFFECT = 0;
	public static final int GIFT = 1;
	
	private GridView mGridView;
	private BaseAdapter mAdapter;
	private int mPopHeight;
	private int mItemHeight;
	private BaseFragment mFragment;
	private View mView;
	private IEmotion iEmotion;
	private final long duration = 500;
	ValueAnimator showAnimator;
	ValueAnimator hideAnimator;
	private int type = EFFECT;
	/**
	 * Static, so it is shared by all instances and outlives any one panel.
	 */
	private static MEffectData mEffectResp;
	/**
	 * Item views the user has clicked into the highlighted state, keyed and valued by the same
	 * view.
	 */
	private Map<View, View> mCurrentView = new HashMap<View, View>();
	
	public EmotionView(BaseFragment mFragment, IEmotion iEmotion) {
		this.mFragment = mFragment;
		initEmotion(iEmotion);
		// On API 11 itself, or on older versions, both animators stay null.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			// 显示动画
			showAnimator = new ValueAnimator();
			showAnimator.setDuration(duration);
			showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			showAnimator.addUpdateListener(this);
			// 隐藏动画
			hideAnimator = new ValueAnimator();
			hideAnimator.setDuration(duration);
			hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			hideAnimator.addUpdateListener(this);
		}
	}

	int[] mIcons = { R.drawable.effect_normal,
			R.drawable.effect_light,
			R.drawable.effect_light_star,
			R.drawable.effect_color,
			R.drawable.effect_sec1,
			R.drawable.effect_speed_add,
			R.drawable.effect_speed_sub,
			R.drawable.effect_sec1,
			R.drawable.effect_color, };
	/**
	 * Currently selected effects; contains and remove rely on MEffect equality.
	 */
	private ArrayList<MEffect> mSelectEffects = new ArrayList<MEffect>();

	private void initEmotion(final IEmotion iEmotion) {
		this.iEmotion = iEmotion;
		mView = ((LayoutInflater) DeviceInfo.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.emotion_layout, null);
		DrawableCenterTextView buyView = (DrawableCenterTextView) mView
				.findViewById(R.id.buy_coins);
		// The corner radius is density * 150.
		buyView.setBackgroundDrawable(DrawableUtils.createRoundDrawable(DeviceInfo.density * 10
				* 15, "#6ED56C"));
		buyView.setCompoundDrawablesWithIntrinsicBounds(DeviceInfo.context
				.getResources().getDrawable(R.drawable.lingdang2x),
				null, null, null);
		mGridView = (GridView) mView.findViewById(R.id.emotion_grid);
		mAdapter = new BaseAdapter() {

			@Override
			public long getItemId(int position) {
				// Returns the size of the active list, or 0 when the data or list is null.
				long len = 0;
				if ( type == EFFECT ) {
					len = (mEffectResp != null && mEffectResp.getBullet_list() != null) ?
							mEffectResp.getBullet_list().size() : 0;
				} else {
					len = (mEffectResp != null && mEffectResp.getGift_list() != null) ? 
							mEffectResp.getGift_list().size() : 0;
				}
				return len;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// A null data object or list throws here, and the catch turns that into a count of
				// 0.
				try {
					switch (type) {
					case EFFECT:
						return mEffectResp.getBullet_list().size();
					case GIFT:
						return mEffectResp.getGift_list().size();
					}
				} catch (Exception e) {
				}
				return 0;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view = convertView;
				// Inflates a new cell only when no recycled view is given; a recycled cell is
				// fully rewritten below.
				if (convertView == null)
					view = LayoutInflater.from(DeviceInfo.context)
							.inflate(
									R.layout.item_emotion,
									null);
				RelativeLayout layout = (RelativeLayout) view
						.findViewById(R.id.emotion_layout);
				layout.setBackgroundDrawable(getItemBackground());
				ImageView imageView = (ImageView) view
						.findViewById(R.id.emotion_iv);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView coins = (TextView) view.findViewById(R.id.coins);
				MEffect effect = getEffectByPosition(position);
				// For a position with no effect, a recycled cell keeps the text and image it
				// showed before.
				if (effect != null) {
					ImageUtils.loadImage(effect.getIcon(), imageView,
							R.drawable.transparent);
					title.setText(effect.getName());
					coins.setText(effect.getCoins()+"");
					coins.setBackgroundDrawable(null);
					coins.setCompoundDrawablesWithIntrinsicBounds(
							DeviceInfo.context.getResources().getDrawable(
									R.drawable.lingdang2x), null, null,
							null);
					coins.setPadding(0, 5, 0, 5);
					coins.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					title.setPadding(0, 0, 0, 0);
					// The highlight is recomputed from mSelectEffects on every bind, so it follows
					// the effect rather than the recycled view.
					if (mSelectEffects.contains(effect)) {
						((ViewGroup) view).getChildAt(0).setSelected(true);
					} else {
						((ViewGroup) view).getChildAt(0).setSelected(false);
					
					}
				}

				ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
				// Each cell is a third of the screen wide, whatever column count setPopHeight
				// chose.
				layoutParams.width = (DeviceInfo.screenWidth) / 3;
				return view;
			}

		};
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (iEmotion != null ) {
					MEffect selectEffect = getEffectByPosition(position);
					// Flips the highlight of the clicked view and records or drops it in
					// mCurrentView.
					if (mCurrentView.get(itemView) == null) {
						((ViewGroup) itemView).getChildAt(0).setSelected(true);
						mCurrentView.put(itemView, itemView);
					} else {
						mCurrentView.remove(itemView);
						((ViewGroup) itemView).getChildAt(0).setSelected(false);
					}
					// Clicking a selected effect deselects it. Otherwise, any effect of the same
					// group is dropped first, so one group holds at most one selection.
					if ( mSelectEffects.contains(selectEffect)) {
						mSelectEffects.remove(selectEffect);
					} else {
						clearGroupOthers(selectEffect);
						mSelectEffects.add(selectEffect);
					}
					mAdapter.notifyDataSetChanged();
					// The callback gets the effect on both select and deselect; it is null if the
					// position has no effect.
					iEmotion.onSelectEmotion(selectEffect);
				}
			}

		});
		setPopHeight(ToastUtils.getScreenHeight());
	}
	
	/**
	 * 如果是相同组的特效已经有下了， 则清除
	 */
	private void clearGroupOthers ( MEffect effect) {
		// Removes every selected effect in the given group and skips null entries, using the
		// iterator so removal during the loop is allowed.
		Iterator<MEffect> iterator = mSelectEffects.iterator();
		while ( iterator.hasNext() ) {
			MEffect effect2 = iterator.next();
			if ( effect2 != null ) {
				if ( effect2.getGroup() == effect.getGroup() ) {
					iterator.remove();
				}
			}
		}
	}

	public void setPopHeight(int height) {
		setPopHeight(height, 0);
	}

	public void setPopHeight(int height, int parent_width) {
		int min_width = DeviceInfo.density * 10;
		// A parent_width of 0 means the fragment's content width is used; if that is still 0
		// because layout has not run, the screen width is used.
		int width = parent_width == 0 ? mFragment.getContentView().getWidth()
				: parent_width;
		if (width == 0) {
			width = DeviceInfo.screenWidth;
		}
		// Columns are width / (density * 10); for example, density 3 and width 1080 give 1080 / 30
		// = 36 columns.
		mGridView.setNumColumns(width / min_width);
		mPopHeight = height;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, mPopHeight);
		// Detaches the panel from any current parent and hides it, so the caller must add and show
		// it again.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		mView.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
		mItemHeight = DeviceInfo.density * 5;
		// Rows are rounded up. For example, 40 items in 36 columns give 2 rows, which with density
		// 3 (item height 15) makes the grid 30 pixels high.
		int lines = (int) Math.ceil(mAdapter.getCount() * 1.0
				/ (width / min_width));
		mGridView.getLayoutParams().height = lines * mItemHeight;
	}

	public MEffect getEffectByPosition(int position) {
		// Returns null when the data is missing, the list is null, the index is out of range or
		// the type is unknown.
		try {
			switch (type) {
			case EFFECT:
				return mEffectResp.getBullet_list().get(position);
			case GIFT:
				return mEffectResp.getGift_list().get(position);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public boolean isShow() {
		// isShown is true only while the view and every ancestor are visible and the view is
		// attached.
		return mView != null && mView.isShown();
	}

	public void clear() {
		// After this, clicks no longer reach a callback.
		iEmotion = null;
		mFragment = null;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {

		if (showAnimator == animator) {
			// The cast requires the animators to be given int values; float values would throw
			// ClassCastException.
			int p = ((Integer) animator.getAnimatedValue()).intValue();
		} else {
			LogUtils.d("hide=" + ((Integer) animator.getAnimatedValue()).intValue());
		}

	}

	public void setData(MEffectData resp) {
		mEffectResp = resp;
		mAdapter.notifyDataSetChanged();
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getHeight() {
		return mPopHeight;
	}

	public void clearSelect() {

		// Resets the views recorded in mCurrentView but leaves mSelectEffects as it is, so the
		// refresh below still highlights cells whose effect is selected.
		if (mCurrentView != null) {
			for (Map.Entry<View, View> entry : mCurrentView.entrySet()) {
				entry.getValue().setBackgroundColor(Color.TRANSPARENT);
				entry.getValue().setSelected(false);
			}
		}
		mCurrentView.clear();
		mAdapter.notifyDataSetChanged();
	}

	public View getView() {
		return mView;
	}

	public static void setEffect(MEffectData list) {
		mEffectResp = list;
	}

	public static MEffect getEffectById(int id) {
		// Searches bullets before gifts and returns the first match, so an id present in both
		// lists resolves to the bullet.
		if ( mEffectResp != null ) {
			ArrayList<MEffect> effects = mEffectResp.getBullet_list();
			if ( effects != null ) {
				for ( MEffect effect : effects ) {
					if ( id == effect.getType_id()) {
						return effect;
					}
				}
			}
			effects = mEffectResp.getGift_list();
			if ( effects != null ) {
				for ( MEffect effect : effects ) {
					if ( id == effect.getType_id()) {
						return effect;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 设置购买按钮监听
	 * @param listener
	 */
	public void setBuyCoinsListener(View.OnClickListener listener) {
		try {
			View view = getView();
			// Any failure, such as a missing view, is swallowed and leaves no listener set.
			view.findViewById(R.id.buy_coins).setOnClickListener(listener);
		} catch (Exception e) {
		}
	}
	
	public Drawable getItemBackground() {
		// The radius comes from the item height set in setPopHeight. With density 3 it is (15 - 6)
		// / 2 = 4 in integer division.
		int r = (mItemHeight - DeviceInfo.density * 2) / 2;
		GradientDrawable drawable = DrawableUtils.createRoundDrawable(r, "#999999");
		GradientDrawable drawable2 = DrawableUtils.createRoundDrawable(r, "#333333");
		Drawable drawable3 = DrawableUtils.createSelector(drawable, 
				drawable2, drawable2);
		return drawable3;
	}

	public ArrayList<MEffect> getEffects() {
		// Returns the live list itself, so callers that change it change the selection.
		return mSelectEffects;
	}

	public void refresh() {
		// Only refreshes the grid cells; the grid height is recomputed only by setPopHeight.
		if ( mAdapter != null ) {
			mAdapter.notifyDataSetChanged();
		}
	}

}
