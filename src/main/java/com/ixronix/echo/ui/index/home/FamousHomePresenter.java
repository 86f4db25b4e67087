/*
 * Builds the famous-users list for FamousHomeFragment from FamousManager's data. takeView asks the
 * manager to load, and loadData maps each RespTabFamous from the manager into a list. The list
 * holds a "7HomeData" HomeData with the famous types, each famous group that has users, and, when
 * the all-users list exists, a label row followed by every account. The item types match the
 * holders the fragment registers.
 */
package com.ixronix.echo.ui.index.home;

import android.graphics.Typeface;
import android.os.Bundle;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.live.MTabFamous;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.manager.FamousManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class FamousHomePresenter extends ListPresenter<FamousHomeFragment, List> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void takeView(FamousHomeFragment view) {
        super.takeView(view);
        // Starts a manager fetch each time a view is attached.
        FamousManager.getInstance().loadData();
    }

    @Override
    public Observable<List> loadData() {
        return FamousManager.getInstance().getData()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<RespTabFamous, Observable<? extends List>>() {
                    @Override
                    public Observable<? extends List> call(RespTabFamous mRespTabFamous) {
                        return toList(mRespTabFamous);
                    }
                });

    }

    private Observable<List> toList(RespTabFamous mRespTabFamous) {
        List list = new ArrayList();
        MTabFamous mTabFamous = mRespTabFamous.getResult();
        HomeData fr = new HomeData("7HomeData").setFamousTypes(mTabFamous.getFamous_type_list());
        list.add(fr);
        List users = mTabFamous.getFamous_users();
        if (CollectionUtils.isNotEmpty(users)) {
            for (MFamousUser user : (List<MFamousUser>) users) {
                // Null groups and groups without users get no grid.
                if (user != null && CollectionUtils.isNotEmpty(user.getUsers()))
                    list.add(user);
            }
        }
        // A non-null but empty user list still adds the label, showing a total of 0.
        if (mRespTabFamous.getResult().getAll_user_list().getUsers() != null) {
            LabelData labelData = new LabelData();
            labelData.leftText = getString(R.string.discovery_main_title_famous_more);
            // The left info text is the localized total in parentheses, e.g. "(" + total prefix +
            // formatted count + ")".
            labelData.leftInfo = "(" + getString(R.string.total_) + EchoUtils.formatCountLocalized(
                    mRespTabFamous.getResult().getAll_user_list().getUsers().size()) + ")";
            labelData.rightText = getString(R.string.apply_for_famous);
            // Colors are ARGB ints with full alpha.
            labelData.leftColor = 0xff333333;
            labelData.leftInfoColor = 0xff333333;
            labelData.rightColor = 0xff6ed56c;
            labelData.leftTypeface = Typeface.BOLD;
            list.add(labelData);
            list.addAll(mRespTabFamous.getResult().getAll_user_list().getUsers());
        }
        return Observable.just(list);
    }

}
