/*
 * Clears location_people to 0 on the cached new-number record, if one exists, and posts
 * LOCATION_PEOPLE, so EchoFriend2Fragment re-reads the cache and hides its location red point.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.utils.NewNumManager;

class LocationPeopleOffTask implements Runnable {

    final EchoFriend2Fragment fragment;

    LocationPeopleOffTask(EchoFriend2Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        MNewNum newNum = NewNumManager.getInstance().getNewNum();
        if (null != newNum) {
            newNum.setLocation_people(0);
        }
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.LOCATION_PEOPLE);
    }
}
