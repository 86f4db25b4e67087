/*
 * Typed response wrapper binding BaseResponse to a list of MEmojiCategory.
 */
package com.ixronix.echo.data.model2.emoji;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespEmojiSeries extends
		BaseResponse<ArrayList<MEmojiCategory>> {

}
