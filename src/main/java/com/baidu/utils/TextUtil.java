/*
 * String helpers for search-result text: an emptiness test that also treats blank text and the
 * literal "null" as empty, comma-list cleanup, case-insensitive keyword highlighting, and removal
 * of em tags. isEmpty is the shared test used by the other methods.
 */
package com.baidu.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtil {
	
	/**
	 * 判断String是否为空
	 * @param str
	 * @return boolean
	 */
	public static boolean isEmpty(String str) {
		if (str != null) {
			str = str.trim();
		}
		// Example: "  null " trims to "null" and counts as empty.
		return ((str == null) || (str.length() == 0) || (str.equals("null")));
	}
	
	/**
	 * 去除数组空串
	 * @param str
	 * @return String
	 */
	public static String trimStrs(String str){
		if(isEmpty(str)){
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		// Example: " a, ,b,null " splits into [" a", " ", "b", "null "]. The blank and "null"
		// parts are dropped, giving "a,b".
		String[] strs = str.split(",");
		for (String s : strs) {
			if(isEmpty(s)) continue;
			builder.append(s.trim()).append(",");
		}
		if (builder.length() == 0) {
			return "";
		}
		// Removes the trailing comma added after the last kept item.
		return builder.substring(0, builder.length() - 1);
	}
	
	/**
	 * 有过滤的高亮显示name
	 * @param path
	 * @param key
	 * @return void
	 */
	public static void highlightHotTitle(String path, String key) {
		SpannableString spNam = new SpannableString(path);
		try {
			// 不区分大小写
			Pattern pattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(spNam);
			ForegroundColorSpan nameSpan = new ForegroundColorSpan(
					Color.rgb(16, 136, 195));
			// 搜索到匹配的字符串高亮显示
			while (matcher.find()) {
				spNam.setSpan(nameSpan, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}

	}

	/**
	 * 过滤<em> <.em> </em>标签
	 * @return String 
	 */
	public static String filterEmTag(String info) {
		if (isEmpty(info)) {
			return null;
		}
		// Example: "a <em>b</em> c" becomes "a b c". Empty input, including "null", returns null
		// rather than "".
		String regex = "(<.em>)|(<em>)|(</em>)";
		String res = info.replaceAll(regex, "");
		return res;
	}
	
}
