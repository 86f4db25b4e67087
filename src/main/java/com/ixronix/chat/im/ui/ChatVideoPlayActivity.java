/*
 * Declares a chat activity that adds no members to BaseActivity.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.echo.base.BaseActivity;

public class ChatVideoPlayActivity extends BaseActivity {
}
