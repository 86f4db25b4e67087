/*
 * Draws an animated scene in a custom View: a scrolling tiled background, a spinning sun, a head
 * shape drawn by GhostHead, a rectangular body with two white circles holding black centres near
 * its top, and a wavy strip below it. Geometry hangs from three anchor points that onMeasure
 * places at the bottom centre. Each anchor setter rebuilds the cached Paths that read it, and
 * onDraw just paints them. GhostAnimator drives setBgTranslateXPercent, setSunRotate and
 * setFootMove by property name, while touches and setPullHeight move the head anchor y.
 */
package com.garvobex.widget.pullloadview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.echo.R;

public class GhostLoadView extends View implements View.OnTouchListener{
    /**
     * Pixel sizes computed once from the system display metrics rather than the view's own
     * context.
     */
    private static final float dp1;
    private static final float dp2;
    private static final float dp3;
    private static final float dp4;
    private static final float dp8;
    private static final float dp12;
    private static final float dp16;
    private Drawable backgroundDrawable;
    private Drawable sunDrawable;
    private GhostHead head;
    private Paint bodyPaint;
    private Paint highlightPaint;
    private Paint outlinePaint;
    private float sunRotation;
    private float headAnchorX;
    private float headAnchorY;
    private float bodyAnchorX;
    private float bodyAnchorY;
    private float footAnchorX;
    private float footAnchorY;
    private int bodyColor;
    private int highlightColor;
    private int outlineColor;
    /**
     * Background shift in px, kept between -width and 0 by setBgOffsetX, so the first tile starts
     * at or left of the view's left edge.
     */
    private float bgOffsetX;
    private Path headPath;
    private Path bodyPath;
    private float bodyWidth;
    private Path footPath;
    private float footSpacing;
    private float footHeight;
    /**
     * Phase of the foot strip from 0 to 1, which shifts it left by footHeight x footMove.
     */
    private float footMove;
    private Rect clipRect;
    private Path leftLegShadow;
    private Path leftLegPath;
    private Path rightLegShadow;
    private Path rightLegPath;
    private RectF arcRect;
    /**
     * Set to 6 x height by height in onMeasure; each background tile is drawn in this rect shifted
     * by the offset.
     */
    private Rect bgRect;

    static {
        dp1 = dpToPx(1.0F);
        dp2 = dpToPx(2.0F);
        dp3 = dpToPx(3.0F);
        dp4 = dpToPx(4.0F);
        dp8 = dpToPx(8.0F);
        dp12 = dpToPx(12.0F);
        dp16 = dpToPx(16.0F);
    }

    public GhostLoadView(Context context)
    {
        super(context);
        initialize();
    }

    public GhostLoadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public GhostLoadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(21)
    public GhostLoadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        this.bodyColor = Color.parseColor("#6ed56c");
        this.highlightColor = Color.parseColor("#ffffff");
        this.outlineColor = Color.parseColor("#000000");
        this.bgOffsetX = 0.0F;
        this.clipRect = new Rect();
        this.arcRect = new RectF();
        this.bgRect = new Rect();
        this.backgroundDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ghost_bg, getContext().getTheme());
        assert (this.backgroundDrawable != null);
        this.backgroundDrawable.setBounds(0, 0, 1200, 200);
        this.sunDrawable = VectorDrawableCompat.create(getResources(), R.drawable.sun, getContext().getTheme());
        this.sunDrawable.setBounds(0, 0, (int)dpToPx(36.0F), (int)dpToPx(36.0F));
        this.head = new GhostHead();
        this.head.setAlternate(false);
        this.head.setMaxDistance(dpToPx(96.0F));

        this.bodyPaint = new Paint();
        this.bodyPaint.setAntiAlias(true);
        this.bodyPaint.setColor(this.bodyColor);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(this.highlightColor);

        this.outlinePaint = new Paint();
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setColor(this.outlineColor);
        this.headPath = new Path();
        this.bodyPath = new Path();
        this.footPath = new Path();
        this.leftLegShadow = new Path();
        this.leftLegPath = new Path();
        this.rightLegShadow = new Path();
        this.rightLegPath = new Path();
        this.bodyWidth = dpToPx(32.0F);
        // Registers this view as its own touch listener so onTouch sees the gestures.
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawSun(canvas);
        drawHead(canvas);
        drawBody(canvas);
        drawFoot(canvas);

    }

    private void drawBackground(Canvas canvas)
    {
       drawTiledBackground(this.backgroundDrawable, canvas, this.bgOffsetX);

    }

    public void setBgTranslateXPercent(float percent)
    {
      setBgOffsetXPercent(percent);

    }

    /**
     * Converts a fraction of the background width to a leftward shift: width 1200 and 0.25 give
     * -300.
     */
    public void setBgOffsetXPercent(float percent) {
        Rect bounds = this.backgroundDrawable.getBounds();
        int n = bounds.right - bounds.left;
        setBgOffsetX(-n * percent);
    }

    /**
     * Wraps the offset into -width..0: with width 1200, 300 becomes -900 and -1500 becomes -300.
     */
    public void setBgOffsetX(float offsetX) {
        Rect bounds = this.backgroundDrawable.getBounds();
        int n = bounds.right - bounds.left;
        if (offsetX > 0){
            float width = n;
            this.bgOffsetX = offsetX % width - width;
        } else if (offsetX == 0){
            this.bgOffsetX = offsetX;
        }else{
            this.bgOffsetX = offsetX % n;
        }
        invalidate();
    }

    /**
     * Draws one copy at the offset, then recurses one width to the right until the view width is
     * passed. A copy is drawn only if it overlaps [0, getWidth()). The width > 0 check stops the
     * recursion when the width is zero.
     */
    private void drawTiledBackground(Drawable drawable, Canvas canvas, float offsetX) {
        Rect bounds = drawable.getBounds();
        int width = bounds.right - bounds.left;
        if ((offsetX > -width) && (offsetX < getWidth())) {
            // Tile bounds come from bgRect moved by the offset; the drawable's bounds are
            // overwritten here, so its width stays equal to bgRect's, which the recursion and the
            // offset setters read.
            this.clipRect.set((int)(offsetX + this.bgRect.left),
                    this.bgRect.top, (int)(offsetX
                    + this.bgRect.right), this.bgRect.bottom);
            drawable.setBounds(this.clipRect);
            drawable.draw(canvas);
        }
        if ((offsetX < getWidth()) && (width > 0))
            drawTiledBackground(drawable, canvas, offsetX + width);
    }


    public void setSunRotate(float rotation)
    {
        this.sunRotation = rotation;
        refresh();
    }

    private void refresh() {
        invalidate();
    }

    private void drawSun(Canvas canvas) {
        canvas.save();
        Rect bounds = this.sunDrawable.getBounds();
        // Moves the origin 75 % across and 20 % down, then rotates about the centre of the sun's
        // 36 dp bounds.
        canvas.translate(0.75F * getWidth(), 0.2F * getHeight());
        canvas.rotate(this.sunRotation, (bounds.right - bounds.left) / 2.0F, (bounds.bottom - bounds.top) / 2.0F);
        this.sunDrawable.draw(canvas);
        canvas.restore();
    }

    private float getHeadHeight()
    {
        return this.bodyAnchorY - this.headAnchorY;
    }

    private void drawHead(Canvas canvas) {
        this.head.draw(canvas, this.bodyPaint);
    }

    /**
     * Places the head's start circle at the head anchor and its end circle at the body anchor,
     * both with half the body width as radius and shifted right by that radius, so with 32 dp of
     * width each centre sits 16 dp right of its anchor.
     */
    private void updateHeadPosition() {
        float radius = 0.5F * this.bodyWidth;
        float centerX = this.headAnchorX + radius;
        float centerY = this.headAnchorY;
        this.head.setStartCircle(centerX, centerY, radius);
        centerX = this.bodyAnchorX + radius;
        centerY = this.bodyAnchorY;
        this.head.setEndCircle(centerX, centerY, radius);
        invalidate();
    }

    private float getBodyHeight()  {
        return this.footAnchorY - this.bodyAnchorY;
    }

    private void drawBody(Canvas canvas)  {
        canvas.drawPath(this.bodyPath, this.bodyPaint);
        drawLegs(canvas);
    }

    /**
     * Lays out two circles at 25 % and 65 % across the body top, each with a concentric inner
     * circle; with width 64, left 0 and radii 8 and 4, the left outer circle spans x 16–32 and its
     * inner one 20–28.
     */
    private void updateLegPaths(float width, float outerRadius, float innerRadius, float left, float top)  {
        this.leftLegShadow.reset();
        this.leftLegPath.reset();
        this.rightLegShadow.reset();
        this.rightLegPath.reset();
        float leftLegX = left + width * 0.25F;
        float leftInnerX = leftLegX + outerRadius - innerRadius;
        float leftLegRight = leftLegX + 2.0F * outerRadius;
        float rightLegX = width * 0.65F + left;
        float rightInnerX = rightLegX + outerRadius - innerRadius;
        float rightLegRight = rightLegX + 2.0F * outerRadius;
        float innerTop = top + outerRadius - innerRadius;
        addArc(this.leftLegPath, leftLegX, top, leftLegRight, top + 2.0F * outerRadius);
        addArc(this.leftLegShadow, leftInnerX, innerTop, leftInnerX + 2.0F * innerRadius, innerTop + 2.0F * innerRadius);
        addArc(this.rightLegPath, rightLegX, top, rightLegRight, top + 2.0F * outerRadius);
        addArc(this.rightLegShadow, rightInnerX, innerTop, rightInnerX + 2.0F * innerRadius, innerTop + 2.0F * innerRadius);
    }

    private void addArc(Path path, float left, float top, float right, float bottom)  {
        addArcCompat(path, left, top, right, bottom, 0.0F, 359.0F, false);
    }

    /**
     * The float overload of arcTo needs API 21; older versions go through the shared arcRect.
     */
    private void addArcCompat(Path path, float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean forceMoveTo)  {
        if (Build.VERSION.SDK_INT >= 21) {
            path.arcTo(left, top, right, bottom, startAngle, sweepAngle, forceMoveTo);
        } else {
            this.arcRect.set(left, top, right, bottom);
            path.arcTo(this.arcRect, startAngle, sweepAngle, forceMoveTo);
        }
    }

    public float getFootHeight()  {
        return this.footHeight;
    }

    /**
     * Does not rebuild footPath; the new height shows only after the next updateFootPath call from
     * setFootMove, a foot anchor setter or onMeasure. footHeight starts at 0, which collapses the
     * strip onto its anchor.
     */
    public void setFootHeight(float footHeight)  {
        this.footHeight = footHeight;
    }

    public float getFootMove()   {
        return this.footMove;
    }

    /**
     * footMove is read only in updateFootPath, which runs from onMeasure, the foot anchor
     * setters and this setter.
     */
    public void setFootMove(float footMove)  {
        this.footMove = footMove;
        updateFootPath();
        invalidate();
    }

    private void drawFoot(Canvas canvas) {
        canvas.drawPath(this.footPath, this.bodyPaint);
    }

    /**
     * Every call clears footPath and rebuilds it. All moves are relative to the
     * path's last point. The start shifts left by footHeight * footMove, then five bumps follow,
     * each footHeight wide. A footHeight of 8 gives a 40px strip, and a footMove of 0.5 shifts it
     * 4px left.
     */
    private void updateFootPath()  {
        float half = this.footHeight / 2.0F;
        this.footPath.reset();
        // After reset the relative move starts from (0,0), so this puts the strip at the foot
        // anchor less the phase shift.
        this.footPath.rMoveTo(this.footAnchorX - 2.0F * (half * this.footMove), this.footAnchorY);
        this.footPath.rLineTo(0.0F, half);
        // Each segment advances footHeight in x and returns to the same y, with both controls half
        // a step right, one footHeight above and one below, giving an S-shaped wave.
        this.footPath.rCubicTo(half, 2.0F * -half, half, 2.0F * half, 2.0F * half, 0.0F);
        this.footPath.rCubicTo(half, 2.0F * -half, half, 2.0F * half, 2.0F * half, 0.0F);
        this.footPath.rCubicTo(half, 2.0F * -half, half, 2.0F * half, 2.0F * half, 0.0F);
        this.footPath.rCubicTo(half, 2.0F * -half, half, 2.0F * half, 2.0F * half, 0.0F);
        this.footPath.rCubicTo(half, 2.0F * -half, half, 2.0F * half, 2.0F * half, 0.0F);
        this.footPath.rLineTo(0.0F, -half);
    }

    /**
     * The white outer circles go first so the black inner circles land on top.
     */
    private void drawLegs(Canvas canvas)  {
        canvas.drawPath(this.leftLegPath, this.highlightPaint);
        canvas.drawPath(this.rightLegPath, this.highlightPaint);
        canvas.drawPath(this.leftLegShadow, this.outlinePaint);
        canvas.drawPath(this.rightLegShadow, this.outlinePaint);
    }

    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.headAnchorX = (0.5F * getMeasuredWidth() - 0.5F * this.bodyWidth);
        this.bodyAnchorX = this.headAnchorX;
        this.footAnchorX = this.bodyAnchorX;
        this.footAnchorY = (getMeasuredHeight() - dpToPx(32.0F));
        this.bodyAnchorY = (this.footAnchorY - dpToPx(16.0F));
        this.headAnchorY = (this.bodyAnchorY - dpToPx(128.0F));
        this.bgRect.set(0, 0, 6 * getMeasuredHeight(), getMeasuredHeight());
        this.backgroundDrawable.setBounds(-300, 0, 6 * getMeasuredHeight() - 300, getMeasuredHeight());
        refresh();
        updateHeadPosition();
        updateBodyPath();
        updateFootPath();
    }

    public void setHeadAnchorX(float headAnchorX) {
        this.headAnchorX = headAnchorX;
        updateHeadPosition();
    }

    public void setHeadAnchorY(float headAnchorY) {
        this.headAnchorY = headAnchorY;
        updateHeadPosition();
    }

    /**
     * Rebuilds only the body; the head's end circle keeps its old x until another head update.
     */
    public void setBodyAnchorX(float bodyAnchorX) {
        this.bodyAnchorX = bodyAnchorX;
        updateBodyPath();
    }

    /**
     * A rectangle bodyWidth wide from the body anchor down to the foot anchor y, with the leg
     * circles at its top edge using radii dp4 and dp2.
     */
    private void updateBodyPath()  {
        this.bodyPath.reset();
        float bodyHeight = getBodyHeight();
        this.bodyPath.moveTo(this.bodyAnchorX, this.bodyAnchorY);
        this.bodyPath.rLineTo(this.bodyWidth, 0.0F);
        this.bodyPath.rLineTo(0.0F, bodyHeight);
        this.bodyPath.rLineTo(-this.bodyWidth, 0.0F);
        this.bodyPath.rLineTo(0.0F, -bodyHeight);
        updateLegPaths(this.bodyWidth, dp4, dp2, this.bodyAnchorX, this.bodyAnchorY);
        invalidate();
    }

    /**
     * Both the body height and the head's end circle read bodyAnchorY, so both are rebuilt.
     */
    public void setBodyAnchorY(float bodyAnchorY) {
        this.bodyAnchorY = bodyAnchorY;
        updateBodyPath();
        updateHeadPosition();
    }

    public void setFootAnchorX(float footAnchorX) {
        this.footAnchorX = footAnchorX;
        updateFootPath();
    }

    /**
     * Only the foot strip is rebuilt; the body rectangle, whose height also reads footAnchorY,
     * keeps its old height.
     */
    public void setFootAnchorY(float footAnchorY) {
        this.footAnchorY = footAnchorY;
        updateFootPath();
    }

    /**
     * Places the head that many px above the body anchor: body anchor 504 and height 100 give a
     * head anchor of 404.
     */
    public void setHeadHeigth(float height){
        setHeadAnchorY(this.bodyAnchorY - height);
    }

    /**
     * The offset is used directly as the head anchor y.
     */
    public void setPullHeight(float offsetY){
        setHeadAnchorY(offsetY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setHeadAnchorY(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                //设置参数
                setHeadAnchorY(event.getY());
                break;
        }
        return false;
    }
}
