package com.ixronix.echo.data.api2;

import java.io.Serializable;

/**
 * The fields of a product order, handed from the choosing dialog to the paying one: the pay channel
 * (sourceId), the product (sourceName), its type (sourceCount), the famous user and sound it is
 * for (orderParam, orderExtra), how and from where the user came to it (stateType, sourceType)
 * and the event it belongs to (position, label).
 */
public class ApiItem implements Serializable {
    public int sourceId;
    public String sourceName;
    public int sourceCount;
    public String orderParam;
    public String orderExtra;
    public UserState stateType = UserState.active;
    public ListScene sourceType = ListScene.normal;
    public int position;
    public String label;
}
