/*
 * Binds BaseRespone2 to a SearchHintData payload holding one search_words string.
 */
package com.ixronix.echo.data.modle2.search;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSearchHint extends BaseRespone2<SearchHintData> {
}
