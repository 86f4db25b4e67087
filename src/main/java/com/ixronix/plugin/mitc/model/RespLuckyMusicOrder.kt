/*
 * Typed BaseResponse whose payload is an ArrayList of LuckyMusicOrder entries.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

import java.util.ArrayList

class RespLuckyMusicOrder: BaseResponse<ArrayList<LuckyMusicOrder>>()
