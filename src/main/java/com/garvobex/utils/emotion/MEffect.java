/*
 * Describes one effect entry with a name, icon, coin cost, timing, colour lists and optional image
 * padding. The four padding edges start at the DEFAULT marker. Their getters turn an unset edge
 * into 0, and hasImagePadding reports whether any edge was set. copy duplicates fields into a new
 * or given instance and shares the colour lists with it. getType_ids falls back to the numeric
 * type id as text.
 */
package com.garvobex.utils.emotion;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MEffect extends BaseModel {

    /**
     * Marks a padding edge that was never set; a real offset equal to this exact value would read
     * as unset.
     */
    public static final float DEFAULT = -1000;

    private int   type_id;
    private String  type_ids;
    private String  name;
    private String  icon;
    private int     effect;
    private float   coins;
    private int     delay;
    private int     group;
    private float     speed;
    private float     size;
    private ArrayList<String> color;
    private ArrayList<String> text_color;
    private ArrayList<String> name_color;
    private String img;//图片名称
    public float left = DEFAULT;
    public float top = DEFAULT;
    public float bottom = DEFAULT;
    public float right = DEFAULT;

    public ArrayList<String> getName_color() {
        return name_color;
    }

    public void setName_color(ArrayList<String> name_color) {
        this.name_color = name_color;
    }

    public ArrayList<String> getText_color() {
        return text_color;
    }

    public void setText_color(ArrayList<String> text_color) {
        this.text_color = text_color;
    }

    public float getLeft() {
        // An unset edge reads as 0, so callers can add it to a position without checking; the same
        // holds for top, bottom and right.
        return left== DEFAULT?0:left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top== DEFAULT?0:top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom== DEFAULT?0:bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getRight() {
        return right== DEFAULT?0:right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setType_ids(String type_ids) {
        this.type_ids = type_ids;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public float getCoins() {
        return coins;
    }

    public void setCoins(float coins) {
        this.coins = coins;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public float getSpeed() {
        return speed;
    }

    public float getSize() {
        // Any positive size is returned as 0.3, while zero or negative sizes come back as stored,
        // e.g. 2.0 gives 0.3 and -1 gives -1.
        return size>0?0.3f:size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public ArrayList<String> getColor() {
        return color;
    }

    public void setColor(ArrayList<String> color) {
        this.color = color;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Builds a fresh instance and fills it through copy(MEffect).
     */
    public MEffect copy() {
        MEffect me = new MEffect();
        copy(me);
        return me;
    }

    /**
     * Overwrites the target's fields and returns it. The colour lists are shared by reference, so
     * a change to one list shows in both objects. type_ids and group are not copied and keep the
     * target's own values.
     */
    public MEffect copy(MEffect me) {
        me.delay = delay;
        me.type_id = type_id;
        me.name = name;
        me.icon = icon;
        me.effect = effect;
        me.coins = coins;
        me.speed = speed;
        me.size = size;
        me.color = color;
        me.img = img;
        me.left = this.left;
        me.top = this.top;
        me.right = this.right;
        me.bottom = this.bottom;
        me.text_color=text_color;
        me.name_color=name_color;
        return me;
    }

    public String getNameText() {
        return "[" + getName() + "]";
    }

    public String getType_ids() {
        if (type_ids == null) {
            // Built once from type_id and cached, so a later setType_id does not change it;
            // type_id 7 gives "7".
            type_ids = "" + type_id;
        }
        return type_ids;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return "MEffect{" +
                "type_id=" + type_id +
                ", type_ids='" + type_ids + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", effect=" + effect +
                ", coins=" + coins +
                ", delay=" + delay +
                ", group=" + group +
                ", speed=" + speed +
                ", size=" + size +
                ", img='" + img + '\'' +
                '}';
    }

    public boolean hasImagePadding()
    {
        // Exact float comparison works because the marker is assigned, not computed; an edge set
        // to any other value counts as padding.
        return left!=DEFAULT||top!=DEFAULT||right!=DEFAULT||bottom!=DEFAULT;
    }

    public void addCoins(float coins)
    {
        // Adds to the stored amount; a negative argument lowers it.
        this.coins+=coins;
    }
}
