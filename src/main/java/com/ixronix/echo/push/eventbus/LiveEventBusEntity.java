/*
 * Event subclass that only passes its type to the superclass constructor.
 */
package com.ixronix.echo.push.eventbus;

import com.ixronix.echo.data.MEchoEventBusEntity;

public class LiveEventBusEntity extends MEchoEventBusEntity{
    public LiveEventBusEntity(EventBusType eventBusType){
        super(eventBusType);
    }
}
