/*
 * Reads, searches and writes device contacts through the Android contacts provider, and adds
 * helpers for contact photos and a debug dump. A search joins two queries: contact ids and display
 * names from the Contacts table, and phone rows keyed by contact id. The joined items are then
 * filtered by a substring key. Creating a contact inserts one raw contact directly. It then queues
 * one Data insert for each supplied name, phone, email, IM, address, organization, note, nickname
 * or website entry and applies them in a single batch, with the column arrays fixing, by position,
 * which Data columns each field array fills.
 */
package com.ixronix.android.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsHelper {
    /**
     * Prepended to every Logs.i message in this class so its log lines can be found together.
     */
    private static String logPrefix = "contact_tag == ";

    /**
     * Returns contacts that have both a display name and a phone row, in display-name order,
     * narrowed by filterContacts. Each result carries the name from the Contacts table and the one
     * normalized number kept by getPhoneContacts.
     */
    public static ArrayList<ContactItem> searchContacts(Context context, String key) {
        long t = System.currentTimeMillis();
        Logs.i(logPrefix + "key：" + key);
        // Map_con maps id to a name-only item, and contactsid keeps the sorted id order, which
        // iterating a HashMap would not give.
        Map<String, ContactItem> Map_con = new HashMap();
        Map<String, ContactItem> Map_num = new HashMap();
        ArrayList<ContactItem> yuanshiData = new ArrayList<ContactItem>();
        Cursor phoneCursor;
        List<String> contactsid = new ArrayList<String>();

        ContentResolver resolver = context.getContentResolver();

        phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                "display_name COLLATE LOCALIZED ASC"
        );
        // Each row gives one name-only ContactItem keyed by its _id column; Phone._ID and
        // Contacts._ID both name that column.
        for (int i = 0; i < phoneCursor.getCount(); i++) {
            ContactItem contactsData = new ContactItem();
            phoneCursor.moveToPosition(i);

            String contacts_name = phoneCursor
                    .getString(phoneCursor
                            .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            String contacts_id = phoneCursor.getString(phoneCursor
                    .getColumnIndex(Phone._ID));

            contactsData.setId(contacts_id);
            contactsData.setName(contacts_name);
            contactsid.add(contacts_id);
            Map_con.put(contacts_id, contactsData);
        }
        phoneCursor.close();
        // The phone map's keys are Phone.CONTACT_ID values, which match the Contacts _id values
        // gathered above, so the two maps can be joined by id.
        Map_num = getPhoneContacts(context);
        for (String id : contactsid) {
            ContactItem contactItemMap = Map_num.get(id);
            ContactItem conNamemap = Map_con.get(id);
            // A contact with no phone row is dropped here. The phone item is reused as the result
            // and gets the display name copied onto it.
            if (conNamemap != null && contactItemMap != null) {
                String conName = conNamemap.getName();
                contactItemMap.setName(conName);
                yuanshiData.add(contactItemMap);
            }
        }
        long ts = System.currentTimeMillis() - t;
        // Logs elapsed milliseconds, then the count of named contacts and the count of contacts
        // with a phone.
        Logs.i(logPrefix + ts + "|" + Map_con.size() + "|" + Map_num.size());

        return filterContacts(yuanshiData, key);
    }

    /**
     * Builds a map from contact id to an item holding one cleaned phone number. Because put
     * replaces the value on a repeated key, a contact with several phone rows keeps whichever row
     * the cursor returns last. The query gives no sort order, so the provider decides which row
     * that is.
     */
    private static Map<String, ContactItem> getPhoneContacts(Context context) {
        long t = System.currentTimeMillis();
        Map<String, ContactItem> Map_num = new HashMap();
        Cursor m_cursor = null;
        ContentResolver resolver = context.getContentResolver();
        m_cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        for (int i = 0; i < m_cursor.getCount(); i++) {
            ContactItem contactItem = new ContactItem();
            m_cursor.moveToPosition(i);

            String numStr = m_cursor.getString(m_cursor
                    .getColumnIndex(ContactsContract.Data.DATA1));
            String id = m_cursor.getString(m_cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            // Spaces and every "+86" are stripped, so "+86 138 0000 0000" becomes "13800000000".
            // Only a result of exactly 16 characters then has every "17951" removed, so
            // "1795113800000000" becomes "13800000000".
            String numStrNew = numStr.replace(" ", "").replace("+86", "");
            if (numStrNew.length() == 16)
                numStrNew = numStrNew.replace("17951", "");
            numStrNew = numStrNew.replace(" ", "").replace("+86", "");
            contactItem.setPhone(numStrNew);
            contactItem.setId(id);
            Map_num.put(id, contactItem);
        }
        m_cursor.close();
        long ts = System.currentTimeMillis() - t;
        Logs.i(logPrefix + ts);
        return Map_num;
    }

    /**
     * Keeps the items whose phone or name contains key as a plain, case-sensitive substring, in
     * input order; key "138" matches phone "13800000000". An empty or null key returns the input
     * list itself, not a copy.
     */
    private static ArrayList<ContactItem> filterContacts(ArrayList<ContactItem> yuanshiData,
            String key) {
        Logs.i(logPrefix + key);
        if (TextUtils.isEmpty(key)) {
            return yuanshiData;
        }

        ArrayList<ContactItem> return_conData = new ArrayList<ContactItem>();
        Iterator iter_yuanshi = yuanshiData.iterator();
        while (iter_yuanshi.hasNext()) {
            ContactItem item = (ContactItem)iter_yuanshi.next();
            boolean ifcontainNum = false;
            boolean ifcontainName = false;

            ifcontainNum = item.getPhone().contains(key);
            ifcontainName = (item.getName().contains(key));

            if (ifcontainNum || ifcontainName) {
                return_conData.add(item);
            }
        }

        return return_conData;
    }

    /**
     * Decodes the photo stream for a contact Uri into a Bitmap and then closes the stream. A null
     * uri skips the lookup, logs, and returns null. A failure to close is only logged, so the
     * decoded bitmap is still returned.
     */
    public static Bitmap loadContactPhoto(Context context, Uri uri) {

        ContentResolver cr = context.getContentResolver();
        Bitmap bm = null;

        if (uri != null) {
            InputStream is = Contacts.openContactPhotoInputStream(cr, uri);
            // Decoding must come before close because it reads the stream.
            bm = BitmapFactory.decodeStream(is);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logs.i(logPrefix + e.toString());
                }
            }
        } else {
            Logs.i(logPrefix + "is:null");
        }
        return bm;
    }

    /**
     * Does the same lookup as loadContactPhoto but hands the open stream to the caller, who must
     * close it; a null uri gives null.
     */
    public static InputStream openContactPhoto(Context context, Uri uri) {

        ContentResolver cr = context.getContentResolver();
        InputStream is = null;

        if (uri != null) {
            is = Contacts.openContactPhotoInputStream(cr, uri);
        }
        return is;
    }

    /**
     * Columns that dumpContacts reads and logs, in this order.
     */
    public static final String[] CONTACT_PROJECTION = {
            Contacts._ID, Contacts.PHOTO_ID, Contacts.IN_VISIBLE_GROUP, Contacts.HAS_PHONE_NUMBER,
            Contacts.DISPLAY_NAME, Contacts.CUSTOM_RINGTONE,
    };

    /**
     * Logs every CONTACT_PROJECTION column for each contact in a visible group, with a separator
     * line before each contact. Any exception is caught and logged rather than thrown. The finally
     * block closes the cursor whether or not the query or the loop failed.
     */
    public static void dumpContacts(ContentResolver content) {
        Cursor cur = null; // 定义游标

        try {
            // 得到联系人（手机）联系人Uri
            cur = content.query(ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION,
                    Contacts.IN_VISIBLE_GROUP + "=1", null, null);

            Log.e("wu0wu", "联系人个数=" + cur.getCount());

            // Column indexes are looked up once, before the loop, and reused for every row;
            // indexes[i] lines up with CONTACT_PROJECTION[i].
            int[] indexes = getColumnIndexes(CONTACT_PROJECTION, cur);
            while (cur.moveToNext()) { // 当游标有效
                Log.e("wu0wu", "------------------------------------");
                for (int i = 0; i < CONTACT_PROJECTION.length; i++) {
                    int index = indexes[i];
                    String value = cur.getString(index);
                    // 记录日志
                    Log.e("wu0wu", CONTACT_PROJECTION[i] + "=" + value);
                }
            }

        } catch (Exception e) {
            // 捕获异常
            Log.e("wu0wu", e.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }

        }

    }

    /**
     * Returns getColumnIndex for each name in projection order; a column the cursor lacks gets -1.
     */
    private static int[] getColumnIndexes(String[] projection, Cursor c) {
        final int[] indexes = new int[projection.length];
        for (int i = 0; i < projection.length; i++) {
            indexes[i] = c.getColumnIndex(projection[i]);
        }
        return indexes;
    }

    /**
     * Each per-kind column array sets the position of each value in a field array passed to
     * createContact. A phone entry is {number, type, label}, so fields[0] goes to Phone.NUMBER.
     */
    private static final String[] PHONE_COLUMNS = {
            Phone.NUMBER, Phone.TYPE, Phone.LABEL
    };

    private static final String[] NAME_COLUMNS = {
        StructuredName.DISPLAY_NAME
    };

    private static final String[] EMAIL_COLUMNS = {
            Email.DATA, Email.TYPE, Email.LABEL
    };

    private static final String[] IM_COLUMNS = {
            Im.DATA, Im.TYPE, Im.LABEL, Im.PROTOCOL
    };
    /**
     * An address entry must give nine values in this order, from street through neighborhood.
     */
    private static final String[] ADDRESS_COLUMNS = {
            StructuredPostal.STREET,
            StructuredPostal.CITY,
            StructuredPostal.REGION,
            StructuredPostal.POSTCODE,
            StructuredPostal.COUNTRY,
            StructuredPostal.TYPE,
            StructuredPostal.LABEL,
            StructuredPostal.POBOX,
            StructuredPostal.NEIGHBORHOOD
    };
    private static final String[] ORGANIZATION_COLUMNS = {
            Organization.COMPANY,
            Organization.TYPE,
            Organization.LABEL,
            Organization.TITLE
    };
    private static final String[] NOTE_COLUMNS = {
        Note.NOTE
    };
    private static final String[] NICKNAME_COLUMNS = {
            Nickname.NAME, Nickname.TYPE, Nickname.LABEL
    };
    private static final String[] WEBSITE_COLUMNS = {
            Website.URL, Website.TYPE, Website.LABEL
    };

    /**
     * Returns the new raw contact's id as a string, not an aggregated contact id. Each list entry
     * becomes one Data row, and its String[] needs at least as many elements as the matching
     * column array, or addFieldsOperation throws ArrayIndexOutOfBoundsException. A null Name and
     * null lists are skipped, but the raw contact is still created.
     */
    public static String createContact(Context context, String accountName, String accountType,
            String Name, ArrayList<String[]> phoneList, ArrayList<String[]> emailList,
            ArrayList<String[]> imList, ArrayList<String[]> addressList,
            ArrayList<String[]> organizationList, ArrayList<String[]> noteList,
            ArrayList<String[]> nicknameList, ArrayList<String[]> websiteList)
        throws android.os.RemoteException, OperationApplicationException {
        String contactId = null;
        ContentResolver resolver = context.getContentResolver();

        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        // The raw contact is inserted right away, outside the batch, so its id is known before any
        // data row refers to it. If applyBatch later throws, this row stays in place.
        contactId = Long.toString(insertRawContact(resolver, accountName, accountType));

        if (Name != null) {
            // The name goes into DATA1 of a StructuredName row, which is the column that
            // StructuredName.DISPLAY_NAME maps to.
            addDataOperation(operationList, StructuredName.CONTENT_ITEM_TYPE, contactId, Name);
        }

        if (phoneList != null) {
            for (int i = 0; i < phoneList.size(); i++) {
                String fields[] = phoneList.get(i);
                addFieldsOperation(resolver, operationList, Phone.CONTENT_ITEM_TYPE,
                        contactId, PHONE_COLUMNS, fields);
            }
        }
        if (emailList != null) {
            for (int i = 0; i < emailList.size(); i++) {
                String fields[] = emailList.get(i);
                addFieldsOperation(resolver, operationList, Email.CONTENT_ITEM_TYPE,
                        contactId, EMAIL_COLUMNS, fields);
            }
        }
        if (imList != null) {
            for (int i = 0; i < imList.size(); i++) {
                String fields[] = imList.get(i);
                addFieldsOperation(resolver, operationList, Im.CONTENT_ITEM_TYPE, contactId,
                        IM_COLUMNS, fields);
            }
        }
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                String fields[] = addressList.get(i);
                addFieldsOperation(resolver, operationList,
                        StructuredPostal.CONTENT_ITEM_TYPE, contactId, ADDRESS_COLUMNS, fields);
            }
        }
        if (organizationList != null) {
            for (int i = 0; i < organizationList.size(); i++) {
                String fields[] = organizationList.get(i);
                addFieldsOperation(resolver, operationList, Organization.CONTENT_ITEM_TYPE,
                        contactId, ORGANIZATION_COLUMNS, fields);
            }
        }
        if (noteList != null) {
            for (int i = 0; i < noteList.size(); i++) {
                String fields[] = noteList.get(i);
                addFieldsOperation(resolver, operationList, Note.CONTENT_ITEM_TYPE,
                        contactId, NOTE_COLUMNS, fields);
            }
        }
        if (nicknameList != null) {
            for (int i = 0; i < nicknameList.size(); i++) {
                String fields[] = nicknameList.get(i);
                addFieldsOperation(resolver, operationList, Nickname.CONTENT_ITEM_TYPE,
                        contactId, NICKNAME_COLUMNS, fields);
            }
        }
        if (websiteList != null) {
            for (int i = 0; i < websiteList.size(); i++) {
                String fields[] = websiteList.get(i);
                addFieldsOperation(resolver, operationList, Website.CONTENT_ITEM_TYPE,
                        contactId, WEBSITE_COLUMNS, fields);
            }
        }

        // All queued Data inserts go in one call. A RemoteException or
        // OperationApplicationException from it propagates to the caller.
        resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        Logs.i(logPrefix + "...............");
        return contactId;
    }

    /**
     * Inserts a raw contact row under the given account and returns the id parsed from the last
     * path segment of the returned Uri.
     */
    private static long insertRawContact(ContentResolver contentResolver, String accountName,
            String accountType) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, accountName);
        values.put(RawContacts.ACCOUNT_TYPE, accountType);
        return ContentUris.parseId(contentResolver.insert(RawContacts.CONTENT_URI, values));
    }

    /**
     * Queues a Data insert that sets only MIMETYPE, RAW_CONTACT_ID and DATA1, for kinds that carry
     * a single value.
     */
    private static void addDataOperation(ArrayList<ContentProviderOperation> operationList,
            String mimeType, String contactId, String data) throws android.os.RemoteException,
            OperationApplicationException {
        operationList.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        contactId)
                .withValue(
                        ContactsContract.Data.DATA1,
                        data)
                .build());
    }

    // Queues the insert of the row in the batch.
    private static void addFieldsOperation(ContentResolver contentResolver,
            ArrayList<ContentProviderOperation> operationList,
            String contentType, String contactId,
            String[] column,
            String fields[]) throws android.os.RemoteException,
            OperationApplicationException {

        ContentValues cv = new ContentValues();
        cv.put(Data.RAW_CONTACT_ID, contactId);
        cv.put(Data.MIMETYPE, contentType);
        for (int i = 0; i < column.length; i++) {
            cv.put(column[i], fields[i]);
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        // Marks the insert as a yield point, so the provider may let other work run between the
        // operations of a long batch.
        builder.withYieldAllowed(true);

        builder.withValue(
                ContactsContract.Data.RAW_CONTACT_ID,
                contactId);
        builder.withValue(
                ContactsContract.Data.MIMETYPE,
                contentType);

        // Column i takes fields[i], and any values beyond column.length are ignored.
        for (int i = 0; i < column.length; i++) {
            builder.withValue(column[i], fields[i]);
        }

        operationList.add(builder.build());
    }
}
