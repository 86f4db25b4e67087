/*
 * Builds styled text in which each "/@" marker is replaced by the name of the next account in a
 * list. Each name gets a span that opens that user's profile, and an optional ViewClickSpan covers
 * the text between names. The setClickableText variants put the result into a TextView and turn on
 * link handling only when accounts exist. buildNameList makes a separated list of clickable names
 * between a prefix and a suffix.
 */
package com.ixronix.echo.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;

import java.util.ArrayList;

public class AtUtils {

	public static int LINK_COLOR = Color.parseColor("#44A2E4");
	/**
	 * Sentinel meaning "keep the span's own color". Because opaque white is also -1, white cannot
	 * be requested this way.
	 */
	public static int NO_COLOR = -1;

	public static SpannableString buildSpannable(ArrayList<MAccount> ats, String content,boolean addSpace) {
		return buildSpannableWithSpan(ats, content, addSpace, true, null, NO_COLOR);
	}

	public static SpannableString buildSpannableWithSpan(ArrayList<MAccount> ats, String content,boolean addSpace,boolean drawAt,ViewClickSpan clickSpan,int color) {
		if (ats != null && content != null) {

			int size = ats.size();

			int[] starts = new int[size];
			int[] ends = new int[size];
			UserClickSpan[] spans = new UserClickSpan[size];

			int i = 0;
			int atIndex = 0;
			int starIndex = 0;
			int endIndex = 0;
			MAccount userInfo = null;
			UserClickSpan userClickSpan = null;
			StringBuffer sb = new StringBuffer();
			int contentLenght = content.length();

			char current = 0;
			char marker = 0;

			for (i=0;i<contentLenght;i++) {

				current = content.charAt(i);

				// A slash as the last character fails this test and is copied literally.
				if (current == '/' && i < contentLenght - 1) {

					// "/@" marks a mention, "//" an escaped slash
					i++;
					marker = content.charAt(i);

					// Once the accounts run out, further "/@" pairs fall through to the last
					// branch and stay as literal text.
					if(marker == '@' && atIndex < size) {
						userInfo = ats.get(atIndex);
						userClickSpan = new UserClickSpan(userInfo);
						if (color != NO_COLOR){
							userClickSpan.setColor(color);
						}
						spans[atIndex] = userClickSpan;
						starIndex = sb.length();
						starts[atIndex] = starIndex;
						if(drawAt){
							sb.append(marker);
						}
						String name = userInfo.name;
						sb.append(name);
						endIndex = sb.length();
						ends[atIndex] = endIndex;
						atIndex++;
						// With addSpace, one space directly after the marker is consumed, so it
						// does not appear in the output.
						i = i < contentLenght - 1 && content.charAt(i+1) == ' ' && addSpace ? i+1 : i;
					} else if(marker == '/'){
						sb.append(marker);
					} else {
						// Any other pair, such as "/x", is kept unchanged.
						sb.append(current);
						sb.append(marker);
					}
				} else {
					sb.append(current);
				}

			}

			SpannableString ss = new SpannableString(sb.toString());
			int preEnd = 0;
			// Setting a span object that is already attached only moves it. So after clickSpan
			// fills a gap it is replaced by a copy, and the text after the last mention gets its
			// own instance.
			for (i = 0; i < atIndex; i++) {
				ss.setSpan(spans[i], starts[i], ends[i],
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (clickSpan != null) {
					if (color != NO_COLOR) {
						clickSpan.setColor(color);
					}
					if(preEnd < starts[i]){
						ss.setSpan(clickSpan, preEnd, starts[i],Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						clickSpan = clickSpan.copy();
					}
					preEnd = ends[i];
					if(i==atIndex-1 && preEnd < ss.length()){
						ss.setSpan(clickSpan, preEnd, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}
			// Without any mention in the text, clickSpan still covers all of it.
			if (atIndex == 0 && size > 0 && clickSpan != null && ss.length() > 0) {
				if (color != NO_COLOR) {
					clickSpan.setColor(color);
				}
				ss.setSpan(clickSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			return ss;
		} else if (content != null) {
			return new SpannableString(content);
		} else {
			return new SpannableString("");
		}
	}

	/**
	 * With no accounts, link handling is cleared and plain text is shown. Otherwise clickSpan is
	 * given the view's default text color so text between names looks unchanged. clickSpan must
	 * not be null on this path.
	 */
	public static void setClickableText(TextView textView, ArrayList<MAccount> rels2, String content, ViewClickSpan clickSpan) {

		if(ListUtils.isEmpty(rels2)){
			textView.setMovementMethod(null);
			textView.setText(content);
		} else {
			clickSpan.setColor(textView.getTextColors().getDefaultColor());
			textView.setText(buildSpannableWithSpan(rels2 , content, true, true, clickSpan, NO_COLOR));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Omits the "@" and passes a fixed green. buildSpannableWithSpan applies that green to
	 * clickSpan too, so the whole text is drawn green, overriding the default color set here.
	 */
	public static void setClickableTextCustom(TextView textView, ArrayList<MAccount> rels2, String content, ViewClickSpan clickSpan) {

		if(ListUtils.isEmpty(rels2)){
			textView.setMovementMethod(null);
			textView.setText(content);
		} else {
			clickSpan.setColor(textView.getTextColors().getDefaultColor());
			textView.setText(buildSpannableWithSpan(rels2 , content, true, false, clickSpan, 0xff6ed56c));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Joins up to count names with "、". For example, [A, B, C] with count 2, prefix "p" and suffix
	 * "s" gives "pA、Bs", and A's span includes its separator. If count is larger than the list, or
	 * zero or less, every name keeps a trailing separator. With count zero or less, no spans are
	 * set.
	 */
	public static SpannableString buildNameList(ArrayList<MAccount> ats,int count,String prefix,String suffix) {
		if (ats != null) {
			int size = ats.size();

			int[] starts = new int[size];
			int[] ends = new int[size];

			int i = 0;

			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			int end = -1;
			for (i = 0; i < size; i++) {
				starts[i] = sb.length();
				if (i == count - 1){
					sb.append(ats.get(i).getName());
					ends[i] = sb.length();
					break;
				} else {
					sb.append(ats.get(i).getName()+"、");
				}
				ends[i] = sb.length();
			}

			sb.append(suffix);
			SpannableString ss = new SpannableString(sb.toString());

			UserClickSpan clickSpan = null;
			end = Math.min(size,count);
			for (i = 0; i < end; i++) {
				clickSpan = new UserClickSpan(ats.get(i),0xff6ed56c);
				ss.setSpan(clickSpan, starts[i], ends[i],
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			return ss;
		} else {
			return new SpannableString("");
		}
	}

	/**
	 * Forwards clicks to the listener and draws in its own color without an underline. copy
	 * returns a separate instance with the same listener and color, so it can be set at a second
	 * range.
	 */
	public static class ViewClickSpan extends ClickableSpan {
		private final View.OnClickListener listener;
		int color = 0xff666666;

		public ViewClickSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		public void setColor(int color) {
			this.color = color;
		}

		@Override
		public void onClick(View widget) {

			if (listener != null) {
				listener.onClick(widget);
			}
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			// 去掉下划线
			ds.setColor(color);
			ds.setUnderlineText(false);
		}

		public ViewClickSpan copy(){
			ViewClickSpan clickSpan = new ViewClickSpan(listener);
			clickSpan.setColor(color);
			return clickSpan;
		}
	}

	/**
	 * Opens the profile of the stored account on the current pane. It draws in LINK_COLOR unless a
	 * color is given.
	 */
	public static class UserClickSpan extends ClickableSpan {
		int color = LINK_COLOR;
		MAccount account;

		public UserClickSpan(MAccount ui) {
			this.account = ui;
		}

		public UserClickSpan(MAccount ui, int color) {
			this.account = ui;
			this.color = color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		@Override
		public void onClick(View widget) {
			LogUtils.log("UserClickSpan", "onClick");
			EchoUserinfoActivity.open(DeviceInfo.getCurrentPane(), account);
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			// 去掉下划线
			ds.setColor(color);
			ds.setUnderlineText(false);

		}
	}
}
