/*
 * Describes one emoji category: a url, a name, a grid size defaulting to 5 columns by 3 rows, an
 * is_emoji flag and five per-language MEmoji lists. getList picks the list for the app language
 * from LanguageManager and falls back to cn_list.
 */
package com.ixronix.echo.data.model2.emoji;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.LanguageManager;

import java.util.ArrayList;

public class MEmojiCategory extends BaseModel {
	private String url;
	private String name;
	private int columns = 5;
	private int rows = 3;

	private int is_emoji;

	public int getIs_emoji(){
		return is_emoji;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getColumns() {
		return columns;
	}
	private ArrayList<MEmoji> cn_list;
	private ArrayList<MEmoji> en_list;
	private ArrayList<MEmoji> jp_list;
	private ArrayList<MEmoji> hant_list;
	private ArrayList<MEmoji> kr_list;

	public ArrayList<MEmoji> getCn_list() {
		return cn_list;
	}

	public void setCn_list(ArrayList<MEmoji> cn_list) {
		this.cn_list = cn_list;
	}

	public ArrayList<MEmoji> getEn_list() {
		return en_list;
	}

	public void setEn_list(ArrayList<MEmoji> en_list) {
		this.en_list = en_list;
	}

	public ArrayList<MEmoji> getJp_list() {
		return jp_list;
	}

	public void setJp_list(ArrayList<MEmoji> jp_list) {
		this.jp_list = jp_list;
	}

	public ArrayList<MEmoji> getHant_list() {
		return hant_list;
	}

	public void setHant_list(ArrayList<MEmoji> hant_list) {
		this.hant_list = hant_list;
	}

	public ArrayList<MEmoji> getKr_list() {
		return kr_list;
	}

	public void setKr_list(ArrayList<MEmoji> kr_list) {
		this.kr_list = kr_list;
	}
	public boolean isEmojiOrImage(){
		// Only the value 1 counts as true; 0, 2 or any other value return false.
		return is_emoji==1;
	}
	public ArrayList<MEmoji> getList() {
		ArrayList<MEmoji> list;
		// A null language code throws NullPointerException in this string switch; codes other than
		// the four listed use cn_list.
		switch (LanguageManager.getAppLan()) {
			case "en":
				list=getEn_list();
				break;
			case "hant":
				list=getHant_list();
				break;
			case "ko":
				list=getKr_list();
				break;
			case "ja":
				list=getJp_list();
				break;
			default:
				list=getCn_list();
				break;
		}
		// A missing language list falls back to cn_list: with code ko and kr_list null, cn_list is
		// returned, which may itself be null.
		if (list==null){
			return cn_list;
		}
		return list;
	}

}
