/*
 * Right-to-left scrolling danmaku that carries comment, gift and display flags and can hand its
 * motion over to an animation. getDrawData builds companion draw data once from the base text,
 * duration, colour and size, then copies its delay, size, duration and colour back. setTimer binds
 * and measures the item group, lengthens the draw duration, rebuilds the total Duration and
 * installs a DelayAnimation when there is a start delay. While an animation is set, layout, left
 * position, step size and the outside check defer to it.
 */
package com.ixronix.echo.danmu;

import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.live.MGift;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.R2LDanmaku;
import master.flame.danmaku.render.DanmakuItemGroup;
import master.flame.danmaku.render.anim.DanmakuAnimation;
import master.flame.danmaku.render.anim.DelayAnimation;

public class DanmuItem extends R2LDanmaku {
    public MComment comment;
    /**
     * Counts calls to getDrawData across all instances, not objects created.
     */
    static int instanceCount;
    public MGift gift;
    public boolean isHighlighted;
    public String text;
    public int level;
    public boolean isPinned;
    public boolean hasGift;
    public String prefix;
    /**
     * Read once, when the class is initialised.
     */
    public static int defaultSize = DanmakuScreen.getScaledWidth();

    public DanmuItem(Duration duration) {
        super(duration);
    }

    @Override
    public float getLeft() {
        return super.getLeft();
    }

    @Override
    public float getTop() {
        return super.getTop();
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public boolean isOutside() {
        // When animation is set, both this item and animation must report true.
        if (animation != null) {
            return super.isOutside() && animation.isFinished();
        } else {
            return super.isOutside();
        }
    }

    /**
     * Shared by all items; setTimer adds it to each item's draw duration.
     */
    public static long speedFactor;

    @Override
    public void setTimer(DanmakuTimer timer) {
        super.setTimer(timer);
        itemGroup.bind(this);
        itemGroup.measure();
        itemGroup.setFrame(0.0F, 0.0F, 0.0F, 0.0F);

        // getWidth() / getWidth() is 1 whenever the width is non-zero, so addedDuration is then just
        // speedFactor.
        float addedDuration = itemGroup.getWidth() / itemGroup.getWidth() * speedFactor;

        // drawData must already be non-null here, set either by getDrawData or by setDrawData.
        drawData.duration += addedDuration;

        // Total time is the move time plus the start delay extraTime. The delay is applied only
        // when extraTime is non-zero.
        duration = new Duration(drawData.getMoveDuration() + extraTime);

        if (extraTime != 0) {
            setAnimation(new DelayAnimation(extraTime));
        }
        if (animation != null) {
            animation.setTimer(timer);
        }
    }

    @Override
    public void layout(IDisplayer drawState, float left, float top) {
        // Without a timer the animation is not used; setTimer is where the animation receives its
        // timer.
        if (animation != null && mTimer != null) {
            animation.layout(drawState, left, top);
            // The position comes wholly from the animation, and the base scroll layout is skipped.
            x = animation.getX();
            y = animation.getY();
        } else {
            super.layout(drawState, left, top);
        }
    }

    @Override
    protected float getAccurateLeft(IDisplayer drawState, long startTime) {
        if (animation != null) {
            return animation.getX();
        }
        return super.getAccurateLeft(drawState, startTime);
    }

    @Override
    public float[] getRectAtTime(IDisplayer drawState, long startTime) {
        return super.getRectAtTime(drawState, startTime);
    }

    @Override
    public void measure(IDisplayer state, boolean recycleResource) {
        super.measure(state, recycleResource);
        // The travel distance covers the display width plus the item's own painted width.
        mDistance = (int) (state.getWidth() + paintWidth);

        // Speed over the move time alone, without the delay. Example: distance 1200, duration
        // 6000, extraTime 1000 give 0.24.
        mStepX = (float) mDistance / (duration.value - extraTime);

        if (animation != null) {
            // An animation replaces the computed step with the first value it returns.
            mStepX = animation.measure(state, this, duration)[0];
        }
    }

    @Override
    public int getType() {
        // Reports the standard right-to-left scroll type, even though the factory builds this
        // class under type code 8.
        return TYPE_SCROLL_RL;
    }

    @Override
    public boolean isClickable() {
        // Every DanmuItem accepts clicks.
        return true;
    }

    /**
     * Set lazily by getDrawData or directly by setDrawData; setTimer and the painter read it.
     */
    private com.garvobex.widget.danmu.DanmuItem drawData;

    /**
     * Builds drawData once from text, getDuration(), textColor and textSize, then copies extraTime,
     * textSize, duration and textColor back from it.
     * setDrawData skips this copy-back.
     */
    public com.garvobex.widget.danmu.DanmuItem getDrawData() {
        instanceCount++;
        if (drawData == null) {

            drawData = new com.garvobex.widget.danmu.DanmuItem<>();
            drawData.text = super.text.toString();
            drawData.duration = getDuration();
            drawData.textColor = textColor;
            drawData.setBaseSpeed(textSize);
            // randomizeColor runs before the colour is read back, so textColor ends up as the draw
            // data's colour rather than the one passed in.
            drawData.randomizeColor();
            extraTime = drawData.getDelayMillis();
            textSize = drawData.getCurrentSpeed();
            // Example: a move duration of 5000 and a delay of 800 give a total Duration of 5800.
            duration = new Duration(drawData.getMoveDuration() + drawData.getDelayMillis());
            textColor = drawData.getTextColor();
        }
        return drawData;
    }

    public void setDrawData(com.garvobex.widget.danmu.DanmuItem drawData) {
        this.drawData = drawData;
    }

    public CharSequence getDisplayText() {
        // A null prefix yields the literal text "null " before the danmu text.
        return prefix + " " + super.text;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    @Override
    public DanmakuItemGroup getItemGroup() {
        return itemGroup;
    }

    @Override
    public void setItemGroup(DanmakuItemGroup itemGroup) {
        this.itemGroup = itemGroup;
    }

    @Override
    public DanmakuAnimation getAnimation() {
        return animation;
    }

    @Override
    public void setAnimation(DanmakuAnimation animation) {
        this.animation = animation;
    }

}
