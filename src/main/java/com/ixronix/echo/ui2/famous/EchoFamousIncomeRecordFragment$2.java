/*
 * Dialog button listener that hides the owning fragment's empty view when any button it is set on
 * is clicked.
 */
package com.ixronix.echo.ui2.famous;

import android.content.DialogInterface;

class EchoFamousIncomeRecordFragment$2 implements DialogInterface.OnClickListener {
    final EchoFamousIncomeRecordFragment fragment;

    EchoFamousIncomeRecordFragment$2(EchoFamousIncomeRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.showNoEmptyView();
    }
}
