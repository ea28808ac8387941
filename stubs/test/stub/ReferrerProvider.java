/*
 * Stand-in for AppGallery's referrer provider (content://com.huawei.appmarket.commondata/item/5):
 * one row, column 0 the referrer and column 4 the extra info, while a referrer is set; no cursor
 * otherwise. With noRow the cursor comes back empty.
 */
package stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ReferrerProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.appmarket.commondata";
    public static String referrer;
    public static String extraInfo;
    public static boolean noRow;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (referrer == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "click_time", "install_time", "track_id", "extra_info"});
        if (!noRow) {
            cursor.addRow(new Object[]{referrer, null, null, null, extraInfo});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
