/*
 * Marks the cached new-number record as having nearby people (location_people set to 1) and posts
 * LOCATION_PEOPLE, so EchoFriend2Fragment re-reads the cache and shows its location red point.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.utils.NewNumManager;

class LocationPeopleOnTask implements Runnable {

    final EchoFriend2Fragment fragment;

    LocationPeopleOnTask(EchoFriend2Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        MNewNum newNum = NewNumManager.getInstance().getNewNum();
        if (null != newNum) {
            newNum.setLocation_people(1);
        }
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.LOCATION_PEOPLE);
    }
}
