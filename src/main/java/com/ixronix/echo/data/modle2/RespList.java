package com.ixronix.echo.data.modle2;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

/**
 * http中带有{result:[]}的这种格式
 *
 * @param <T>
 */
public class RespList<T> extends BaseRespone2<ArrayList<T>> {
}
