/*
 * Loads pages of ten third-party music results for the stored keyword, on network schedulers and
 * with a progress bar.
 */
package com.ixronix.echo.ui.search;

import android.text.TextUtils;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.ThirdPartMusicProvider;

import java.util.List;

import rx.Observable;

public class ThirdPartSearchPresenter extends ListPresenter<ThirdPartSearchFragment, List> {

    private String mKey;

    @Override
    public Observable<List> loadData() {
        return ThirdPartMusicProvider.searchThirdPartMusic(mKey, mRequestResponseManager.getPage(), 10)
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(this));
    }

    public void setKeyWord(String key) {
        // Refreshes when no key is stored yet or the key changed: null then a, or a then b,
        // reloads, while a then a does not. An empty stored key always reloads, even when the new
        // key is also empty.
        if (TextUtils.isEmpty(mKey) || !mKey.equals(key)) {
            mKey = key;
            onRefresh();
        } else {
            mKey = key;
        }

    }


}
