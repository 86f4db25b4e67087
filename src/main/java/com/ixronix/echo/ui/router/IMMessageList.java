package com.ixronix.echo.ui.router;

import com.ixronix.echo.gdmodel.IMMessage;

import java.util.ArrayList;

/**
 * 用作 json 工具类使用
 */

public class IMMessageList extends ArrayList<IMMessage> {}
