/*
 * Model for one menu row: a title string resource, an icon object, a type, a generic tag and badge
 * data (count, new flag, notification colour and content). Most setters return this, so rows can
 * be built by chaining. getEchoViewType adds either the title or the type to the superclass view
 * type, so rows with equal keys share one view type.
 */
package com.ixronix.echo.ui2.menu;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.R;

public class MenuData<T> extends BaseModel {
    public static final int TYPE_MALL = 44308;
    public static final int TYPE_MY_ECHO_LIST = 45006;
    public static final int TYPE_SETTING = 68396;
    public static final int TYPE_PROFILE = 55135;
    public static final int TYPE_PROFILE_AR = 70358;
    /**
     * These two are string resource ids, compared with title rather than type in getEchoViewType.
     */
    private static final int TYPE_GOLD = R.string.profile_label_mygold;
    private static final int TYPE_WALLET = R.string.wallet_title;

    public MenuData() {
    }

    /**
     * type stays 0 until setType is called; 0 equals the wallet holder's TYPE_COINS.
     */
    public MenuData(Object icon, int title) {
        this.title = title;
        this.icon = icon;
    }

    private int title;
    private int num;
    private Object icon;
    private int type;
    private boolean isNew;
    private T tag;
    private int notificationColor;
    /**
     * Starts at -1 rather than 0 until setStyle or setNotificationContent assigns it.
     */
    private int notificationContent=-1;

    /**
     * Returns the raw MenuData type, so a chain that continues after it loses T.
     */
    public MenuData setNum(int num) {
        this.num = num;
        return this;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public boolean isNew() {
        return isNew;
    }

    public MenuData setNew(boolean aNew) {
        isNew = aNew;
        return this;
    }

    public MenuData setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public T getTag() {
        return tag;
    }

    public MenuData<T>  setTag(T tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Sets colour and content resource together; content replaces the -1 default.
     */
    public MenuData setStyle(int notificationColor,int contentRes){
        this.notificationColor = notificationColor;
        this.notificationContent = contentRes;
        return this;
    }

    /**
     * For example, two wallet rows whose types are SHOW_WALLET_COUNT_OF_MONEY and
     * SHOW_WALLET_GETMONEY_ING get the same view type, since both add the title.
     */
    @Override
    public String getEchoViewType() {
        // The wallet and gold rows are keyed by their title (their type holds the wallet's state).
        return super.getEchoViewType() + (title == TYPE_WALLET || title == TYPE_GOLD ? title : type);
    }

    public int getNum() {
        return num;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    public void setNotificationColor(int notificationColor) {
        this.notificationColor = notificationColor;
    }

    public int getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(int notificationContent) {
        this.notificationContent = notificationContent;
    }
}
