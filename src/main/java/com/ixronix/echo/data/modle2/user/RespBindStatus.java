package com.ixronix.echo.data.modle2.user;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

/**
 * 获取邮箱以及绑定第三方的状态
 */
public class RespBindStatus extends BaseRespone2<ArrayList<MThirdAccount>> {

}
