package com.ixronix.echo.ui.index;

import com.ixronix.echo.ui.EchoListFragment;

/**
 * 
 * 已关注用户列表
 * 
 */
public class EchoAttentionUserListFragment extends EchoListFragment {

}
