/*
 * Reads the server sync time from the provider's first row as two strings, one holding
 * milliseconds and one holding a formatted form. getTimeMillis and getTimeFormat each rerun the
 * full query through getTime, so calling both performs two provider queries.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.obmenix.provider.PstoreContract;

import java.util.HashMap;
import java.util.Map;

public class ServerSyncTime {

	public static final String KEY_TIME_MILLIS = "time_millis";
	public static final String KEY_TIME_FORMAT = "time_fromat";

	/**
	 * 获取服务器同步时间
	 */
	public static final Map<String, String> getTime(Context context) {
		Cursor cursor = context.getContentResolver().query(PstoreContract.ServerSyncTime.CONTENT_URI, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			Map<String, String> time = new HashMap<String, String>();
			time.put(KEY_TIME_MILLIS, cursor.getString(cursor.getColumnIndex(KEY_TIME_MILLIS)));
			time.put(KEY_TIME_FORMAT, cursor.getString(cursor.getColumnIndex(KEY_TIME_FORMAT)));
			cursor.close();
			cursor = null;
			return time;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * Falls back to 0 when there is no row, when the value is null or empty, or when it does not
	 * parse as a long. For example "1500" gives 1500, while "abc" prints a stack trace and gives
	 * 0.
	 */
	public static long getTimeMillis(Context context) {
		Map<String, String> time = getTime(context);
		if (time != null) {
			String tm = time.get(KEY_TIME_MILLIS);
			if (!TextUtils.isEmpty(tm)) {
				try {
					return Long.parseLong(tm);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public static String getTimeFormat(Context context) {
		Map<String, String> time = getTime(context);
		if (time != null) {
			return time.get(KEY_TIME_FORMAT);
		}
		return null;
	}
}
