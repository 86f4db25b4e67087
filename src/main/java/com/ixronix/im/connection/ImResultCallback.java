/*
 * Typed callback for an IM request, receiving either the reply message with a body of type T or an
 * exception.
 */
package com.ixronix.im.connection;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImBaseData;

public interface ImResultCallback<T extends ImBaseData> {

    void onSuccess(EchoBaseImMessage<T> imMessage);

    void onError2(Exception e);

}
