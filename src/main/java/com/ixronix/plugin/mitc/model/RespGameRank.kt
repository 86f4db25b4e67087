/*
 * Typed BaseResponse carrying an ArrayList of Rank rows, the type behind LuckyMusicPersonalData's
 * gameRank stream.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

import java.util.ArrayList

class RespGameRank : BaseResponse<ArrayList<Rank>>()
