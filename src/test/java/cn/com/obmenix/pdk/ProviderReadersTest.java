/*
 * Checks the static readers over Pstore's content provider (LocationInfo, ServerSyncTime, UserInfo
 * and LinkInfo) and the OperationLog writer. setUp registers PstoreProvider before each test, and
 * each test inserts only the rows it reads. noRowGivesNullOrZero inserts none and so sees the
 * empty results.
 */
package cn.com.obmenix.pdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import cn.com.obmenix.provider.PstoreContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The readers and the writer of Pstore's content provider. */
@RunWith(RobolectricTestRunner.class)
public class ProviderReadersTest {

    private final Context context = Pstore.context();

    @Before
    public void setUp() {
        Pstore.provider();
    }

    @Test
    public void locationInfoHoldsEveryColumnOfTheFirstRow() {
        Pstore.insert(PstoreContract.LocationInfo.CONTENT_URI, "brand", "acme", "latitude", "39.9");
        Pstore.insert(PstoreContract.LocationInfo.CONTENT_URI, "brand", "second");
        Map<String, String> info = LocationInfo.getLocationInfo(context);
        // Only the first row is read: its two values form the map, and the second row's brand
        // never appears.
        assertEquals(2, info.size());
        assertEquals("acme", info.get("brand"));
        assertEquals("39.9", info.get("latitude"));
    }

    @Test
    public void operationLogInsertsOneRowWithTheDetailsJoined() {
        // The trailing strings are joined with a comma and a space, and the operation type is
        // stored as its Chinese label, not the enum name.
        OperationLog.saveLog(context, "key", "a.pkg", "eas", "2026-12-16 08:00", OperationLog.OperationType.UPDATE, "x", "y", "z");
        OperationLog.saveLog(context, "key", "a.pkg", "eas", "2026-12-16 08:01", OperationLog.OperationType.CRASH);
        Cursor cursor = context.getContentResolver().query(PstoreContract.OperationLog.CONTENT_URI, null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("key", column(cursor, PstoreContract.OperationLog.FIELD_APPKEY));
        assertEquals("a.pkg", column(cursor, PstoreContract.OperationLog.FIELD_PACKAGENAME));
        assertEquals("eas", column(cursor, PstoreContract.OperationLog.FIELD_MODULE));
        assertEquals("2026-12-16 08:00", column(cursor, PstoreContract.OperationLog.FIELD_OPERATETIME));
        assertEquals("更新", column(cursor, PstoreContract.OperationLog.FIELD_OPERATIONTYPE));
        assertEquals("x, y, z", column(cursor, PstoreContract.OperationLog.FIELD_DETAILS));
        cursor.moveToNext();
        // Without details, the column holds an empty string, not null.
        assertEquals("", column(cursor, PstoreContract.OperationLog.FIELD_DETAILS));
        cursor.close();
    }

    @Test
    public void serverSyncTimeReadsMillisAndFormat() {
        Pstore.insert(PstoreContract.ServerSyncTime.CONTENT_URI, "time_millis", "1781596800000", "time_fromat", "2026-06-16 08:00:00");
        // The millis column is read back as a long from its stored string.
        assertEquals(1781596800000L, ServerSyncTime.getTimeMillis(context));
        assertEquals("2026-06-16 08:00:00", ServerSyncTime.getTimeFormat(context));
    }

    @Test
    public void serverSyncTimeMillisThatIsNoNumberGivesZero() {
        Pstore.insert(PstoreContract.ServerSyncTime.CONTENT_URI, "time_millis", "soon", "time_fromat", "");
        // Millis that do not parse as a number give 0 instead of an exception.
        assertEquals(0, ServerSyncTime.getTimeMillis(context));
    }

    @Test
    public void userInfoDropsTheTokenAndKeepsColumnOrder() {
        Pstore.insert(PstoreContract.UserInfo.CONTENT_URI, "uid", "7", "account", "zhangsan", "token", "secret", "name", "张三");
        Cursor cursor = context.getContentResolver().query(PstoreContract.UserInfo.CONTENT_URI, null, null, null, null);
        // Column order comes from the provider's own cursor. Removing token from that order gives
        // the order the reader must keep.
        List<String> columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        columns.remove("token");

        Map<String, String> user = UserInfo.getUserInfo(context);
        // Comparing key arrays checks order as well as content, so the map must keep the cursor's
        // column order.
        assertArrayEquals(columns.toArray(), user.keySet().toArray());
        assertEquals("zhangsan", UserInfo.getAccount(context));
        // getToken gives null even though the row has a token value.
        assertNull(UserInfo.getToken(context));
    }

    @Test
    public void linkInfoGivesThePstoreAddress() {
        Pstore.insert(PstoreContract.LinkInfo.CONTENT_URI, "is_internet", "1", "pstore_address", "pstore.example:8080");
        assertEquals("pstore.example:8080", LinkInfo.getHost(context));
    }

    @Test
    public void noRowGivesNullOrZero() {
        assertNull(LocationInfo.getLocationInfo(context));
        // An empty table gives null from the string and map readers, and 0 from getTimeMillis.
        assertNull(ServerSyncTime.getTime(context));
        assertEquals(0, ServerSyncTime.getTimeMillis(context));
        assertNull(ServerSyncTime.getTimeFormat(context));
        assertNull(UserInfo.getUserInfo(context));
        assertNull(UserInfo.getAccount(context));
        assertNull(LinkInfo.getHost(context));
    }

    private static String column(Cursor cursor, String name) {
        // Looks the column up by name, so the tests do not depend on column positions.
        return cursor.getString(cursor.getColumnIndex(name));
    }
}
