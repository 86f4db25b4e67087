/*
 * Wraps one data item of type T with three per-item flags and the item's position, for use by a
 * list adapter. All three flags start true, so a new wrapper counts as visible, enabled and
 * selected until a setter changes it. The position is stored as given and nothing here keeps it in
 * step with a list.
 */
package com.ixronix.echo.ui.adapter.adapterdata;

/**
 * 对数据的包装,在原有的数据上加一层标志位,代表这条数据是否被选择,是否可见,是否可选中.
 */
public class AdapterItemWrapper<T> {

    private boolean visible = true;

    private boolean enabled = true;

    private boolean selected = true;

    private int position;

    private T data;

    /**
     * Neither argument is checked, so null data and any int position are accepted.
     */
    public AdapterItemWrapper(T data, int position) {
        this.data = data;
        this.position = position;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
