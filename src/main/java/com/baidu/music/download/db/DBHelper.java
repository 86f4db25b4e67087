/*
 * Stores download records in one SQLite table and exposes content-provider-style query, insert,
 * update and delete calls, each keyed by a URI that the static URI_MATCHER resolves to a case
 * code. A single process-wide instance comes from getInstance; its constructor opens a writable
 * database into mDatabase, which every operation shares. When that handle is null or closed, each
 * operation does nothing and returns null or 0. Any schema version change drops and recreates the
 * table, which discards stored rows. Insert, update and delete notify the ContentResolver so
 * observers of the URI can refresh.
 */
package com.baidu.music.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.music.util.LogUtil;

/**
 * 资源下载数据库
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DownloadDatabaseHelper";

    public static final String DATABASE_NAME = "TingMp3DB.db";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes all
     * stored download rows.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String TABLE_DOWNLOAD = "download";
    /**
     * Case codes returned by URI_MATCHER: query and delete act only on the collection code, while
     * update handles both codes.
     */
    public static final int DOWNLOAD_ITEMS = 4;
    public static final int DOWNLOAD_ITEM_ID = 5;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * helper to another thread.
     */
    private static volatile DBHelper instance = null;

    /**
     * Stays null when openDataBase fails, and every CRUD method checks it together with isOpen
     * before touching the table.
     */
    private SQLiteDatabase mDatabase = null;

    /**
     * Used only to reach the ContentResolver for change notifications after writes.
     */
    private Context mContext;

    private static final UriMatcher URI_MATCHER;
    static {
        // Unmatched URIs yield NO_MATCH (-1); for example download under authority TingMp3 yields
        // 4, and download/12 yields 5 because "#" matches a numeric segment.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("TingMp3", TABLE_DOWNLOAD, DOWNLOAD_ITEMS);
        URI_MATCHER.addURI("TingMp3", TABLE_DOWNLOAD + "/#", DOWNLOAD_ITEM_ID);
    }

    /**
     * The Tablename argument is passed to SQLiteOpenHelper as the database file name, with a null
     * factory for default cursors. Opening eagerly here means onCreate or onUpgrade runs during
     * construction.
     */
    DBHelper(Context context, String Tablename, int version) {
        super(context, Tablename, null, version);
        this.mContext = context;
        openDataBase();
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance
     * whatever name or version they pass. The unsynchronized first check skips locking once the
     * instance exists.
     */
    public static DBHelper getInstance(Context context, String Tablename, int version) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (DBHelper.class) {
                // Re-checked under the class lock so two threads that both saw null still create
                // only one helper.
                if (instance == null) {
                    instance = new DBHelper(context, Tablename, version);
                }
            }
            return instance;
        }
    }

    @Override
	public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "+++DatabaseHelper create new database!!!");
        createTable(db);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "+++updateDatabase,fromVersion:" + oldVersion + ",toVersion:"
                + newVersion);
        dropTable(db);
        createTable(db);
    }

    /**
     * getWritableDatabase may trigger onCreate or onUpgrade. Both caught failures leave mDatabase
     * null, so later operations silently become no-ops until this method is called again and
     * succeeds.
     */
    public void openDataBase() {
        try {
            mDatabase = getWritableDatabase();
            LogUtil.d(TAG, "+++DatabaseHelper open database!!!");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mDatabase = null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            mDatabase = null;
        }
    }

    /**
     * IF NOT EXISTS makes a repeated call harmless. _id INTEGER PRIMARY KEY aliases SQLite's
     * rowid, so the id that insert returns equals the row's _id. total_bytes and current_bytes
     * hold byte counts.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS download"
                    + "( "
                    + "_id INTEGER PRIMARY KEY,"
                    + "_data TEXT "
                    + ",url TEXT "
                    + ", url_md TEXT "
                    + ",singer_img TEXT"
                    + ",lyric_url TEXT "
                    + ", track_title TEXT"
                    + ",artist TEXT"
                    + ",album TEXST"
                    + ",file_type INTEGER "
                    + ", postfix TEXT "
                    + ",total_bytes INTEGER"
                    + ",current_bytes INTEGER"
                    + ", save_path TEXT "
                    + ",save_name TEXT"
                    + ",file_name TEXT"
                    + ",visibility INTEGER"
                    + ",control INTEGER"
                    + ",status INTEGER"
                    + ",added_time INTEGER"
                    + ",last_mod INTEGER "
                    + ",scanned INTEGER "
                    + ",bitrate TEXT "
                    + ",song_id INTEGER "
                    + ");");
        } catch (SQLException ex) {
            // Rethrown after logging so a failed create makes the database open fail, instead of
            // leaving a database without the table.
            LogUtil.d(TAG, "++++couldn't create table in downloads database");
            throw ex;
        }
    }


    private void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS download");
        } catch (SQLException ex) {
            // Rethrown so onUpgrade does not go on to create over a table that is still there.
            LogUtil.d(TAG, "++++ouldn't drop table in downloads database");
            throw ex;
        }
    }

    /**
     * Returns null for the single-item URI, for an unknown URI, or when the database is not open.
     * Otherwise selection and selectionArgs go straight to SQLite, and a null projection returns
     * every column.
     */
    public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        Cursor ret = null;
		int db = URI_MATCHER.match(uri);
        LogUtil.d(TAG, "+++query,url:" + uri + ",table:" + db);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		if (mDatabase != null && mDatabase.isOpen()) {
            switch (db) {
                case DOWNLOAD_ITEMS: {
                    String orderBy;
                    // A null or empty sortOrder falls back to newest first by added_time.
                    if (sortOrder == null || sortOrder.length() == 0) {
                        orderBy = "added_time DESC";
                    } else {
                        orderBy = sortOrder;
                    }
				qb.setTables(TABLE_DOWNLOAD);

                    if (selectionArgs != null) {
                        for (int i = 0, len = selectionArgs.length; i < len; i++) {
                            LogUtil.d(TAG, "query string selectionArgs: " + selectionArgs[i]);
                        }
                    }

				// Null groupBy, having and limit, so all matching rows come back ungrouped.
				Cursor query = qb.query(mDatabase, projection, selection,
						selectionArgs, null, null, orderBy, null);
                    // The wrapper exposes the cursor through the CrossProcessCursor interface as
                    // well.
                    ret = query != null ? new ReadOnlyCursorWrapper(query) : query;
                    break;
                }
                default:
					break;
            }
        }
        return ret;
    }

	/**
	 * Two notifications follow a successful insert: insertInternal notifies the new row's URI,
	 * then this method notifies the URI the caller passed.
	 */
	public Uri insert(Uri uri, ContentValues values) {
		Uri addNewuri = insertInternal(uri, values);
		if (addNewuri != null) {
			mContext.getContentResolver().notifyChange(uri, null);
		}
		return addNewuri;
    }


	/**
	 * Any exception is printed and swallowed, so the caller sees only a null URI. SQLite's insert
	 * returns -1 on failure, which fails the rowId > 0 check and also leaves the URI null.
	 */
	private Uri insertInternal(Uri uri, ContentValues values) {
        Uri newUri = null;
        Uri returnUri = null;
        long rowId = 0;
        try {
			int match = URI_MATCHER.match(uri);
			LogUtil.d(TAG, "+++insertInternal,uri:" + uri + ",match:" + match);
			if (mDatabase != null && mDatabase.isOpen()) {
                switch (match) {
                    case DOWNLOAD_ITEMS: {
					rowId = mDatabase.insert(TABLE_DOWNLOAD, "", values);
                        if (rowId > 0) {
							// The row URI appends the new id to the content URI from DBConfig; for
							// example, rowId 7 gives that URI followed by "/7".
							newUri = Uri.parse(DBConfig.DownloadItemColumns.getContentUri()
                                    + "/" + rowId);
                            
                            mContext.getContentResolver().notifyChange(newUri, null);

                            LogUtil.d(TAG, "+++insert DOWNLOAD_ITEMS,newUri:" + newUri);
                        }
                        break;
                    }
                    default:
					break;
            }
            returnUri = newUri;
        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnUri;
    }


	/**
	 * Returns the number of rows changed. Both handled cases notify the URI even when values is
	 * empty or no row matched.
	 */
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

        int ret = 0;
		int match = URI_MATCHER.match(uri);
        LogUtil.d(TAG, "+++update,uri:" + uri + ",match:" + match);

		if (mDatabase != null && mDatabase.isOpen()) {
            switch (match) {
                case DOWNLOAD_ITEMS: {
                    // An empty ContentValues skips the SQL call, because SQLite's update needs at
                    // least one column, and returns 0.
                    if (values.size() > 0) {
						try {
							// Exceptions here are printed and turn into a return of 0.
							ret = mDatabase.update(TABLE_DOWNLOAD, values, selection, selectionArgs);
						} catch (Exception e) {
							e.printStackTrace();
							ret = 0;
						}
                    }
                    mContext.getContentResolver().notifyChange(uri, null);
                    break;
                }
                case DOWNLOAD_ITEM_ID: {
					// The id is the second path segment; for example download/12 gives "_id = 12".
					// parseLong keeps the clause numeric, and a non-numeric segment would not have
					// matched "#".
					String mywhere = BaseColumns._ID + " = "
							+ Long.parseLong(uri.getPathSegments().get(1));
                    if (values.size() > 0) {
                        LogUtil.d(TAG, "+++DOWNLOAD_ITEM_ID,update ,mywhere:" + mywhere);
						// Unlike the collection case, exceptions from this update are not caught
						// and reach the caller. Any selection passed in is ignored here.
						ret = mDatabase.update(TABLE_DOWNLOAD, values, mywhere, null);
                    }
                    mContext.getContentResolver().notifyChange(uri, null);
                    break;
                }
                default: {
                    LogUtil.d(TAG, "++unknown uri!");
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * Only the collection URI deletes. SQLite removes every row when where is null, and the return
     * value counts the deleted rows.
     */
    public int delete(Uri uri, String where, String[] whereArgs) {
        int ret = 0;
		int match = URI_MATCHER.match(uri);
        LogUtil.d(TAG, "+++delete,uri:" + uri);

		if (mDatabase != null && mDatabase.isOpen()) {
            switch (match) {
                case DOWNLOAD_ITEMS: {
				ret = mDatabase.delete(TABLE_DOWNLOAD, where, whereArgs);
                    // Notified even when zero rows were deleted.
                    mContext.getContentResolver().notifyChange(uri, null);
                    break;
                }
                default:
					break;
            }
        }
        return ret;
    }

    /**
     * Forwards the three CrossProcessCursor methods to the wrapped cursor, while CursorWrapper
     * forwards everything else. The constructor's cast needs the query result to implement
     * CrossProcessCursor, as SQLiteCursor does.
     */
    private class ReadOnlyCursorWrapper extends CursorWrapper implements
			CrossProcessCursor {
        private CrossProcessCursor mCursor;

        public ReadOnlyCursorWrapper(Cursor cursor) {
            super(cursor);
            mCursor = (CrossProcessCursor)cursor;
        }

        @Override
        public void fillWindow(int position, CursorWindow window) {
            mCursor.fillWindow(position, window);
        }

        @Override
        public CursorWindow getWindow() {
            return mCursor.getWindow();
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            return mCursor.onMove(oldPosition, newPosition);
        }
    }

	@Override
	protected void finalize() throws Throwable {
        super.finalize();
        closeDataBase();
    }

    /**
     * After closing, mDatabase stays non-null but isOpen returns false, so query, insert, update
     * and delete return null or 0 until openDataBase reassigns it.
     */
    public void closeDataBase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            try {
                mDatabase.close();
            } catch (Exception e) {
                mDatabase.close();
                LogUtil.e(TAG, "closeDataBase error");
                e.printStackTrace();
            }
        }
    }
}
