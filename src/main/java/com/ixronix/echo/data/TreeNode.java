/*
 * Describes a tree node whose children share its node type, each node holding string id, name,
 * value and parent value.
 */
package com.ixronix.echo.data;

import java.util.List;

public interface TreeNode<T extends TreeNode> {
    String getId();

    void setId(String id);

    String getName();

    void setName(String name);

    void setParentValue(String parentValue);

    String getParentValue();

    void setValue(String value);

    String getValue();

    void setChild(List<T> children);

    List<T> getChild();
}
