/*
 * Adds nothing to Umeng's WBShareCallBackActivity, so it behaves exactly as that base activity.
 */
package com.ixronix.echo.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
