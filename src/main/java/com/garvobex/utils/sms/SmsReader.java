/*
 * Queries a content URI for message rows sorted by date descending and copies each row into an
 * SmsMessage, so the first entry of the returned list is the newest message.
 */
package com.garvobex.utils.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SmsReader {
       private Activity activity;
       private Uri uri;
       /**
        * Created once per reader and only ever appended to, so a second readSms call on the same
        * instance returns the earlier rows again, followed by the new ones.
        */
       List<SmsMessage>messages=new ArrayList<SmsMessage>();
       public SmsReader(Activity activity,Uri uri){
          this.activity=activity;
          this.uri=uri;
       }

       public List<SmsMessage> readSms(){
          String[] projection = new String[] { "_id", "address", "person",
                  "body", "date","type" };
          
          Cursor cusor=activity.getContentResolver().query(uri, projection, null, null, "date desc");
          if(cusor!=null){
             int namecolumn=cusor.getColumnIndex("person");
             int phonecolumn=cusor.getColumnIndex("address");
             int smscolumn=cusor.getColumnIndex("body");
             int datecolumn=cusor.getColumnIndex("date");
             int typecolumn=cusor.getColumnIndex("type");
             while(cusor.moveToNext()){
                SmsMessage sms=new SmsMessage();
                sms.setPerson(cusor.getString(namecolumn));
                               
                sms.setDate(cusor.getString(datecolumn));
                sms.setAddress(cusor.getString(phonecolumn));
                
                sms.setBody(cusor.getString(smscolumn));
                sms.setType(cusor.getString(typecolumn));
                messages.add(sms);
                
             }
             cusor.close();
          }
   			// When the query gives no cursor, the list comes back unchanged, which is empty on a
   			// reader's first call.
   			return messages;
  }
}
