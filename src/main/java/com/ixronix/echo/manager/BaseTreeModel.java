package com.ixronix.echo.manager;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.TreeNode;

import java.util.List;

/**
 * A node of a tree that is stored flat: each node keeps its own value and its parent's value, and
 * the children are the nodes whose parent value is this node's value. The id comes from BaseModel.
 */
public class BaseTreeModel<T extends BaseTreeModel<T>> extends BaseModel implements TreeNode<T> {

    private String name;
    private String value;
    private String parentValue;
    private List<T> child;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getParentValue() {
        return parentValue;
    }

    @Override
    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    @Override
    public List<T> getChild() {
        return child;
    }

    @Override
    public void setChild(List<T> child) {
        this.child = child;
    }
}
