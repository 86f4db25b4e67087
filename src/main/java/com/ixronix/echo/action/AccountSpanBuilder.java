/*
 * Declares one abstract method that builds a SpannableString from a string, a list of MAccount
 * users and an isMatch flag.
 */
package com.ixronix.echo.action;

import android.text.SpannableString;

import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

/**
 * 标记匹配所有的@标签
 */

public abstract class AccountSpanBuilder {

    public abstract SpannableString buildAccountSpan(ArrayList<MAccount> at_users, String str, boolean isMatch);
}
