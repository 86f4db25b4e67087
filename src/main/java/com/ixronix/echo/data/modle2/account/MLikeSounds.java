/*
 * Holds one page of liked voices, a list of voice details plus MDataPage paging data;
 * RespLikeSound wraps it.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.data.MDataPage;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MLikeSounds extends BaseModel{
    ArrayList<MVoiceDetails> sounds;
    MDataPage page;
    
	public ArrayList<MVoiceDetails> getSounds() {
		return sounds;
	}
	public MDataPage getPage() {
		return page;
	}
	public void setPage(MDataPage page) {
		this.page = page;
	}
}
