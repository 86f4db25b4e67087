/*
 * Holds the outline points of a shape and turns them into one Android Path. Four corner points
 * (start, second, end, tail) and two quadratic control points feed rebuildPath, which picks the
 * joined or split layout. setPoints derives both controls with updateControlPoints first, while
 * setAllPoints takes them as given. The single-field setters only store values, so after using
 * them a caller must call updateControlPoints and then rebuildPath before drawing.
 */
package com.garvobex.widget.pullloadview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class GhostBody{
    private float startX;
    private float startY;
    private float secondX;
    private float secondY;
    private float tailX;
    private float tailY;
    private float endX;
    private float endY;
    private float ctrl1X;
    private float ctrl1Y;
    private float ctrl2X;
    private float ctrl2Y;
    /**
     * Rebuilt in place by both path builders; getPath hands out this same instance, so holders see
     * later rebuilds.
     */
    private Path path = new Path();

    /**
     * Stores the four corners, derives the controls, then rebuilds; updateControlPoints must run
     * first because both builders read the controls.
     */
    public void setPoints(float startX, float startY, float secondX, float secondY, float endX, float endY, float tailX, float tailY){
        this.startX = startX;
        this.startY = startY;
        this.secondX = secondX;
        this.secondY = secondY;
        this.endX = endX;
        this.endY = endY;
        this.tailX = tailX;
        this.tailY = tailY;
        updateControlPoints();
        rebuildPath();
    }
    public void setAllPoints(float startX, float startY, float secondX, float secondY, float endX, float endY, float tailX, float tailY, float ctrl1X, float ctrl1Y, float ctrl2X, float ctrl2Y){
        this.startX = startX;
        this.startY = startY;
        this.secondX = secondX;
        this.secondY = secondY;
        this.endX = endX;
        this.endY = endY;
        this.tailX = tailX;
        this.tailY = tailY;
        this.ctrl1X = ctrl1X;
        this.ctrl1Y = ctrl1Y;
        this.ctrl2X = ctrl2X;
        this.ctrl2Y = ctrl2Y;
        rebuildPath();
    }

    /**
     * Sets both controls to where line second–tail meets line start–end, each written as y = m·x +
     * b. For start (0,0), end (4,0), second (1,2), tail (3,-2): m1 = -2, b1 = 4, m2 = 0, b2 = 0,
     * giving (2,0). Equal x on either pair, or equal slopes, divide by zero and make the controls
     * infinite or NaN.
     */
    public void updateControlPoints(){
        float m1 = (getSecondY() - getTailY()) / (getSecondX() - getTailX());
        float b1 = (getTailY() * getSecondX() - getSecondY() * getTailX()) / (getSecondX() - getTailX());
        float m2 = (getEndY() - getStartY()) / (getEndX() - getStartX());
        float b2 = (getEndY() * getStartX() - getStartY() * getEndX()) / (getStartX() - getEndX());
        float ctrlX = (b1 - b2) / (m2 - m1);
        float ctrlY = (b2 * m1 - b1 * m2) / (m1 - m2);
        setCtrl1(ctrlX, ctrlY);
        setCtrl2(ctrlX, ctrlY);
    }

    /**
     * Two separate closed loops: start to second and back to start through ctrl1, then end to tail
     * and back to end through ctrl2.
     */
    public void buildSplitPath(){
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(secondX, secondY);
        path.quadTo(ctrl1X, ctrl1Y, startX, startY);
        path.moveTo(endX, endY);
        path.lineTo(tailX, tailY);
        path.quadTo(ctrl2X, ctrl2Y, endX, endY);
    }

    /**
     * One closed loop: start to second, a curve through ctrl1 to end, a line to tail, and a curve
     * through ctrl2 back to start.
     */
    public void buildJoinedPath(){
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(secondX, secondY);
        path.quadTo(ctrl1X, ctrl1Y, endX, endY);
        path.lineTo(tailX, tailY);
        path.quadTo(ctrl2X, ctrl2Y, startX, startY);
    }

    public void setCtrl1(float ctrl1x, float ctrl1y) {
        this.ctrl1X = ctrl1x;
        this.ctrl1Y = ctrl1y;
    }

    public void setCtrl2(float ctrl2x, float ctrl2y) {
        this.ctrl2X = ctrl2x;
        this.ctrl2Y = ctrl2y;
    }

    public float getCtrl2Y() {
        return ctrl2Y;
    }

    public void setCtrl2Y(float ctrl2Y) {
        this.ctrl2Y = ctrl2Y;
    }

    public float getCtrl2X() {
        return ctrl2X;
    }

    public void setCtrl2X(float ctrl2X) {
        this.ctrl2X = ctrl2X;
    }

    public float getCtrl1Y() {
        return ctrl1Y;
    }

    public void setCtrl1Y(float ctrl1Y) {
        this.ctrl1Y = ctrl1Y;
    }

    public float getCtrl1X() {
        return ctrl1X;
    }

    public void setCtrl1X(float ctrl1X) {
        this.ctrl1X = ctrl1X;
    }

    public Path getPath() {
        return path;
    }

    public void draw(Canvas canvas, Paint paint){
        canvas.drawPath(path, paint);
    }

    public float getStartX() {
        return startX;
    }

    public void setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public float getStartY() {
        return startY;
    }

    public void setSecond(float secondX, float secondY){
        this.secondX = secondX;
        this.secondY = secondY;
    }

    public void setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    public void setTail(float tailX, float tailY) {
        this.tailX = tailX;
        this.tailY = tailY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getSecondX() {
        return secondX;
    }

    public void setSecondX(float secondX) {
        this.secondX = secondX;
    }

    public float getSecondY() {
        return secondY;
    }

    public void setSecondY(float secondY) {
        this.secondY = secondY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public float getTailX() {
        return tailX;
    }

    public void setTailX(float tailX) {
        this.tailX = tailX;
    }

    public float getTailY() {
        return tailY;
    }

    public void setTailY(float tailY) {
        this.tailY = tailY;
    }

    /**
     * isAlternate returns false in this class, so the joined outline is built unless a subclass
     * overrides isAlternate.
     */
    public void rebuildPath(){
        if(isAlternate()){
            buildSplitPath();
        }else{
            buildJoinedPath();
        }
    }

    public boolean isAlternate() {
        return false;
    }

}
