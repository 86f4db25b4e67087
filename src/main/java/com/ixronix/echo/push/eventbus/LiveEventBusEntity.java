package com.ixronix.echo.push.eventbus;

/**
 * Adds no state. With EventBus event inheritance, subscribers to MEchoEventBusEntity also receive
 * it.
 */
public class LiveEventBusEntity extends MEchoEventBusEntity{
    public LiveEventBusEntity(EventBusType eventBusType){
        super(eventBusType);
    }
}
