/*
 * Dialog button listener that hides nothing and instead shows the owning fragment's empty view
 * when clicked.
 */
package com.ixronix.echo.ui2.famous;

import android.content.DialogInterface;

class EchoFamousIncomeRecordFragment$1 implements DialogInterface.OnClickListener {
    final EchoFamousIncomeRecordFragment fragment;

    EchoFamousIncomeRecordFragment$1(EchoFamousIncomeRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.showEmptyView();
    }
}
