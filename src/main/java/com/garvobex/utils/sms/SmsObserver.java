/*
 * Watches the SMS content provider and, on each change, reads every message newest first through
 * SmsReader. When the text on both sides of a six-digit code in the latest body contains a marker
 * string, it passes that code to the callback. The constructor registers the observer, so creating
 * it is enough to start receiving changes.
 */
package com.garvobex.utils.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;

import java.util.List;

public class SmsObserver extends ContentObserver {
		private Activity activity;
		private List<SmsMessage>messages;
		private	CodeCallback reader;
		public interface CodeCallback{
			public void onCodeReceived(String code);
		}
		public SmsObserver(Handler handler,Activity activity,CodeCallback reader) {
			super(handler);
			this.activity=activity;
			this.reader=reader;
			activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this);
		}
	
		@Override
		public void onChange(boolean selfChange) {
			Uri uri=Uri.parse("content://sms/");
			SmsReader smsReader=new SmsReader(activity, uri);
			try {
				messages=smsReader.readSms();
				if(messages!=null){
					String body=messages.get(0).getBody();
					// Two pieces means one six-digit run with text after it; with a mark M, 'M
					// code 123456 M' splits into 'M code ' and ' M', so start is 7 and
					// substring(7, 13) is 123456.
					String[]str=body.split("[\\d]{6}");
					if(str!=null&&str.length==2){
						String mark=AppConfig.getApplication().getString(R.string.echo_huisheng);//验证码标识
						if(str[0].contains(mark)&&str[1].contains(mark)&&reader!=null){
							int start=str[0].length();
							String styleCode=body.substring(start, start+6);
							reader.onCodeReceived(styleCode);
							
						}
						
					}
				}
				
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			super.onChange(selfChange);
		}


	}
