/*
 * Builds button backgrounds through DrawableBuilder. A zero or non-positive argument skips that
 * property, so calling button() with all defaults applies only the ripple color.
 */
package com.ixronix.plugin.mitc.view

import android.graphics.drawable.Drawable
import com.ixronix.android.utils.DrawableBuilder

object Drawables {
    fun button(
        corner:Float = 0f,
        color:Int = 0,
        stokeWidth:Float = 0f,
        strokeColor:Int = 0,
        rippleColor:Int = 0x33FFFFFF
    ):Drawable {
        val bg = DrawableBuilder.get()
        if (corner > 0f) {
            bg.corner(corner)
        }
        if (color != 0) {
            bg.color(color)
        }
        if (stokeWidth>0f) {
            bg.stroke(stokeWidth, strokeColor)
        }
        // A non-zero rippleColor returns the result of ripple(rippleColor) instead of build().
        // Passing 0 gives a drawable with no ripple.
        val r = if (rippleColor != 0) {
            bg.ripple(rippleColor)
        } else bg.build()
        return r
    }

    fun blueButton(corner:Float = 0f, ) = button(corner, 0xFF3D6CE2.toInt())

    /**
     * Gives an outline only: color stays 0, so no fill is set, and the stroke uses the same blue
     * as blueButton.
     */
    fun blueStroke(corner:Float = 0f, stokeWidth:Float = 1f) = button(corner,stokeWidth = stokeWidth, strokeColor = 0xFF3D6CE2.toInt())
}
