package com.ixronix.echo.data.model.news;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

/**
 * Response whose payload is a list of Banner entries.
 */
public class RespBanner extends BaseRespone2<ArrayList<Banner>> {
}
