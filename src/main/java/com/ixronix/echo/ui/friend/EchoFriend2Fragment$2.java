/*
 * Replaces the tab new-number list on the cached record with 11 and 10, then hands the record
 * straight to the fragment's MNewNum handler. A null record still reaches it, and then only the
 * conversation badge is refreshed.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.utils.NewNumManager;

import java.util.ArrayList;

class TabsNewNumTask implements Runnable {

    final EchoFriend2Fragment fragment;

    TabsNewNumTask(EchoFriend2Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        MNewNum newNum = NewNumManager.getInstance().getNewNum();
        if (null != newNum) {
            ArrayList<Integer> tmp = new ArrayList<>();
            tmp.add(11);
            tmp.add(10);
            newNum.setTabs_new_num(tmp);
        }
        fragment.onEventMainThread(newNum);
    }
}
