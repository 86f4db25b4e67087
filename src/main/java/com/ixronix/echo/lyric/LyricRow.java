/*
 * A lyric row that is also a drawable text item. It holds the row's timing and karaoke units along
 * with the paint settings the view assigns to it. How it draws depends on two flags. A selected
 * row keeps the gradient shader set by updateGradient, while played and ordinary rows draw in a
 * flat color with no shader. Rows compare by start time.
 */
package com.ixronix.echo.lyric;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;

import com.ixronix.android.app.AppConfig;

import java.util.LinkedList;

import master.flame.danmaku.render.ItemContext;
import master.flame.danmaku.render.TextItem;

public class LyricRow extends TextItem implements Comparable {

    private LinkedList<LyricUnit> units;
    private long startTime;
    private long duration;

    private boolean selected = false;
    private int selectedColor;
    private int gradientStartColor;
    private boolean played = false;
    private int highlightTextSize;
    private int normalTextSize;
    private int normalColor;
    private int playedColor;
    LinearGradient gradient;
    private int height2;

    public LyricRow() {
        units = new LinkedList<>();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        normalColor = Color.GRAY;
        playedColor = Color.LTGRAY;
        // A placeholder layout, replaced in measure with values taken from the screen height and
        // height2.
        layout(0, 10, 0, 10);
        setText(text);
        ItemContext styleConfig = new ItemContext();
        styleConfig.setGravity(6);
        setContext(styleConfig);
    }

    @Override
    public int compareTo(Object another) {
        return compareByStartTime((LyricRow) another);
    }

    public int compareByStartTime(LyricRow another) {
        // Returns the difference in start times, negative when this row starts earlier: 1000
        // against 3000 gives -2000.
        return (int) (startTime - another.startTime);
    }

    @Override
    public void measure() {
        // The paint gets the larger of the two sizes before super.measure() runs, so it is never
        // smaller than the highlighted text.
        int s = Math.max(normalTextSize, highlightTextSize);
        // Half the screen height and half of height2 go to layout on every measure, so a later
        // setHeight takes effect at the next measure.
        layout(AppConfig.screenHeight / 2, height2 / 2, AppConfig.screenHeight / 2, height2 / 2);
        textPaint.setTextSize(s);
        super.measure();
    }

    /**
     * Progress is a fraction of the row width. Both stops sit at the same position, so the
     * gradient has a hard edge: with bounds 0..1000 and progress 0.3, x below 300 is drawn in
     * gradientStartColor and the rest in selectedColor.
     */
    public void updateGradient(float progress) {
        gradient = new LinearGradient(getBounds().left, 0, getBounds().right, 0, new int[]{gradientStartColor, selectedColor},
                new float[]{progress, progress}, Shader.TileMode.CLAMP);
        textPaint.setShader(gradient);
    }

    @Override
    public void draw(Canvas canvas) {

        // Selected is checked first, so a row that is both selected and played draws as selected.
        // Its shader is kept, and a paint shader takes precedence over the paint color.
        if (selected) {
            textPaint.setTextSize(highlightTextSize);
            textPaint.setColor(selectedColor);
        } else if (played) {
            textPaint.setTextSize(highlightTextSize);
            textPaint.setColor(playedColor);
            textPaint.setShader(null);
        } else {
            textPaint.setTextSize(normalTextSize);
            textPaint.setColor(normalColor);
            textPaint.setShader(null);
        }
        super.draw(canvas);
    }

    /**
     * The color is also applied to the paint at once, creating the paint if needed, so it holds
     * before draw first runs.
     */
    public void setSelectedColor(int color) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        selectedColor = color;
        textPaint.setColor(selectedColor);
    }


    public void setGradientStartColor(int color) {
        gradientStartColor = color;
    }

    /**
     * As in setSelectedColor, the size goes to the paint at once as well as to the field that draw
     * reads.
     */
    public void setNormalTextSize(int normalTextSize) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        this.normalTextSize = normalTextSize;

        textPaint.setTextSize(this.normalTextSize);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getHighlightTextSize() {
        return highlightTextSize;
    }

    public void setHighlightTextSize(int highlightTextSize) {
        this.highlightTextSize = highlightTextSize;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setPlayedColor(int playedColor) {
        this.playedColor = playedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public LinkedList<LyricUnit> getUnits() {
        return units;
    }

    public void setUnits(LinkedList<LyricUnit> units) {
        this.units = units;
    }

    @Override
    public String toString() {
        return "LyricRow{" +
                "text=" + getText().toString() +
                "timeEnd=" + getEndTime() +
                ", timeStart=" + startTime +
                '}';
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The end is exclusive: the view's findRowAt treats a row as current while startTime <= t <
     * getEndTime().
     */
    public long getEndTime() {
        return startTime + duration;
    }

    public int getHeight2() {
        return height2;
    }

    /**
     * Stored as height2, and measure uses half of it.
     */
    public void setHeight(int height) {
        this.height2 = height;
    }
}
