/*
 * Activity with no members of its own, relying wholly on EchoBaseActivity.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoFamousIncomeActivity extends EchoBaseActivity {

}
