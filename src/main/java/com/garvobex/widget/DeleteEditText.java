/*
 * EditText that draws a clear icon at the right end of its text while it holds text, and empties
 * the field when a touch starts and ends in a padded area around that icon. The icon rectangle is
 * set on the first draw and reused by the touch checks. Icon bitmaps sit in a static
 * soft-reference map keyed by drawable id, and every instance shares it.
 */
package com.garvobex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class DeleteEditText extends EditText
{
	private final String tag = "DeleteEditText";
	private Paint paint;
	private RectF deleteIconRect;
	private RectF touchArea;
	/**
	 * Gap between the icon and the right edge; it becomes 8 times the app mode when that mode is
	 * above zero, e.g. mode 2 gives 16.
	 */
	private int deleteIconPadding = 10;
	boolean showDeleteIcon = true;
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private boolean downOnIcon = false;
	private int normalIconRes = -1;
	private int pressedIconRes = -1;
	private int scrollOffset;

	int minIconSize;
	int maxIconSize;

	private DeleteTextListener deleteTextListener;

	public DeleteTextListener getDeleteTextlistener()
	{
		return deleteTextListener;
	}

	public void setDeleteTextlistener(DeleteTextListener deleteTextlistener)
	{
		this.deleteTextListener = deleteTextlistener;
	}

	public int getDeleteIconPadding()
	{
		return deleteIconPadding;
	}

	public void setDeleteIconPadding(int deleteIconPadding)
	{
		this.deleteIconPadding = deleteIconPadding;
	}

	public boolean isShowDeleteIcon()
	{
		return showDeleteIcon;
	}

	public void setShowDeleteIcon(boolean showDeleteIcon)
	{
		this.showDeleteIcon = showDeleteIcon;
	}

	public DeleteEditText(Context context)
	{
		super(context);
		initAttributes(null);
	}

	public DeleteEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs);
	}

	public DeleteEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DeleteEditText);
			// Index 0 gives the normal icon and index 1 the pressed one; both fall back to the
			// same default drawable.
			normalIconRes = a.getResourceId(0, R.drawable.edittext_delete_nor);
			pressedIconRes = a.getResourceId(1, R.drawable.edittext_delete_nor);
			a.recycle();
		}
		else
		{
			normalIconRes = R.drawable.edittext_delete_nor;
			pressedIconRes = R.drawable.edittext_delete_nor;
		}

		if (AppConfig.getMode() > 0)
		{
			deleteIconPadding = 8 * AppConfig.getMode();
		}
		paint = new Paint();

		// Both bounds come from the same dimension resource, so the clamp in updateGeometry
		// settles the icon size on that single value.
		minIconSize = getResources().getDimensionPixelSize(R.dimen.delete_edittext_init_min_w_h);
		maxIconSize = getResources().getDimensionPixelSize(R.dimen.delete_edittext_init_min_w_h);

	}

	/**
	 * Runs once: after deleteIconRect exists it returns at once, so later size or text changes do
	 * not move the icon.
	 */
	private void updateGeometry()
	{
		if (deleteIconRect != null)
		{
			return;
		}

		int w = getWidth();
		int h = getHeight();

		// The icon starts 35 px shorter than the view and is clamped to the size bounds; top then
		// centres it, e.g. h=100 with size 40 gives top 30.
		int iconSize = h - 35;

		if (iconSize < minIconSize)
		{
			iconSize = minIconSize;
		}
		else if (iconSize > maxIconSize)
		{
			iconSize = maxIconSize;
		}

		int top = (h - iconSize) >> 1;

		float w2 = getPaint().measureText(getText().toString());
		int paddingLeft = getPaddingLeft();

		int tw = (int) w2 + paddingLeft;

		// If the text plus left padding is wider than the view, the icon sits at the end of the
		// text instead: w=300 and tw=350 give offset 50 and an icon right edge of 350 minus the
		// padding. The touch checks add the same offset to x.
		scrollOffset = tw - w;

		if (scrollOffset > 0)
		{
			w = tw;
		}
		int left = w - iconSize - deleteIconPadding;

		deleteIconRect = new RectF(left, top, left + iconSize, top + iconSize);

	
		touchArea = new RectF(deleteIconRect.left - 10, deleteIconRect.top - 10, deleteIconRect.right + 10, deleteIconRect.bottom + 10);

		Logs.d("delete view width=" + w + " tw=" + (int) w2 + " paddingLeft=" + paddingLeft);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		DrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);

		updateGeometry();

		if (showDeleteIcon && !TextUtils.isEmpty(getText().toString()))
		{
			try
			{
				canvas.drawBitmap(this.getDeleteIconBitmap(), null, deleteIconRect, paint);
			}
			catch (Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();

			// A down on the icon falls through to invalidate, which redraws with the pressed icon,
			// and still reaches super; other downs go straight to super.
			this.downOnIcon = isTouchDownOnIcon();

			Logs.d(tag, "on down  " + downOnIcon);

			if (!downOnIcon)
			{
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		{
			upX = event.getX();
			upY = event.getY();
			if (!downOnIcon) { return super.onTouchEvent(event); }

			downOnIcon = false;

			// The down point is checked again, so the clear fires only when both ends of the
			// gesture land on the icon.
			if (isTouchUpOnIcon() && isTouchDownOnIcon())
			{
				if (this.deleteTextListener != null)
				{
					// The listener runs before setText, so it can still read the old text.
					deleteTextListener.onDeleteClick();
				}
				setText("");
				invalidate();
			}
			else
			{
				// Releasing off the icon after pressing it shows the soft keyboard if the input
				// method reports itself active.
				final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.showSoftInput(this, 0);
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		default:
			downOnIcon = false;
			break;
		}

		invalidate();
		return super.onTouchEvent(event);

	}

	private boolean isTouchUpOnIcon()
	{
		final float x = scrollOffset > 0 ? scrollOffset + upX : upX;
		return touchArea != null && touchArea.contains(x, upY);
	}

	private boolean isTouchDownOnIcon()
	{
		final float x = scrollOffset > 0 ? scrollOffset + downX : downX;
		return touchArea != null && touchArea.contains(x, downY);
	}

	/**
	 * Static, so all instances share decoded icons; soft references let the runtime drop them
	 * under memory pressure.
	 */
	static Map<Integer, SoftReference<Bitmap>> bimtapCache;

	private Bitmap getDeleteIconBitmap()
	{
		Bitmap bitmap;
		if (bimtapCache == null)
		{
			bimtapCache = new HashMap<Integer, SoftReference<Bitmap>>();
		}

		if (downOnIcon)
		{
			// Decodes again when there is no entry, the soft reference was cleared, or the bitmap
			// was recycled, e.g. after recycleBitmaps.
			if (bimtapCache.get(pressedIconRes) == null || bimtapCache.get(pressedIconRes).get() == null || bimtapCache.get(pressedIconRes).get().isRecycled())
			{
				bitmap = BitmapFactory.decodeResource(getResources(), pressedIconRes);
				bimtapCache.put(pressedIconRes, new SoftReference<Bitmap>(bitmap));
			}
			else
			{
				bitmap = bimtapCache.get(pressedIconRes).get();
			}
		}
		else
		{
			if (bimtapCache.get(normalIconRes) == null || bimtapCache.get(normalIconRes).get() == null || bimtapCache.get(normalIconRes).get().isRecycled())
			{
				bitmap = BitmapFactory.decodeResource(getResources(), normalIconRes);
				bimtapCache.put(normalIconRes, new SoftReference<Bitmap>(bitmap));
			}
			else
			{
				bitmap = bimtapCache.get(normalIconRes).get();
			}
		}

		return bitmap;
	}

	/**
	 * Recycles this instance's two icons and drops their entries, so instances that share the map
	 * decode fresh copies on their next draw; when both ids match, the second check finds the
	 * bitmap already recycled.
	 */
	public void recycleBitmaps()
	{
		if (bimtapCache != null)
		{
			SoftReference<Bitmap> normalSp = bimtapCache.get(normalIconRes);
			SoftReference<Bitmap> presesdSp = bimtapCache.get(pressedIconRes);
			if (normalSp != null)
			{
				Bitmap nb = normalSp.get();
				if (nb != null && !nb.isRecycled())
				{
					nb.recycle();
					bimtapCache.remove(normalIconRes);
				}
			}
			if (presesdSp != null)
			{
				Bitmap pb = presesdSp.get();
				if (pb != null && !pb.isRecycled())
				{
					pb.recycle();
					bimtapCache.remove(pressedIconRes);
				}
			}
		}
	}

	public interface DeleteTextListener
	{
		void onDeleteClick();
	}

}
