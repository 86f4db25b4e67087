/*
 * Declares the view and presenter pair for the bell-choosing sheet. The view shows results and
 * closes itself, and the presenter receives the bells and acts on each choice.
 */
package com.ixronix.echo.ui2.bell.choose;

import android.content.Context;

import com.ixronix.echo.data.model2.bells.MBells;

public interface ChooseBellContract {

    interface ChooseBellView extends PresenterBindable<ChooseBellPresenter> {

        void showSetSuccess();

        void showOutOfStock();

        void closeDialog();

        void dismiss();
    }


    interface ChooseBellPresenter extends ChooseBellPresenterBase {
        void setBells(MBells bells);

        void chooseBellType(int selectType);

        void downloadBell(int selectType);

        void resetBell(Context context, int selectType);

        void cancel();

    }
}
