/*
 * Pairs one Banner with a list of MCover works. The getters and setters pass the same references
 * through, with no copying or checks.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.ugc.MCover;

import java.util.ArrayList;

public class MStarSinger extends BaseModel{

	private Banner banner;
	private ArrayList<MCover> works;
	public Banner getBanner() {
		return banner;
	}
	public void setBanner(Banner banner) {
		this.banner = banner;
	}
	public ArrayList<MCover> getWorks() {
		return works;
	}
	public void setWorks(ArrayList<MCover> works) {
		this.works = works;
	}

}
