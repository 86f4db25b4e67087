/*
 * Describes one effect item with id, name, icon, coin cost, timing, size, colour lists and four
 * optional icon margins. The margins start at the DEFAULT sentinel, which the margin getters and
 * hasImagePadding read to tell unset from set. copy() builds a fresh instance through
 * copy(MEffect), which fills the target field by field.
 */
package com.ixronix.echo.data.model2.emoji;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MEffect extends BaseModel {

	private int type_id;
	private String type_ids;
	private String name;
	private String icon;
	private int effect;
	private float coins;
	private int delay;
	private int group;

    /**
     * Sentinel for an unset margin; a real margin of -1000 cannot be told apart from unset.
     */
    public static final float DEFAULT=-1000f;

	private ArrayList<String> name_color;
	private ArrayList<String> text_color;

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

	public float left= DEFAULT;// icon 左边距
	public float top=DEFAULT;// icon 顶部
	public float bottom=DEFAULT;// icon 底部
	public float right=DEFAULT;// icon 右边距

	/**
	 * Reads an unset margin as 0: left still at -1000 gives 0, left set to 4 gives 4; top, bottom
	 * and right follow the same rule.
	 */
	public float getLeft() {
		if (left==DEFAULT){
			return 0;
		}
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		if (top==DEFAULT){
			return 0;
		}
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getBottom() {
		if (bottom==DEFAULT){
			return 0;
		}
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public float getRight() {
		if (right==DEFAULT){
			return 0;
		}
		return right;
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

	private float speed;

	public float getSpeed() {
		return speed;
	}

    /**
     * Any positive size is replaced by 0.3: size 2 returns 0.3f, while 0 or -1 are returned as
     * stored.
     */
    public float getSize() {
        if (size>0){
            return .3f;
        }
        return size;
    }

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSize(float size) {
		this.size = size;
	}

	private float size;

	private ArrayList<String> color;

	public ArrayList<String> getColor() {
		return color;
	}

	public void setColor(ArrayList<String> color) {
		this.color = color;
	}

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public MEffect() {
		super();
	}

	public MEffect copy() {
		MEffect copyMEffect = new MEffect();
		copy(copyMEffect);
		return copyMEffect;
	}

	/**
	 * Copies into the given target and returns it. The three colour lists are shared references,
	 * not new lists, and type_ids and group are not copied, so a fresh copy() gets group 0 and
	 * rebuilds type_ids from type_id.
	 */
	public MEffect copy(MEffect mEffect) {
		mEffect.delay = delay;
		mEffect.type_id = type_id;
		mEffect.name = name;
		mEffect.icon = icon;
		mEffect.effect = effect;
		mEffect.coins = coins;
		mEffect.speed = speed;
		mEffect.size = size;
		mEffect.color = color;
		mEffect.img = img;
		mEffect.left = left;
		mEffect.top = top;
		mEffect.right = right;
		mEffect.bottom = bottom;
		mEffect.text_color = text_color;
		mEffect.name_color = name_color;
		return mEffect;
	}

	/**
	 * [name]
	 */
	public String getNameText() {
		// Wraps the name in brackets: name Heart gives [Heart], a null name gives [null].
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(getName());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Fills type_ids from type_id once and caches it: type_id 12 yields "12", and a later
	 * setType_id does not change the cached string.
	 */
	public String getType_ids() {
		if (type_ids == null) {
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
		// Leaves out the colour lists and the four margins.
		return "MEffect{" + "type_id=" + type_id + ", type_ids='" + type_ids
				+ '\'' + ", name='" + name + '\'' + ", icon='" + icon + '\''
				+ ", effect=" + effect + ", coins=" + coins + ", delay="
				+ delay + ", group=" + group + ", speed=" + speed + ", size="
				+ size + ", img='" + img + '\'' + '}';
	}

	/**
	 * A margin set to 0 counts as padding here, though its getter returns 0 just as for an unset
	 * one.
	 */
	public boolean hasImagePadding() {
		return left != MEffect.DEFAULT || top != MEffect.DEFAULT || right != MEffect.DEFAULT || bottom != MEffect.DEFAULT;
	}

	/**
	 * Adds with no bound; a negative argument lowers coins and can take them below zero.
	 */
	public void addCoins(float pPointsNum) {
        coins += pPointsNum;
	}
}
