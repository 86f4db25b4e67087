/*
 * Draws a battery level indicator made of an outlined battery with a small terminal nub, a green
 * inner bar whose width follows the level, and the percentage text to its right. setBattery clamps
 * the level, rebuilds the label and invalidates the view. onDraw then paints the label, the
 * outline with its nub, and the inner bar, in that order. Each of these is wrapped in save/restore
 * so its translate offset stays local. All sizes are fixed in dp using the system display density.
 */
package com.ixronix.echo.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.text.TextPaint
import android.util.AttributeSet

/**
 * 蓝牙设备电量显示控件
 */
class BluetoothBatteryView : AppCompatTextView {

    // 填充颜色0xff6ed56c
    private val fillColor = 0xff6ed56c.toInt()
    // 描边颜色0xffc3c3c3
    private val strokeColor = 0xffc3c3c3.toInt()
    // 电池外框相对控件的偏移
    private val outerOffset = 1.dp
    // 内电池相对控件的偏移
    private val innerOffset = 2.dp
    // 文字距离控件左边的距离
    private val textOffset = 31.dp
    // 电池描边的线条宽度
    private val strokeWidth = 1.dp
    // 电池栓直角部分右边缩进的距离
    private val nubGap = 0.5f.dp
    // 内电池的宽度
    private val bodyWidth = 18.dp
    // 内电池的高度
    private val bodyHeight = 8.dp

    /**
     * 存储内电池的画笔。因为是用颜色填充，所以描边就没有设置样式或宽高
     */
    private val fillPaint = newPaint().apply {
        color = fillColor
    }

    /**
     * 电池外框的画笔。空心画笔，样式[Paint.Style.STROKE]，描边粗细[strokeWidth]
     */
    private val strokePaint = newPaint().apply {
        color = strokeColor
        style = Paint.Style.STROKE
        strokeWidth = this@BluetoothBatteryView.strokeWidth
    }

    /**
     * 电池栓的实心画笔，颜色和描边一样
     */
    private val nubPaint = newPaint().apply {
        color = strokeColor
    }
    /**
     * 内电池的宽高
     */
    private val bodyRect = RectF(0f, 0f, bodyWidth, bodyHeight)
    /**
     * 电池外框的宽高
     */
    private val nubRect = RectF(0f, 0f, 20.dp, 10.dp)
    /**
     * 电池栓的矩形，位于外框右侧，用nubPaint填充
     */
    private val fillRect = RectF(
            nubRect.right + strokeWidth,
            (nubRect.bottom - 4.dp) / 2,
            nubRect.right + strokeWidth + 1.dp,
            (nubRect.bottom - 4.dp) / 2 + 4.dp
    )
    /**
     * 文字的坐标x
     */
    private var textX = 0f
    /**
     * 文字的坐标y
     */
    private var textY = nubRect.bottom

    /**
     * 文字画笔，颜色和内电池一样，字体大小12dp
     */
    private val textPaint = TextPaint().apply {
        color = fillColor
        isAntiAlias = true
        textSize = 12.dp
    }
    /**
     * 圆角半径
     */
    private val cornerRadius = 0.5f.dp
    /**
     * 电量
     */
    private var level = 100
    /**
     * 电量显示字符
     */
    private var levelText = "100%"

    private fun newPaint() = Paint().apply {
        isAntiAlias = true
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var textMeasuredWidth = FloatArray(1)
        // 因为加上偏移量后控件要向右移动，所以自身宽度也要加上这个偏移量
        textPaint.breakText("100%", false, 120.dp, textMeasuredWidth)
        // The height is fixed at 14dp whatever the height spec asks for.
        setMeasuredDimension((textMeasuredWidth[0] + textOffset).toInt(), 14.dp.toInt())
    }

    private fun drawLabel(canvas: Canvas) {
        canvas.saveAndRun {
            translate(textOffset, 0f)
            drawText(levelText, textX, textY, textPaint)
        }
    }

    private fun drawBody(canvas: Canvas) {
        // At level 0 the body is skipped, so only the outline and label are drawn.
        if (level <= 0) return
        // 设置内电池宽度，百分比计算
        bodyRect.right = level * bodyWidth / 100
        canvas.saveAndRun {
            translate(innerOffset, innerOffset)
            drawRoundRect(bodyRect, cornerRadius, cornerRadius, fillPaint)
        }
    }

    private fun drawFill(canvas: Canvas) {
        canvas.saveAndRun {
            translate(outerOffset, outerOffset)
            drawRoundRect(nubRect, strokeWidth, strokeWidth, strokePaint)
            // 电池栓：左侧直角矩形加右侧圆角矩形
            fillRect.let {
                // This square-cornered copy, shortened by nubGap, squares off the nub's left
                // corners, while the rounded rect drawn next keeps the right corners round.
                drawRect(RectF(it).apply { right -= nubGap }, nubPaint)
                drawRoundRect(it, strokeWidth, strokeWidth, nubPaint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawLabel(canvas)
        drawFill(canvas)
        // The body is drawn last so it sits on top of the outline.
        drawBody(canvas)
    }

    private inline fun Canvas.saveAndRun(block: Canvas.() -> Unit) {
        // save/restore keeps each helper's translate from shifting the drawing done by later
        // helpers.
        save()
        block()
        restore()
    }

    fun setBattery(level: Int) {
        // Example: 150 is stored as 100 and -5 as 0, so the bar width never goes past bodyWidth.
        this.level = when {
            level < 0 -> 0
            level > 100 -> 100
            else -> level
        }
        this.levelText = "${this.level}%"
        invalidate()
    }

    private val Number.dp
        get() = toFloat().dp

    private val Float.dp
        get() = Resources.getSystem().displayMetrics.density * this
}
