/*
 * Checks that opening the friend page reads the device's contacts and posts them once to
 * /contact/send. A test content provider, registered under the contacts authority, stands in for
 * the phone book. It answers phone queries with one number row and every other query with one id
 * and name row, and the two rows are joined by contact id 7. The stored last-send time is removed
 * before and after the run, so the once-a-day gate cannot skip the upload. Sign-in is cleared
 * afterwards too.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Contacts: opening the friend page sends the device's contacts to /contact/send (once a day). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** The device's contacts provider with one contact, as the phone book would hold it. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries are matched by prefix, so a phone URI with an id or path appended also
            // gets the number row.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Data.DATA1,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
                // The contact id "7" ties this number to the name row returned for other queries.
                c.addRow(new Object[]{"+86 139 0000 2222", "7"});
                return c;
            }
            // Any URI outside the phone table, such as the contacts table, gets the id and name
            // row.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Data.DISPLAY_NAME});
            c.addRow(new Object[]{"7", "Mei Ling"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored; the test only needs the app to read contacts.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void signOut() {
        // Without this removal, the send time recorded by this run would keep later tests from
        // sending contacts that day.
        PrefsHelper.getDefault().remove(EchoUtils.CONTACTS_LASTTIME_KEY);
        SignIn.signOut();
    }

    @Test
    public void friendPageSendsContacts() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "feed/my-friend.json");
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        PrefsHelper.getDefault().remove(EchoUtils.CONTACTS_LASTTIME_KEY);
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        runner.follow(5);
        List<Map<String, String>> sent = standIns.api.posted("/contact/send");
        // Exactly one recorded post means the contacts were sent a single time while the page
        // loaded.
        assertEquals(1, sent.size());
        String content = sent.get(0).get("content");
        // The number must appear with its plus-prefixed part and spaces removed, as the assertion
        // spells it out.
        assertTrue(content, content.contains("Mei Ling") && content.contains("13900002222"));
    }
}
